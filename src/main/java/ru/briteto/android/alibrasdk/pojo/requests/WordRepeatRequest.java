package ru.briteto.android.alibrasdk.pojo.requests;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Request for word repetition, which includes amount of times, the word was repeated
 */
public class WordRepeatRequest extends WordWithTimeRequest {

  /**
   * Количество повторений слова
   */
  @SerializedName("repeated_count")
  private int mRepeatCount;

  /**
   * The repeat count is sent as "repeated_count" together with the word id and datetime from the
   * base class.
   */
  public WordRepeatRequest(String wordBackId, Date date, int repeatCount) {
    super(wordBackId, date);
    mRepeatCount = repeatCount;
  }

  public int getRepeatCount() {
    return mRepeatCount;
  }

  /**
   * Any int is accepted; nothing here checks for negative values.
   */
  public void setRepeatCount(int repeatCount) {
    mRepeatCount = repeatCount;
  }
}

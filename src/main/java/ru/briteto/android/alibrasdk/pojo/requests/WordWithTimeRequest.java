package ru.briteto.android.alibrasdk.pojo.requests;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Simple request for backend methods, that require wordBackId and {@link Date}
 */
public class WordWithTimeRequest {

  /**
   * Бэковский идентификатор слова
   */
  @SerializedName("word_id")
  private String mBackWordId;

  /**
   * Дата и время, передаваемые бэку
   */
  @SerializedName("datetime")
  private Date mDate;

  /**
   * Plain payload, not a Request subclass, so it carries no method name or path of its own. Both
   * arguments are stored as given; null values are not checked.
   */
  public WordWithTimeRequest(String backWordId, Date date) {
    mBackWordId = backWordId;
    mDate = date;
  }

  public String getBackWordId() {
    return mBackWordId;
  }

  public void setBackWordId(String backWordId) {
    mBackWordId = backWordId;
  }

  public Date getDate() {
    return mDate;
  }

  public void setDate(Date date) {
    mDate = date;
  }
}

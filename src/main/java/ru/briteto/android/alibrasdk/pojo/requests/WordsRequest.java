/*
 * Requests the words of one theme via "GetWords", sending the theme's backend id as "theme_id".
 * call() passes no listener, so no post-processing runs here.
 */
package ru.briteto.android.alibrasdk.pojo.requests;

import com.google.gson.annotations.SerializedName;

import ru.briteto.android.alibrasdk.base.Request;
import ru.briteto.android.alibrasdk.network.Caller;
import ru.briteto.android.alibrasdk.pojo.responses.WordsResponse;

/**
 * Запрос на получение слов в теме
 */
public class WordsRequest extends Request<WordsResponse> {

  /**
   * Бэковский идентификатор темы, по которой запрашиваются слова
   */
  @SerializedName("theme_id")
  private String mThemeBackId;

  public WordsRequest(String themeBackId) {
    // Chains to the private constructor so the result class and method name are set; the private
    // form stops callers from skipping the theme id.
    this();
    mThemeBackId = themeBackId;
  }

  private WordsRequest() {
    mResultClass = WordsResponse.class;
    mMethod = "GetWords";
  }

  @Override
  public void call() {
    new Caller<WordsResponse>().call(this, null, mResultClass);
  }

  public String getThemeBackId() {
    return mThemeBackId;
  }

  public void setThemeBackId(String themeBackId) {
    mThemeBackId = themeBackId;
  }
}

/*
 * Requests the themes of one category via "GetThemes", sending the app type and the backend
 * category id. The public constructor chains to the private one, so the result class and method
 * name are set before the ids. call() registers this request as the listener, and onResult copies
 * the sent category id onto the response.
 */
package ru.briteto.android.alibrasdk.pojo.requests;

import com.google.gson.annotations.SerializedName;

import ru.briteto.android.alibrasdk.base.Request;
import ru.briteto.android.alibrasdk.network.Caller;
import ru.briteto.android.alibrasdk.network.CallerListener;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;

/**
 * Запрос на получение списка тем
 */
public class ThemesRequest extends Request<ThemesResponse> implements
                                                           CallerListener<ThemesResponse> {

  /**
   * Бэковский идентификатор типа приложения
   */
  @SerializedName("app_type")
  private String mAppType;

  /**
   * Бэковский идентификатор категории
   */
  @SerializedName("category_id")
  private String mCategoryBackId;

  public ThemesRequest(String appType, String categoryId) {
    this();
    mAppType = appType;
    mCategoryBackId = categoryId;
  }

  /**
   * Private, so callers must go through the constructor that takes both ids.
   */
  private ThemesRequest() {
    mResultClass = ThemesResponse.class;
    mMethod = "GetThemes";
  }

  @Override
  public void call() {
    new Caller<ThemesResponse>().call(this, this, mResultClass);
  }

  public String getAppType() {
    return mAppType;
  }

  public void setAppType(String appType) {
    mAppType = appType;
  }

  public String getCategoryBackId() {
    return mCategoryBackId;
  }

  public void setCategoryBackId(String categoryBackId) {
    mCategoryBackId = categoryBackId;
  }

  @Override
  public void onResult(ThemesResponse result) {
    // Copies the category id this request sent onto the response, which ties the themes to their
    // category; a null result throws NullPointerException.
    result.setCategoryBackId(mCategoryBackId);
  }
}

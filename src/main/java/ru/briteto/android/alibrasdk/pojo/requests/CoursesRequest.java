/*
 * Requests the course list via "GetCourses", sending a global type preset to "sky" and a flag
 * asking for published courses only. call() passes this request as its own listener, so onResult
 * receives the CoursesResponse, and the body does nothing with it.
 */
package ru.briteto.android.alibrasdk.pojo.requests;

import com.google.gson.annotations.SerializedName;

import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.Request;
import ru.briteto.android.alibrasdk.network.Caller;
import ru.briteto.android.alibrasdk.network.CallerListener;
import ru.briteto.android.alibrasdk.pojo.responses.CoursesResponse;

/**
 * Запрос на получение списка курсов
 */
public class CoursesRequest extends Request<CoursesResponse> implements
                                                      CallerListener<CoursesResponse> {

  /**
   * Глобальный тип запрашиваемых курсов
   */
  @SerializedName("global_type")
  private String mGlobalType = "sky";

  /**
   * Указание бэку присылать только опубликованные курсы
   */
  @SerializedName("is_publish")
  private boolean mIncludeOnlyPublished = true;

  public CoursesRequest() {
    mResultClass = CoursesResponse.class;
    mMethod = "GetCourses";
  }

  @Override
  public void call() {
    new Caller<CoursesResponse>().call(this, this, mResultClass);
  }

  @Override public String getPath() {
    // The path follows sign-in state at the moment getPath runs: "new_api" when authenticated,
    // otherwise "new_auth".
    if (BritetoApp.isAuthenticated()) {
      return "new_api";
    } else {
      return "new_auth";
    }
  }

  @Override
  public void onResult(CoursesResponse result) {
  }
}

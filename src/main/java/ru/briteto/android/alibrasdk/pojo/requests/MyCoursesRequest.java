/*
 * Requests the user's study courses via "GetStudyCourses", sending the global type "sky" and
 * expecting a MyCoursesResponse. It does not override getPath. Like CoursesRequest, call()
 * registers this request as the listener, and its onResult body is empty.
 */
package ru.briteto.android.alibrasdk.pojo.requests;

import com.google.gson.annotations.SerializedName;

import ru.briteto.android.alibrasdk.base.Request;
import ru.briteto.android.alibrasdk.network.Caller;
import ru.briteto.android.alibrasdk.network.CallerListener;
import ru.briteto.android.alibrasdk.pojo.responses.MyCoursesResponse;

/**
 * Запрос, собирающий список курсов пользователя
 */
public class MyCoursesRequest extends Request<MyCoursesResponse> implements
                                                            CallerListener<MyCoursesResponse> {

  /**
   * Глобальный тип запрашиваемых курсов
   */
  @SerializedName("global_type")
  private String mGlobalType = "sky";

  public MyCoursesRequest() {
    mResultClass = MyCoursesResponse.class;
    mMethod = "GetStudyCourses";
  }

  @Override
  public void call() {
    new Caller<MyCoursesResponse>().call(this, this, mResultClass);
  }
  @Override
  public void onResult(MyCoursesResponse result) {
  }
}

/*
 * Holds the user's courses as a list of MyCourse, filled by MyCoursesResponseDeserializer through
 * the one-argument constructor; the list is returned as stored and may be null.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import java.util.List;

import ru.briteto.android.alibrasdk.base.BaseResult;

public class MyCoursesResponse extends BaseResult {

  private List<MyCourse> mMyCourses;

  public MyCoursesResponse() {
  }

  public MyCoursesResponse(List<MyCourse> myCourses) {
    mMyCourses = myCourses;
  }

  public List<MyCourse> getMyCourses() {
    return mMyCourses;
  }

  public void setMyCourses(List<MyCourse> myCourses) {
    mMyCourses = myCourses;
  }
}

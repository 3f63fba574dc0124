/*
 * A BaseResult carrying a list of courses, stored by reference without copying; the no-argument
 * constructor leaves the list null.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import java.util.List;

import ru.briteto.android.alibrasdk.base.BaseResult;
import ru.briteto.android.alibrasdk.pojo.model.Course;

public class CoursesResponse extends BaseResult {

  private List<Course> mCourses;

  public CoursesResponse() {
  }

  public CoursesResponse(List<Course> courses) {
    mCourses = courses;
  }

  public List<Course> getCourses() {
    return mCourses;
  }
}

/*
 * Callback through which a host receives the course picked in CourseSelectFragment, replacing that
 * fragment's own navigation to the description.
 */
package ru.briteto.android.courseselector;

import ru.briteto.android.alibrasdk.pojo.model.Course;

public interface CourseSelectFragmentListener {

    void onCourseSelect(Course course);

}

/*
 * Callback for taps on the course header's menu icon and title.
 */
package ru.briteto.android.views.courseheader;

public interface CourseHeaderViewListener {
	void onCourseMenuClick();
	void onCourseTitleClick();
}

/*
 * Builds a MyCoursesResponse from the courses BritetoData.loadCourses returns, keeping only those
 * whose isInStudying is true.
 */
package ru.briteto.android.alibrasdk.pojo.databaserequests;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.responses.MyCourse;
import ru.briteto.android.alibrasdk.pojo.responses.MyCoursesResponse;

/**
 * Course my database request
 */

public class MyCoursesDatabaseRequest implements DatabaseRequest<MyCoursesResponse> {


    @Override
    public MyCoursesResponse request(Context context) throws SQLException {

        List<MyCourse> myCourses = new ArrayList<>();

        List<Course> courses = BritetoData.loadCourses();

        for (Course course : courses) {

            // Each kept course is wrapped in a MyCourse and given its difficulty levels, so one
            // extra loadDifficultyLevels call runs per studied course. When no course is studied,
            // the response holds an empty list.
            if (course.isInStudying()) {

                MyCourse myCourse = new MyCourse(course);

                myCourse.setDifficultyLevels(BritetoData.loadDifficultyLevels(course));

                myCourses.add(myCourse);
            }
        }

        return new MyCoursesResponse(myCourses);
    }

    @Override
    public Class<MyCoursesResponse> getResultClass() {
        return MyCoursesResponse.class;
    }
}

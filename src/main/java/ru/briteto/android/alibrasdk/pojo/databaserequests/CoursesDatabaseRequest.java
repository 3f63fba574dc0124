/*
 * Wraps the list from BritetoData.loadCourses unchanged in a CoursesResponse. getResultClass names
 * that type without running the query, and the Context argument is not used.
 */
package ru.briteto.android.alibrasdk.pojo.databaserequests;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.responses.CoursesResponse;

public class CoursesDatabaseRequest implements DatabaseRequest<CoursesResponse> {

    @Override
    public CoursesResponse request(Context context) throws SQLException {

        List<Course> courses = BritetoData.loadCourses();

        return new CoursesResponse(courses);
    }

    @Override
    public Class<CoursesResponse> getResultClass() {
        return CoursesResponse.class;
    }
}

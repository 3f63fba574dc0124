/*
 * Runs the local-database side of learning data. Each load method wraps a prepared DatabaseRequest
 * subclass for courses, categories, themes or words and passes it to DatabaseCaller.call. The two
 * write methods instead build anonymous DatabaseRequest instances that write through BritetoData.
 * Each answers with a boolean response set to true.
 */
package ru.briteto.android.alibrasdk.services.learning;

import android.content.Context;

import java.sql.SQLException;

import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.database.DatabaseCaller;
import ru.briteto.android.alibrasdk.pojo.databaserequests.CategoryDatabaseRequest;
import ru.briteto.android.alibrasdk.pojo.databaserequests.CoursesDatabaseRequest;
import ru.briteto.android.alibrasdk.pojo.databaserequests.DatabaseRequest;
import ru.briteto.android.alibrasdk.pojo.databaserequests.MyCoursesDatabaseRequest;
import ru.briteto.android.alibrasdk.pojo.databaserequests.ThemeDatabaseRequest;
import ru.briteto.android.alibrasdk.pojo.databaserequests.WordsDatabaseRequest;
import ru.briteto.android.alibrasdk.pojo.requests.WordWithTimeRequest;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.LearnedBooleanResponse;

public class LearningDataController {

    public void loadMyCourses() {
        MyCoursesDatabaseRequest request = new MyCoursesDatabaseRequest();
        DatabaseCaller.call(request);
    }

    public void loadCourses() {
        CoursesDatabaseRequest request = new CoursesDatabaseRequest();
        DatabaseCaller.call(request);
    }

    public void loadCategories(String appType) {
        //get database request for categories
        CategoryDatabaseRequest request = new CategoryDatabaseRequest(appType);
        DatabaseCaller.call(request);
    }

    /**
     * The local lookup needs only the category id; the app type used by the matching network call
     * plays no part here.
     */
    public void loadThemes(String categoryId) {
        //get database request for themes
        ThemeDatabaseRequest request = new ThemeDatabaseRequest(categoryId);
        DatabaseCaller.call(request);
    }

    public void loadWords(String themeId) {
        //get database request for words
        WordsDatabaseRequest request = new WordsDatabaseRequest(themeId);
        DatabaseCaller.call(request);
    }

    public void learnedWords(WordWithTimeRequest[] wordWithTimeRequests) {
        DatabaseRequest<LearnedBooleanResponse> request = new DatabaseRequest<LearnedBooleanResponse>() {
            @Override
            public LearnedBooleanResponse request(Context context) throws SQLException {
                // If learnWords throws, the SQLException leaves request() before the response is
                // built. The true value is therefore returned only after the write has finished.
                BritetoData.learnWords(wordWithTimeRequests);
                LearnedBooleanResponse response = new LearnedBooleanResponse();
                response.setValue(true);
                return response;
            }

            @Override
            public Class<LearnedBooleanResponse> getResultClass() {
                return LearnedBooleanResponse.class;
            }
        };
        DatabaseCaller.call(request);
    }

    public void deletedWords(WordWithTimeRequest[] wordWithTimeRequests) {
        DatabaseRequest<BooleanResponse> request = new DatabaseRequest<BooleanResponse>() {
            @Override
            public BooleanResponse request(Context context) throws SQLException {
                // Same pattern as learnedWords: true comes back only when deleteWords completes
                // without throwing.
                BritetoData.deleteWords(wordWithTimeRequests);
                BooleanResponse response = new BooleanResponse();
                response.setValue(true);
                return response;
            }

            @Override
            public Class<BooleanResponse> getResultClass() {
                return BooleanResponse.class;
            }
        };
        DatabaseCaller.call(request);
    }
}

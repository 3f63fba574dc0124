/*
 * Builds the remote requests for learning content: courses, categories with difficulty levels,
 * themes, words, learned and deleted word lists, and difficulty-level purchases. Most methods
 * create a DataRequest or a dedicated request class and call it, and results travel through those
 * requests. The categories load also reads the current Course from the local database and links
 * each returned difficulty level to it and to its categories. It then republishes the result as a
 * CategoriesResponse on the default EventBus. All methods except loadThemes are package-private,
 * so they are reached from classes in this package.
 */
package ru.briteto.android.alibrasdk.services.learning;

import androidx.collection.ArrayMap;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.DataRequest;
import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.alibrasdk.pojo.requests.CoursesRequest;
import ru.briteto.android.alibrasdk.pojo.requests.MyCoursesRequest;
import ru.briteto.android.alibrasdk.pojo.requests.ThemesRequest;
import ru.briteto.android.alibrasdk.pojo.requests.WordWithTimeRequest;
import ru.briteto.android.alibrasdk.pojo.requests.WordsRequest;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.BuyingBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.CategoriesAndDifficultyLevelsResponse;
import ru.briteto.android.alibrasdk.pojo.responses.CategoriesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.LearnedBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.WordsResponse;

public class LearningApi {

    void loadMyCourses() {
        //get request for my courses
        MyCoursesRequest request = new MyCoursesRequest();
        request.call();
    }

    void loadCourses() {
        //get request for courses
        CoursesRequest request = new CoursesRequest();
        request.call();
    }

    void loadCategoriesAndDifficultyLevels(String appType) {
        //get request for categories
        DataRequest<CategoriesAndDifficultyLevelsResponse> request =
                new DataRequest<>(CategoriesAndDifficultyLevelsResponse.class,
                        "GetCategoriesAndDifficultyLevels");

        Map<String, Object> data = new HashMap<>();
        data.put("app_type", appType);
        request.setData(data);

        // A failed lookup is logged and leaves course null. The request still goes out, and the
        // levels are then attached to no course.
        Course course;
        try {
            course = BritetoData.loadCourse(appType);
        } catch (SQLException e) {
            Logger.e("Unable to load course for current appType " + appType);
            course = null;
        }
        // Copied into a final local because the lambda below can only capture effectively final
        // variables, and course is assigned in two branches.
        Course finalCourse = course;
        request.setAsyncResultListener(response -> {
            // Maps each level title to its level so categories can find their level by difficulty
            // type. A later level with a duplicate title replaces the earlier entry.
            ArrayMap<String, DifficultyLevel> levelsByTitle = new ArrayMap<>();
            int i = 0;
            for (DifficultyLevel level : response.getDifficultyLevels()) {
                level.setCourse(finalCourse);
                levelsByTitle.put(level.getTitle(), level);
                // Order ids follow the response order: the first level gets 0, the second 1, and
                // so on. The counter increments after the current level takes its value.
                level.setOrderId(i++);
                try {
                    // A database failure for one level is logged and skipped, and the loop carries
                    // on with the remaining levels.
                    BritetoData.fillComingDifficultyLevel(level);
                } catch (SQLException e) {
                    Logger.e("Unable to fill coming difficulty level with id " + level.getId());
                    e.printStackTrace();
                }
            }

            for (Category cat : response.getCategories()) {
                // A category whose difficulty type matches no level title gets null from the map.
                cat.setDifficultyLevel(levelsByTitle.get(cat.getDifficultyType()));
            }
        });
        request.setResultListener(response -> {
            // Repackages the same category and level lists into a CategoriesResponse, together
            // with the JSON-RPC response and error, and posts it on the default EventBus.
            CategoriesResponse categoriesResponse = new CategoriesResponse(response.getCategories());
            categoriesResponse.setDifficultyLevels(response.getDifficultyLevels());
            categoriesResponse.setJsonRpcResponse(response.getJsonRpcResponse());
            categoriesResponse.setError(response.getError());
            EventBus.getDefault().post(categoriesResponse);
        });
        request.call();
    }

    public void loadThemes(String appType, String categoryId) {
        //get request for themes in ONE category
        ThemesRequest request = new ThemesRequest(appType, categoryId);
        request.call();
    }

    void loadWords(String themeId) {
        //get request for words in ONE theme
        WordsRequest request = new WordsRequest(themeId);
        request.call();
    }

    void learnedWords(WordWithTimeRequest[] wordWithTimeRequests) {
        DataRequest<LearnedBooleanResponse> request =
                new DataRequest<>(LearnedBooleanResponse.class, "LearnedWords");

        Map<String, Object> data = new HashMap<>();
        data.put("words", wordWithTimeRequests);
        request.setData(data);
        // Marked for caching, like deletedWords; restoreDeletedWords below is not.
        request.setShouldBeCached(true);

        request.call();
    }

    void deletedWords(WordWithTimeRequest[] wordWithTimeRequests) {
        DataRequest<BooleanResponse> request =
                new DataRequest<>(BooleanResponse.class, "DeletedWords");

        Map<String, Object> data = new HashMap<>();
        data.put("words", wordWithTimeRequests);
        request.setData(data);
        request.setShouldBeCached(true);

        request.call();
    }

    void loadDeletedWords(String appType) {
        //get request for deleted words
        DataRequest<WordsResponse> request =
                new DataRequest<>(WordsResponse.class, "GetDeletedWords");

        Map<String, Object> data = new HashMap<>();
        data.put("app_type", appType);
        request.setData(data);

        request.call();
    }

    void restoreDeletedWords(WordWithTimeRequest[] wordWithTimeRequests) {
        DataRequest<BooleanResponse> request =
                new DataRequest<>(BooleanResponse.class, "RestoreDeletedWords");

        Map<String, Object> data = new HashMap<>();
        data.put("words", wordWithTimeRequests);
        request.setData(data);

        request.call();
    }

    void buyDifficultyLevel(String appType, DifficultyLevel difficultyLevel) {
        DataRequest<BuyingBooleanResponse> request =
                new DataRequest<>(BuyingBooleanResponse.class, "BuyDifficultyLevel");

        Map<String, Object> data = new HashMap<>();
        data.put("app_type", appType);
        // The level's title is sent as the difficulty type, the same value
        // loadCategoriesAndDifficultyLevels matches categories against.
        data.put("difficulty_type", difficultyLevel.getTitle());
        data.put("source", "google-play-purchase");
        request.setShouldBeCached(true);
        request.setData(data);
        // Attaches the level's SKU to the response; the request data above carries only the title.
        request.setResultListener(response -> response.setSku(difficultyLevel.getSku()));

        request.call();
    }
}

/*
 * Builds one CategoriesResponse for an app type by chaining BritetoData calls. mAppType yields a
 * Course, the Course yields its difficulty levels, and each level's id yields categories, which
 * are joined into one flat list. The response carries both the category array and the level array,
 * and any SQLException from these calls reaches the caller.
 */
package ru.briteto.android.alibrasdk.pojo.databaserequests;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.alibrasdk.pojo.responses.CategoriesResponse;

/**
 * Category database request
 */

public class CategoryDatabaseRequest implements DatabaseRequest<CategoriesResponse> {

    private String mAppType;

    public CategoryDatabaseRequest(String appType) {

        mAppType = appType;
    }

    @Override
    public CategoriesResponse request(Context context) throws SQLException {

        List<Category> categoryList = new ArrayList<>();

        Course course = BritetoData.loadCourse(mAppType);

        List<DifficultyLevel> difficultyLevels = BritetoData.loadDifficultyLevels(course);

        // Categories keep level order. Levels [A, B] with 2 and 3 categories give a 5-element
        // array with A's two first, and duplicates are not removed.
        for (DifficultyLevel difficultyLevel : difficultyLevels) {

            categoryList.addAll(BritetoData.loadCategories(difficultyLevel.getId()));
        }

        CategoriesResponse categoriesResponse = new CategoriesResponse(categoryList.toArray(new Category[categoryList.size()]));

        categoriesResponse.setDifficultyLevels(difficultyLevels.toArray(new DifficultyLevel[difficultyLevels.size()]));

        return categoriesResponse;
    }

    @Override
    public Class<CategoriesResponse> getResultClass() {
        return CategoriesResponse.class;
    }
}

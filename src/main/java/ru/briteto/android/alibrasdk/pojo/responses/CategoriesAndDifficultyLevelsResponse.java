/*
 * Response holding categories and difficulty levels as arrays, which Gson maps from the
 * "categories" and "difficulty_levels" keys of one JSON object. The getters return the stored
 * arrays themselves, so either one is null when its key is missing from the reply.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.annotations.SerializedName;

import ru.briteto.android.alibrasdk.base.BaseResult;
import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;

public class CategoriesAndDifficultyLevelsResponse extends BaseResult {
  @SerializedName("categories") Category[] mCategories;
  @SerializedName("difficulty_levels") DifficultyLevel[] mDifficultyLevels;

  public Category[] getCategories() {
    return mCategories;
  }

  public void setCategories(Category[] categories) {
    mCategories = categories;
  }

  public DifficultyLevel[] getDifficultyLevels() {
    return mDifficultyLevels;
  }

  public void setDifficultyLevels(DifficultyLevel[] difficultyLevels) {
    mDifficultyLevels = difficultyLevels;
  }
}

/*
 * Carries category and difficulty-level arrays for CategoriesRequest. CategoryResponseDeserializer
 * uses the one-argument constructor when the reply is a bare array of categories, which leaves the
 * difficulty levels null.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import ru.briteto.android.alibrasdk.base.BaseResult;
import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;

public class CategoriesResponse extends BaseResult {

  private DifficultyLevel[] mDifficultyLevels;
  private Category[] mCategories;

  public CategoriesResponse() {
  }

  public CategoriesResponse(Category[] categories) {
    mCategories = categories;
  }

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

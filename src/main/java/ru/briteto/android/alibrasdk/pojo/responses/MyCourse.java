/*
 * Extends Course with the course's difficulty levels and the number of themes due for repeat
 * today, read by Gson from "difficulty_levels" and "today_repeated_themes_count".
 * MyCoursesResponseDeserializer builds a list of these from the reply, and the copy constructor
 * turns an existing Course into one.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;

/**
 * Class that contains general course info plus difficulty levels and repeat info
 */
public class MyCourse extends Course {
  /**
   * Difficulty levels of the course
   */
  @SerializedName("difficulty_levels")
  List<DifficultyLevel> mDifficultyLevels;

  /**
   * Number of themes scheduled for repeat today
   */
  @SerializedName("today_repeated_themes_count")
  int mThemesToRepeatToday;

  /**
   * Copies eleven general fields one by one through setters, and only these; until they are set,
   * the two extra fields read back as an empty level list and zero repeats.
   */
  public MyCourse(Course course){
    setAppType(course.getAppType());
    setDescription(course.getDescription());
    setDifficultyLevelDescription(course.getDifficultyLevelDescription());
    setDifficultyLevelImage(course.getDifficultyLevelImage());
    setId(course.getId());
    setImageUrl(course.getImageUrl());
    setInStudying(course.isInStudying());
    setLanguage(course.getLanguage());
    setSubtitle(course.getSubtitle());
    setTitle(course.getTitle());
    setWordsCount(course.getWordsCount());
  }

  public List<DifficultyLevel> getDifficultyLevels() {
    // A missing key leaves the field null, so a fresh empty list is returned instead; items added
    // to that list are not stored.
    if (mDifficultyLevels == null) {
      return new ArrayList<>();
    }
    return mDifficultyLevels;
  }

  public void setDifficultyLevels(List<DifficultyLevel> difficultyLevels) {
    mDifficultyLevels = difficultyLevels;
  }

  public int getThemesToRepeatToday() {
    return mThemesToRepeatToday;
  }

  public void setThemesToRepeatToday(int themesToRepeatToday) {
    mThemesToRepeatToday = themesToRepeatToday;
  }
}

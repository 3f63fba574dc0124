/*
 * Tells DiffUtil how the adapter's old and new course lists relate. Rows with equal ids count as
 * the same course. Such a pair is redrawn only when a shown or stored field differs, or when a
 * level's sku, title, price or purchase flag differs. Both lists are read by position while the
 * diff runs.
 */
package ru.briteto.android.courses;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.alibrasdk.pojo.responses.MyCourse;

public class MyCoursesDiffUtilCallback extends DiffUtil.Callback {
    private List<MyCourse> mOld;
    private List<MyCourse> mNew;

    public MyCoursesDiffUtilCallback(List<MyCourse> oldList, List<MyCourse> newList) {
        mOld = oldList;
        mNew = newList;
    }

    @Override
    public int getOldListSize() {
        return mOld.size();
    }

    @Override
    public int getNewListSize() {
        return mNew.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Ids must be non-null, since equals is called on the old course's id.
        return mOld.get(oldItemPosition).getId().equals(mNew.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MyCourse oldCourse = mOld.get(oldItemPosition);
        MyCourse newCourse = mNew.get(newItemPosition);
        // Levels are compared by what their rows show and buy, so a price or purchase change inside
        // a level marks the row as changed. The plain equals calls need these fields non-null,
        // while the ones through Objects.equals may be null.
        return   oldCourse.getAppType().equals(newCourse.getAppType()) &&
                 oldCourse.getTitle().equals(newCourse.getTitle()) &&
                 oldCourse.getSubtitle().equals(newCourse.getSubtitle()) &&
                 levels(oldCourse).equals(levels(newCourse)) &&
                 oldCourse.getDescription().equals(newCourse.getDescription()) &&
                 oldCourse.getThemesToRepeatToday() == newCourse.getThemesToRepeatToday() &&
                 oldCourse.isInStudying() == newCourse.isInStudying() &&
                 oldCourse.getLanguage().equals(newCourse.getLanguage()) &&
                 Objects.equals(oldCourse.getImageUrl(), newCourse.getImageUrl()) &&
                 Objects.equals(oldCourse.getDifficultyLevelImage(), newCourse.getDifficultyLevelImage()) &&
                 Objects.equals(oldCourse.getDifficultyLevelDescription(), newCourse.getDifficultyLevelDescription()) &&
                 Objects.equals(oldCourse.getDifficultyLevelNativeDescription(), newCourse.getDifficultyLevelNativeDescription()) &&
                 Objects.equals(oldCourse.getDifficultyLevelRussianDescription(), newCourse.getDifficultyLevelRussianDescription());
    }

    /**
     * Builds one four-item list per level, in course order. List.equals then compares these
     * element by element, so a changed field, a reordered level or an added level all count as a
     * difference. Arrays.asList accepts null, and the element check handles a null price. For
     * example, a price going from "100" to "120" in one level makes the lists unequal.
     */
    private static List<List<Object>> levels(MyCourse course) {
        List<List<Object>> levels = new ArrayList<>();
        for (DifficultyLevel level : course.getDifficultyLevels())
            levels.add(Arrays.asList(level.getSku(), level.getPublicLongTitle(), level.getPrice(), level.isKnownToBePurchased()));
        return levels;
    }
}

package ru.briteto.android.courses;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import ru.briteto.android.alibrasdk.pojo.responses.MyCourse;

/**
 * Diffs two course lists, both sorted by id, matching items by id.
 */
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
        // The id decides identity; a course keeping its id but changing content is updated in
        // place, not removed and added.
        return mOld.get(oldItemPosition).getId().equals(mNew.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MyCourse oldCourse = mOld.get(oldItemPosition);
        MyCourse newCourse = mNew.get(newItemPosition);
        // Only the count of levels is compared, so a price or purchase change inside a level does
        // not mark the row as changed; setPrice notifies such rows itself. The plain equals calls
        // need these fields non-null, while the ones through Objects.equals may be null.
        return   oldCourse.getAppType().equals(newCourse.getAppType()) &&
                 oldCourse.getTitle().equals(newCourse.getTitle()) &&
                 oldCourse.getSubtitle().equals(newCourse.getSubtitle()) &&
                 oldCourse.getDifficultyLevels().size() == newCourse.getDifficultyLevels().size() &&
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
}

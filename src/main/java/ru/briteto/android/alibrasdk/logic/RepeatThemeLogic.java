/*
 * Schedules spaced repetition for a theme: given the number of repeats done, it stores that count
 * and either marks the theme finished or sets the next repeat date from an interval table.
 */
package ru.briteto.android.alibrasdk.logic;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;

import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.ThemeStatus;
import ru.briteto.android.utils.DateUtils;

public class RepeatThemeLogic {

    /**
     * Days until the next repeat, indexed by completed repeats; the table's length, 7, finishes a
     * theme.
     */
    private final static int[] mIntervals = {1, 1, 3, 7, 14, 30, 30};

    private final static int MAX_REPETITIONS_AMOUNT = mIntervals.length;

    /**
     * Recalculates theme state on theme repeat
     */
    public static void calcOnThemeRepeat(Theme theme, final int alreadyRepeatedAmount) {
        int countToUse = alreadyRepeatedAmount;
        if (alreadyRepeatedAmount > MAX_REPETITIONS_AMOUNT || alreadyRepeatedAmount < 0) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("alreadyRepeatedAmount" +
                    " must be > 0 and <= " + MAX_REPETITIONS_AMOUNT + ", but was " + alreadyRepeatedAmount));
            // Bad counts are reported, not thrown, and clamped: 9 becomes 7, -2 becomes 0.
            countToUse = alreadyRepeatedAmount > MAX_REPETITIONS_AMOUNT ? MAX_REPETITIONS_AMOUNT : 0;
        }
        theme.setRepeatedCount(countToUse);
        if (countToUse == MAX_REPETITIONS_AMOUNT) {
            theme.setStatus(ThemeStatus.FINISHED);
        } else {
            theme.setStatus(ThemeStatus.REPEAT);
            // Example: countToUse 3 reads mIntervals[3] = 7, so the next repeat falls a week from
            // now.
            theme.setNextRepeatDate(DateUtils.addDays(new Date(), mIntervals[countToUse]));
        }
    }
}

/*
 * Checks the DateUtils day rules against times built from the current moment: a date is due when
 * it falls anywhere in today or earlier, and day comparisons ignore the time of day.
 */
package ru.briteto.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** The day rules the repeat schedule and its labels rest on. */
public class DateUtilsTest {

    /**
     * Only the hour and minute are set, so the current seconds and milliseconds stay; adding to
     * DAY_OF_MONTH rolls over month and year ends.
     */
    private static Date todayAt(int dayOffset, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

    @Test
    public void dueMeansAnyTimeTodayOrEarlier() {
        Date dueLimit = DateUtils.clearTime(DateUtils.addDays(new Date(), 1));
        assertTrue(todayAt(0, 23, 59).before(dueLimit));
        assertFalse(todayAt(1, 0, 0).before(dueLimit));

        assertTrue(DateUtils.isTodayOrEarlier(todayAt(0, 23, 59)));
        assertTrue(DateUtils.isTodayOrEarlier(todayAt(-3, 12, 0)));
        assertFalse(DateUtils.isTodayOrEarlier(todayAt(1, 0, 0)));
    }

    @Test
    public void daysCompareByCalendarDayOnly() {
        assertTrue(DateUtils.isToday(todayAt(0, 0, 0)));
        // With a count of 1, only tomorrow passes in these asserts: today at 23:59 and the day
        // after tomorrow at 00:01 both fail, whatever the hour.
        assertTrue(DateUtils.isWithinDaysFuture(todayAt(1, 23, 59), 1));
        assertFalse(DateUtils.isWithinDaysFuture(todayAt(0, 23, 59), 1));
        assertFalse(DateUtils.isWithinDaysFuture(todayAt(2, 0, 1), 1));
        assertTrue(DateUtils.isBeforeDay(todayAt(-1, 23, 59), todayAt(0, 0, 0)));
        assertFalse(DateUtils.isBeforeDay(todayAt(0, 0, 0), todayAt(0, 23, 59)));
        assertTrue(DateUtils.isAfterDay(todayAt(1, 0, 0), todayAt(0, 23, 59)));
    }
}

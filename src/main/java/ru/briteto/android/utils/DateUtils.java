package ru.briteto.android.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar-day comparisons in the device's time zone; the time of day is ignored by every check.
 */
public class DateUtils {

    /**
     * Same day at 00:00:00.000.
     */
    public static Date clearTime(Date date) {
        // Calendar.getInstance uses the default time zone, so "day" means the device's day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // HOUR_OF_DAY, not HOUR, so afternoon times also go to midnight and not to noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Moves the date by whole calendar days, keeping the time of day.
     */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Month and year ends carry over: Jan 31 plus 1 gives Feb 1. Negative days move back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // Both sides are cleared, so 23:59 and 00:01 of one date count as the same day.
        return clearTime(date1).equals(clearTime(date2));
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }

    public static boolean isTodayOrEarlier(Date date) {
        // Only days are compared, so any time today counts, including later today.
        return !isAfterDay(date, new Date());
    }

    /**
     * True for a day after today and at most the given number of days ahead; with 1 only tomorrow.
     */
    public static boolean isWithinDaysFuture(Date date, int days) {
        Date today = new Date();
        // With days 3 on a Monday, Tuesday to Thursday pass; Monday and Friday do not.
        return isAfterDay(date, today) && !isAfterDay(date, addDays(today, days));
    }

    /**
     * True when date1 falls on an earlier day than date2.
     */
    public static boolean isBeforeDay(Date date1, Date date2) {
        return clearTime(date1).before(clearTime(date2));
    }

    /**
     * True when date1 falls on a later day than date2.
     */
    public static boolean isAfterDay(Date date1, Date date2) {
        return clearTime(date1).after(clearTime(date2));
    }
}

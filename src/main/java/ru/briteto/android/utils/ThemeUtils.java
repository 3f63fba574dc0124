/*
 * Turns a Theme's status and next repeat date into display text and a status color, reading
 * localized strings and colors from the passed Resources. toStringStatus and getStatusColor branch
 * on the same status cases (LEARN, REPEAT, FINISHED, anything else). For REPEAT, both check
 * getNextRepeatDate through DateUtils against the current clock. adjustAlpha stands apart and
 * rescales only the alpha channel of a packed ARGB int. Every method is static and no state is
 * kept between calls.
 */
package ru.briteto.android.utils;

import android.content.res.Resources;
import android.graphics.Color;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.pojo.model.Theme;

public class ThemeUtils {

    /**
     * Statuses other than LEARN, REPEAT and FINISHED get the theme_status_new text. For REPEAT the
     * date checks run in order: missing, today, the one-day future check, then past or later. A
     * date of today is caught before it could reach the "earlier" branch.
     */
    public static String toStringStatus(Theme theme, Resources resources) {
        String text;
        switch (theme.getStatus()) {
            case LEARN:
                text = resources.getString(R.string.theme_status_learn);
                break;
            case REPEAT:
                Date nextProgressDate = theme.getNextRepeatDate();
                if (nextProgressDate == null) {
                    text = resources.getString(R.string.theme_status_repeat_with_null_date);
                } else if (DateUtils.isToday(nextProgressDate)) {
                    text = resources.getString(R.string.theme_status_repeat_today);
                } else if (DateUtils.isWithinDaysFuture(nextProgressDate, 1)) {
                    text = resources.getString(R.string.theme_status_repeat_tomorrow);
                } else {
                    // The pattern begins with a space, so the day and short month name (in the
                    // default locale) attach straight after the prefix string, giving the prefix
                    // followed by e.g. " 05 Mar".
                    SimpleDateFormat sdf = new SimpleDateFormat(" dd MMM", Locale.getDefault());
                    // Only dates that are neither today nor caught by the one-day check reach this
                    // test. Those before the current day get the "earlier" prefix and the rest get
                    // the plain repeat prefix.
                    if (DateUtils.isBeforeDay(nextProgressDate, new Date())) {
                        text = resources.getString(R.string.theme_status_repeat_earlier) + sdf.format(nextProgressDate);
                    } else {
                        text = resources.getString(R.string.theme_status_repeat) + sdf.format(nextProgressDate);
                    }
                }
                break;
            case FINISHED:
                text = resources.getString(R.string.theme_status_finished);
                break;
            default:
                text = resources.getString(R.string.theme_status_new);
                break;
        }
        return text;
    }

    /**
     * Uses the same date ladder as the REPEAT case of toStringStatus, but ignores the status. It
     * returns null when there is no next repeat date, so callers must handle null. Formatted dates
     * keep the leading space from the pattern.
     */
    public static String toStringNextDate(Theme theme, Resources resources) {
        String text;
        Date nextProgressDate = theme.getNextRepeatDate();
        if (nextProgressDate == null) {
            text = null;
        } else if (DateUtils.isToday(nextProgressDate)) {
            text = resources.getString(R.string.today);
        } else if (DateUtils.isWithinDaysFuture(nextProgressDate, 1)) {
            text = resources.getString(R.string.tomorrow);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(" dd MMM", Locale.getDefault());
            text = sdf.format(nextProgressDate);
        }
        return text;
    }

    public static int getStatusColor(Theme theme, Resources resources) {
        int color;
        switch (theme.getStatus()) {
            case LEARN:
                color = resources.getColor(R.color.briteto_blue);
                break;
            case FINISHED:
                color = resources.getColor(R.color.briteto_green);
                break;
            case REPEAT:
                Date nextProgressDate = theme.getNextRepeatDate();
                // A missing date or a date after today gets the fixed magenta; only due or overdue
                // repeats get briteto_red.
                if (nextProgressDate == null || !DateUtils.isTodayOrEarlier(nextProgressDate)) {
                    color = Color.parseColor("#EA008B");
                } else {
                    color = resources.getColor(R.color.briteto_red);
                }
                break;
            default:
                color = resources.getColor(R.color.briteto_orange);
                break;
        }
        return color;
    }

    /**
     * Only alpha is multiplied and rounded, while red, green and blue pass through. Example:
     * 0x80FF0000 (alpha 128) with factor 0.5 gives round(64.0) = 64, so the result is 0x40FF0000.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }
}

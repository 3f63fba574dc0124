/*
 * Schedules and cancels the daily repeating broadcasts that Alarm turns into repetition
 * notifications. setAlarm builds one alarm per course, keyed by a request code hashed from the app
 * type, and sets it for the course's chosen time of day. setAlarms runs setAlarm for every course
 * being studied, and cancelAlarm removes the alarm held under request code 0.
 */
package ru.briteto.android.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Course;

public class AlarmHelper {

    /**
     * Pending-intent matching ignores extras, so the lookups below find an alarm by this action,
     * the Alarm component and the request code alone.
     */
    private static final String BRITETO_ALARM_ACTION = "BritetoAlarm";
    static final String ALARM_EXTRA_APP_TYPE = "ALARM_EXTRA_APP_TYPE";
    static final String ALARM_EXTRA_COURSE_TITLE = "ALARM_EXTRA_COURSE_TITLE";

    public static void setAlarm(Context context, String appType) {
        try {
            // A course with notifications off returns before anything is cancelled, so any alarm
            // it already had is left as it is.
            if (!BritetoApp.getCoursePreferences(context, appType).getBoolean("use notif", true)) {
                return;
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, Alarm.class);
            alarmIntent.setAction(BRITETO_ALARM_ACTION);
            PendingIntent oldPendingIntent =
                    PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (oldPendingIntent != null) {
                // cancel an alarm scheduled with request code 0
                oldPendingIntent.cancel();
            }

            // Any exception from here on, such as a failed load or a malformed time, is caught
            // below and logged, and no new alarm is set.
            Course course = BritetoData.loadCourse(appType);
            int requestCode = getAlarmId(appType);

            alarmIntent.putExtra(ALARM_EXTRA_APP_TYPE, appType);
            alarmIntent.putExtra(ALARM_EXTRA_COURSE_TITLE, course.getTitle());
            PendingIntent alarmPendingIntent =
                    PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (alarmPendingIntent != null) {
                // cancel the previously scheduled alarm of this course
                alarmPendingIntent.cancel();
            }

            // The old intent was cancelled above, so this creates a fresh one that carries the
            // current extras; without FLAG_UPDATE_CURRENT an existing one would keep its old
            // extras.
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_IMMUTABLE);

            String time = BritetoApp.getCoursePreferences(context, appType).getString("time pref", "10:00");

            // The preference is read as hours:minutes; "10:00" gives hour 10 and minute 0.
            int hour = Integer.parseInt(time.split(":")[0]);
            int minute = Integer.parseInt(time.split(":")[1]);
            Calendar calendar = Calendar.getInstance();
            // Roll to tomorrow only when now is past the chosen minute: at 14:30 with "10:00" the
            // first alarm is tomorrow at 10:00, at 09:15 it is today at 10:00; seconds and
            // milliseconds keep the current clock values.
            if (calendar.get(Calendar.HOUR_OF_DAY) > hour || (calendar.get(Calendar.HOUR_OF_DAY) == hour && calendar.get(Calendar.MINUTE) > minute)) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);

            if (alarmManager != null) {
                // RTC_WAKEUP fires at wall-clock time even while the device sleeps; inexact
                // repeating lets the system batch the daily deliveries.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        } catch (Exception e) {
            Logger.e("Couldn't setup alarm");
            e.printStackTrace();
        }
    }

    /** Sets alarms for all courses in Studying state */
    static void setAlarms(Context context) {
        // If loading fails the list stays empty and no alarm is set.
        List<Course> courses = new ArrayList<>();
        try {
            List<Course> allCourses = BritetoData.loadCourses();
            for (Course course : allCourses) {
                if (course.isInStudying()) {
                    courses.add(course);
                }
            }
        } catch (SQLException e) {
            Logger.e("Couldn't fetch course");
            e.printStackTrace();
        }
        for (Course course : courses) {
            setAlarm(context, course.getAppType());
        }
    }

    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, Alarm.class);
        intent.setAction(BRITETO_ALARM_ACTION);
        // Only the request-code-0 intent matches here, so the per-course alarms with hashed
        // request codes are not touched by this call.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(sender);
        }
    }

    /**
     * Hashes the app type's bytes in the platform charset, so the same app type always maps to the
     * same request code; the long wraps on overflow, and the remainder keeps the magnitude below
     * Integer.MAX_VALUE with the sign kept. For "a": 5381 * 33 + 97 = 177670.
     */
    private static int getAlarmId(String appType) {
        // djb2 hash function
        long hash = 5381;
        for (byte c : appType.getBytes()) {
            hash = ((hash << 5) + hash) + c; /* hash * 33 + c */
        }
        return (int) (hash % Integer.MAX_VALUE);
    }
}

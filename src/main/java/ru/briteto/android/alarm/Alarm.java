/*
 * Runs when a course's scheduled broadcast arrives and posts one notification about what is due
 * for repetition today, but only if that course's notification switch is on. onReceive reads the
 * app type and course title extras. It then holds a partial wake lock while it loads today's
 * themes from the database and builds the text. createNotification sets up the channel and a tap
 * action that opens the calendar screen.
 */
package ru.briteto.android.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import java.sql.SQLException;
import java.util.List;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.calendar.CalendarActivity;

public class Alarm extends BroadcastReceiver {

    /**
     * Given to the builder first; on API 26 and above it is replaced by REPEATS_CHANNEL_ID, the
     * channel actually created below.
     */
    private static final String CHANNEL_ID = "Repetition";
    /**
     * One fixed id for every course, so each new notification replaces the one already shown
     * instead of adding another.
     */
    private static final int BRITETO_REPEAT_TODAY_NOTIFICATION_ID = 1;
    public static final String REPEATS_CHANNEL_DESCRIPTION = "Уведомления о повторениях";
    public static final String REPEATS_CHANNEL_ID = "notify_repeats";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("Alarm: onReceive");

        String appType = intent.getStringExtra(AlarmHelper.ALARM_EXTRA_APP_TYPE);
        String courseTitle = intent.getStringExtra(AlarmHelper.ALARM_EXTRA_COURSE_TITLE);
        // Both extras are put by AlarmHelper.setAlarm; a broadcast that lacks either one does
        // nothing.
        if (appType == null || courseTitle == null) {
            return;
        }
        // The switch counts as on when the key is absent, the same default BritetoApp.initSettings
        // writes.
        if (!BritetoApp.getCoursePreferences(context, appType).getBoolean("use notif", true)) return;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (null == pm) return;

        PowerManager.WakeLock wl =
            pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "briteto:wakelock");
        // The timeout bounds how long the CPU stays awake if a release is not reached; every
        // return path below releases it explicitly.
        wl.acquire(10 * 60 * 1000L /*10 minutes*/);
        List<Theme> themes = null;
        try {
            // A database failure or an empty result ends the call here with no notification.
            themes = BritetoData.loadThemesToRepeatToday(appType);
        } catch (SQLException e) {
            e.printStackTrace();
            wl.release();
            return;
        }
        if (themes == null || themes.isEmpty()) {
            Logger.d("Alarm: No themes to repeat today");
            wl.release();
            return;
        }

        Logger.d("Alarm: themes to repeat size = " + themes.size());

        String contentText;
        // With exactly one theme the text names that theme's target word; with more, the plural
        // resource gets the count twice, once to choose the plural form and once as a format
        // argument, then the course title.
        if (themes.size() == 1) {
            contentText = context.getString(R.string.today_you_have_to_repeat, themes.get(0).getWordTo());
        } else {
            contentText = context.getResources()
                .getQuantityString(R.plurals.today_you_have_to_repeat_n_themes_in_course,
                    themes.size(), themes.size(), courseTitle);

        }
        createNotification(context, contentText, themes);
        wl.release();
    }

    private void createNotification(Context context, String contentText, List<Theme> themes) {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(context.getString(R.string.time_to_repeat))
                .setAutoCancel(true)
                .setContentText(contentText)
                .setSound(alarmSound);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(REPEATS_CHANNEL_ID);
        }

        Intent resultIntent = new Intent(context, CalendarActivity.class);
        // The extra carries the number of due themes; FLAG_UPDATE_CURRENT makes an existing
        // pending intent with request code 0 take this new value.
        resultIntent.putExtra(CalendarActivity.CAME_FROM_NOTIFICATION_KEY, themes.size());
        PendingIntent resultPendingIntent =
            PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle(builder);
        bigText.bigText(contentText);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists leaves it in place, so this runs on
                // every alarm just before notify.
                NotificationChannel notificationChannel = new NotificationChannel(
                    REPEATS_CHANNEL_ID, REPEATS_CHANNEL_DESCRIPTION, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationManager.notify(BRITETO_REPEAT_TODAY_NOTIFICATION_ID, bigText.build());
        }
    }

}

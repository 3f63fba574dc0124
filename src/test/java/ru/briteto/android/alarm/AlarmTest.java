/*
 * Tests the daily reminder through Robolectric's shadow alarm and notification managers. The first
 * test stores a course, schedules its alarm and fires it with nothing due, which must show no
 * notification. It then stores a due theme, fires the same alarm again and checks the text and tap
 * target of the notification. The second test lets Home set reminders, then fakes a reboot by
 * cancelling every alarm and broadcasting BOOT_COMPLETED. One alarm must come back, and only for
 * the studied course.
 */
package ru.briteto.android.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import ru.briteto.android.Backend;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.database.DatabaseHelper;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.ThemeStatus;
import ru.briteto.android.calendar.CalendarActivity;
import ru.briteto.android.home.HomeActivity;
import ru.briteto.android.home.HomeTest;

/**
 * The daily reminder: the alarm AlarmHelper schedules goes off and names what is due today, and is
 * set again after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Fires the next scheduled alarm by sending its PendingIntent directly, then idles the main
     * looper so the receiver runs, and returns the notifications the manager holds at that point.
     */
    private List<Notification> fireScheduledAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        // peekNextScheduledAlarm leaves the alarm in the schedule, so the test can fire the same
        // alarm a second time.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void reminderNamesTheDueThemeAndOpensTheCalendar() throws Exception {
        // Notification permission is granted first, so a missing notification can only mean
        // nothing is due.
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        DatabaseHelper db = OpenHelperManager.getHelper(mApp, DatabaseHelper.class);
        Course course = new Course();
        course.setId("sky");
        course.setAppType("sky");
        course.setTitle("Sky");
        db.getCourseDao().createOrUpdate(course);
        AlarmHelper.setAlarm(mApp, "sky");
        // A stored course with no due theme gives no notification.
        assertTrue(fireScheduledAlarm().isEmpty());

        Theme theme = new Theme();
        theme.setBackId("1001");
        theme.setWordTo("Fruit");
        theme.setAppType("sky");
        theme.setStatus(ThemeStatus.REPEAT);
        // A next repeat date of now makes the theme due today.
        theme.setNextRepeatDate(new Date());
        db.getThemeDao().createOrUpdate(theme);
        // The same alarm fires again, and this time the theme is due.
        Notification shown = fireScheduledAlarm().get(0);
        assertEquals("Today you have to repeat the theme Fruit", shadowOf(shown).getContentText());

        // getSavedIntent exposes the intent inside the PendingIntent, so its target and extras are
        // checked without launching anything.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CalendarActivity.class.getName(), tap.getComponent().getClassName());
        // The default of 0 tells a missing extra apart from the expected value of 1.
        assertEquals(1, tap.getIntExtra("came from notification key", 0));
    }

    @Test
    public void restartSetsTheAlarmOfEachStudiedCourseAgain() throws Exception {
        HomeTest.prepare(); // every course stored, `sky` studied on the server
        Robolectric.buildActivity(HomeActivity.class).setup(); // Home sets its reminder
        // The test waits until the database marks `sky` as studied, so the boot receiver below
        // sees it as studied.
        BritetoServices.learning().loadMyCourses(true);
        Backend.await(() -> studying("sky"));
        AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation); // as a restart does
        }

        // The broadcast goes through the manifest's receivers, and idling runs them before the
        // schedule is read.
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size()); // `deutsch` is stored but not studied
        assertEquals("sky", shadowOf(scheduled.get(0).operation).getSavedIntent()
                .getStringExtra(AlarmHelper.ALARM_EXTRA_APP_TYPE));
    }

    /**
     * The SQLException is turned into an AssertionError so the check can run inside the await
     * condition lambda, which cannot throw checked exceptions.
     */
    private static boolean studying(String appType) {
        try {
            return BritetoData.loadCourse(appType).isInStudying();
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }
}

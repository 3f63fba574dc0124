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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import ru.briteto.android.alibrasdk.database.DatabaseHelper;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.ThemeStatus;
import ru.briteto.android.calendar.CalendarActivity;

/** The daily reminder: the alarm AlarmHelper schedules goes off and names what is due today. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    private List<Notification> fireScheduledAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void reminderNamesTheDueThemeAndOpensTheCalendar() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        DatabaseHelper db = OpenHelperManager.getHelper(mApp, DatabaseHelper.class);
        Course course = new Course();
        course.setId("sky");
        course.setAppType("sky");
        course.setTitle("Sky");
        db.getCourseDao().createOrUpdate(course);
        AlarmHelper.setAlarm(mApp, "sky");
        assertTrue(fireScheduledAlarm().isEmpty());

        Theme theme = new Theme();
        theme.setBackId("1001");
        theme.setWordTo("Fruit");
        theme.setAppType("sky");
        theme.setStatus(ThemeStatus.REPEAT);
        theme.setNextRepeatDate(new Date());
        db.getThemeDao().createOrUpdate(theme);
        Notification shown = fireScheduledAlarm().get(0);
        assertEquals("Today you have to repeat the theme Fruit", shadowOf(shown).getContentText());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CalendarActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("came from notification key", 0));
    }
}

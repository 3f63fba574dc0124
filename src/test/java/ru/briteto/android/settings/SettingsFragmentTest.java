/*
 * Checks that the reminder settings of the current course set and stop the daily alarm. setUp
 * stores a course row through the app's ORMLite helper, makes it current, opens the settings
 * screen through DrawerToolbarActivity and keeps that course's preferences. pickTime writes the
 * time value the way the time dialog would, and alarms reads what Robolectric's AlarmManager
 * shadow has recorded. The test sets a time, checks the newest alarm, turns the switch off and
 * checks that a new time schedules nothing more.
 */
package ru.briteto.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.SwitchPreference;

import org.robolectric.RuntimeEnvironment;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.database.DatabaseHelper;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.base.DrawerActivity;
import ru.briteto.android.base.DrawerToolbarActivity;

/** The reminder settings of the current course drive the daily alarm. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * The application context, so the database and preferences used here are the ones the fragment
     * reads.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private SettingsFragment mFragment;
    private SharedPreferences mCoursePrefs;

    @Before
    public void setUp() throws Exception {
        Course course = new Course();
        course.setId("sky");
        course.setAppType("sky");
        course.setTitle("Sky");
        // createOrUpdate writes the course row whether or not one with this id already exists.
        OpenHelperManager.getHelper(mContext, DatabaseHelper.class).getCourseDao().createOrUpdate(course);
        BritetoData.setAppType("sky", mContext);

        DrawerToolbarActivity activity = Robolectric.buildActivity(DrawerToolbarActivity.class,
                DrawerActivity.newIntent(mContext, DrawerActivity.ITEM_SETTINGS)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The framework getFragmentManager is used because SettingsFragment works with
        // android.preference classes.
        mFragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.drawer_content_frame);
        mCoursePrefs = BritetoApp.getCoursePreferences(mContext, "sky");
    }

    /** What TimePreference stores when its dialog is confirmed. */
    private void pickTime(String time) {
        // commit writes synchronously, so the new value is stored before the idle runs any
        // listeners.
        mCoursePrefs.edit().putString("time pref", time).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void timeChangeReschedulesAndSwitchOffStopsTheReminder() {
        pickTime("7:30");
        Calendar trigger = Calendar.getInstance();
        // The last recorded alarm is the one the latest change scheduled; in local time it must
        // fire at 7:30.
        trigger.setTimeInMillis(alarms().get(alarms().size() - 1).triggerAtTime);
        assertEquals(7, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, trigger.get(Calendar.MINUTE));

        ((SwitchPreference) mFragment.findPreference("use notif")).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // The getBoolean default is true, so a missing key would fail this check as well as a
        // stored true.
        assertFalse(mCoursePrefs.getBoolean("use notif", true));

        // With reminders off, choosing 8:00 must leave the number of scheduled alarms unchanged.
        int scheduled = alarms().size();
        pickTime("8:00");
        assertEquals(scheduled, alarms().size());
    }
}

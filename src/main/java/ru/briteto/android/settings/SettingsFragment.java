package ru.briteto.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import ru.briteto.android.R;
import ru.briteto.android.alarm.AlarmHelper;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.base.DrawerActivity;
import ru.briteto.android.base.DrawerToolbarActivity;
import ru.briteto.android.utils.GaUtils;

/**
 * Settings of the current course: the daily repetition reminder and its time, kept in the
 * course's preference file that AlarmHelper reads, and the entry to restoring deleted words.
 * A framework preference screen, because TimePreference is a framework DialogPreference.
 */
public class SettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String USE_NOTIF_KEY = "use notif";
    private static final String TIME_PREF_KEY = "time pref";
    private static final String WORDS_RESTORE_KEY = "words restore";

    private String mAppType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();
        // The course type is kept so that alarms set later belong to the course this screen opened
        // with.
        mAppType = BritetoData.getAppType(context);
        // The same file BritetoApp.getCoursePreferences gives: the course's own file, or the
        // default one while no course is chosen.
        if (BritetoData.hasAppType(context)) {
            getPreferenceManager().setSharedPreferencesName(mAppType);
        }
        addPreferencesFromResource(R.xml.settings);

        // Returning true marks the click as handled.
        findPreference(WORDS_RESTORE_KEY).setOnPreferenceClickListener(preference -> {
            startActivity(DrawerActivity.newIntent(getActivity(), DrawerActivity.ITEM_WORDS_RESTORE));
            return true;
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a DrawerToolbarActivity; any other host throws
        // ClassCastException here.
        DrawerToolbarActivity activity = (DrawerToolbarActivity) getActivity();
        activity.setTitle(R.string.settings_title);
        activity.setCurrentItem(DrawerActivity.ITEM_SETTINGS);
        activity.setBackIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onResume() {
        super.onResume();
        GaUtils.trackScreen(SettingsFragment.class, getActivity());
        // Registered only while the screen is visible, paired with onPause. These are the
        // preferences of the file chosen in onCreate, so only this course's changes arrive.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Runs after a value is stored, so AlarmHelper reads the new one. Turning the reminder off
     * cancels the alarm; turning it on or changing the time schedules it again.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (USE_NOTIF_KEY.equals(key)) {
            // true is used only when no value is stored.
            boolean isOn = sharedPreferences.getBoolean(USE_NOTIF_KEY, true);
            GaUtils.settingsNotificationSwitched(isOn);
            if (isOn) {
                // Scheduling uses the stored time and the course type, so it must run after the
                // new value is saved, which this callback guarantees.
                AlarmHelper.setAlarm(getActivity(), mAppType);
            } else {
                AlarmHelper.cancelAlarm(getActivity());
            }
        } else if (TIME_PREF_KEY.equals(key)) {
            // "10:00" is reported only when no time is stored.
            GaUtils.settingsNotificationTime(sharedPreferences.getString(TIME_PREF_KEY, "10:00"));
            // Scheduled on any time change, whatever the switch state.
            AlarmHelper.setAlarm(getActivity(), mAppType);
        }
    }
}

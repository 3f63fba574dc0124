package ru.briteto.android.calendar;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.briteto.android.base.SimpleFragmentContainerActivity;
import ru.briteto.android.utils.GaUtils;

/**
 * Hosts CalendarFragment, the list of themes to repeat. Opened from the home screen and from the
 * daily repetition notification.
 */
public class CalendarActivity extends SimpleFragmentContainerActivity {

    /** Number of due themes, put by the notification that opened this screen. */
    public static final String CAME_FROM_NOTIFICATION_KEY = "came from notification key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A notification tap is reported once, not again after recreation.
        if (savedInstanceState == null && getIntent().hasExtra(CAME_FROM_NOTIFICATION_KEY)) {
            // The extra carries the count of due themes; if it is missing or not an int, 0 is
            // reported.
            GaUtils.systemNotificationClicked(getIntent().getIntExtra(CAME_FROM_NOTIFICATION_KEY, 0));
        }
    }

    @Override
    protected Fragment createFragment() {
        // A new fragment each time this is called; its state is kept by the fragment system, not
        // here.
        return new CalendarFragment();
    }
}

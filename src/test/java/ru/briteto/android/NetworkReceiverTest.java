/*
 * The test object itself subscribes to the EventBus and collects every NetworkAvailabilityChanged
 * posted after it registers. It signs in with course "sky", opens CalendarActivity and makes the
 * shadow ConnectivityManager report no active network. It then sends the connectivity broadcast
 * and drains the main looper, and expects the app to be offline with every collected event saying
 * offline.
 */
package ru.briteto.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.busevents.NetworkAvailabilityChanged;
import ru.briteto.android.calendar.CalendarActivity;

/** A connectivity change reaches the lists, which redraw their offline state. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    private final List<NetworkAvailabilityChanged> mChanges = new ArrayList<>();

    /**
     * EventBus finds this handler by its onEvent name and parameter type, which is why it is
     * public and carries no annotation.
     */
    public void onEvent(NetworkAvailabilityChanged change) {
        mChanges.add(change);
    }

    @Test
    public void lostConnectionIsPostedToTheLists() throws Exception {
        Backend.signIn("sky");
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Registered after the activity is set up, so events posted during startup are not
        // collected.
        EventBus.getDefault().register(this);
        // Set before the broadcast, so anything that queries the manager while handling it sees no
        // network.
        shadowOf((ConnectivityManager) calendar.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        calendar.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // The broadcast and the events it causes are delivered on the main looper, which is
        // drained before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BritetoApp.isOffline());
        assertFalse(mChanges.isEmpty());
        assertTrue(mChanges.stream().noneMatch(NetworkAvailabilityChanged::isOnline));
    }
}

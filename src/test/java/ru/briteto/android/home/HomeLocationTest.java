package ru.briteto.android.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.briteto.android.Backend;
import ru.briteto.android.MainActivity;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoServices;

/**
 * The location is asked for on the home screen until the server has it. Play services location
 * fails under Robolectric, so the reading it would hand over is sent the way collectLocation does.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLocationTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    private HomeActivity openHome() throws Exception {
        return Backend.follow(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void locationIsAskedForUntilTheServerHasIt() throws Exception {
        Backend.signIn("sky");
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        HomeActivity home = openHome();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        BritetoServices.login().sendLocation(55.75, 37.62);
        Backend.await(() -> BritetoApp.isLocationSent(mApp));
        assertNull(shadowOf(Robolectric.buildActivity(HomeActivity.class).create().get()).getLastRequestedPermission());
    }
}

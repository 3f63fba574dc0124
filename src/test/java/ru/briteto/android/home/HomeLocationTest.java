/*
 * Robolectric tests of the location flow on the home screen. openHome signs in, simulates a
 * network location of 55.7558, 37.6173, launches MainActivity, and checks that only coarse
 * location was requested. answer() replays the person's reply through onRequestPermissionsResult.
 * On a grant, the shadowed fused client reads the location and the tests find it stored at the
 * backend replacement, which storedLocation reads through reflection. The static sReads counter,
 * incremented by the proxy and reset in openHome, shows whether the location was read at all.
 */
package ru.briteto.android.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import ru.briteto.android.Backend;
import ru.briteto.android.MainActivity;
import ru.briteto.android.Screen;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.login.LoginActivity;
import stubserver.BackendServer;

/**
 * The location is asked for on the home screen until the server has it. Play services' fused
 * location is a service of the device, which Robolectric lacks: ShadowLocationServices stands in
 * for it, its client handing over the device's last known location from Android's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeLocationTest.ShadowLocationServices.class, instrumentedPackages = "com.google.android.gms.location")
public class HomeLocationTest {

    /** Times the device's location was read. */
    private static int sReads;

    @Implements(LocationServices.class)
    public static class ShadowLocationServices {
        /**
         * The returned client is a dynamic proxy. Only getLastLocation() with no arguments is
         * served, because a proxy receives null args for a method without parameters. Any other
         * method or overload throws UnsupportedOperationException. Each served call counts one
         * read and returns a completed Task holding the LocationManager's last network-provider
         * location, which is null if none was simulated.
         */
        @Implementation
        public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            LocationManager device = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                    new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                        if (!method.getName().equals("getLastLocation") || args != null) {
                            throw new UnsupportedOperationException(method.getName());
                        }
                        sReads++;
                        return Tasks.forResult(device.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                    });
        }
    }

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Signed in, the device at 55.7558, 37.6173; Home started as the launcher does. */
    private HomeActivity openHome() throws Exception {
        // Reset because sReads is static and refusedPermissionSendsNothing expects zero reads.
        sReads = 0;
        Backend.signIn("sky");
        // The notification permission is granted beforehand; the check at the end expects the last
        // request to be for coarse location alone.
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(55.7558);
        here.setLongitude(37.6173);
        // Sets the network provider's last known location, which the proxy hands back.
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Backend.follow returns the activity MainActivity starts, which here must be
        // HomeActivity.
        HomeActivity home = Backend.follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        return home;
    }

    /** The person's answer to the permission request, as Android hands it back. */
    private void answer(HomeActivity home, int result) {
        // The permission is granted only on a granted answer, so a later permission check agrees
        // with the answer.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Uses the recorded request's code and permissions, so the result matches what the
        // activity asked for.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        Screen.idle();
    }

    /** What the backend replacement stored as the signed-in account's location. */
    private static String storedLocation() throws Exception {
        // Reaches the private accounts map of the BackendServer that Backend.start() returns,
        // keyed by the signed-in account's id.
        Field accounts = BackendServer.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        Object account = ((Map<?, ?>) accounts.get(Backend.start())).get(BritetoApp.getAuth().getId());
        Field lat = account.getClass().getDeclaredField("lat");
        Field lon = account.getClass().getDeclaredField("lon");
        lat.setAccessible(true);
        lon.setAccessible(true);
        // Unset fields concatenate as null, which gives "null, null".
        return lat.get(account) + ", " + lon.get(account);
    }

    @Test
    public void grantedPermissionSendsTheDeviceLocationOnce() throws Exception {
        answer(openHome(), PackageManager.PERMISSION_GRANTED);
        // The flag is polled first, because the location is sent asynchronously after the grant.
        Backend.await(() -> BritetoApp.isLocationSent(mApp));
        assertEquals("55.7558, 37.6173", storedLocation());
        // A second HomeActivity created after the send asks for no permission.
        assertNull(shadowOf(Robolectric.buildActivity(HomeActivity.class).create().get()).getLastRequestedPermission());
    }

    @Test
    public void refusedPermissionSendsNothing() throws Exception {
        answer(openHome(), PackageManager.PERMISSION_DENIED);
        // Zero reads means the refused path never touched the location client.
        assertEquals(0, sReads);
        assertEquals("null, null", storedLocation());
        assertFalse(BritetoApp.isLocationSent(mApp));
    }

    @Test
    public void signedOutUserIsSentToLoginWithoutBeingAsked() {
        // No sign-in happens in this test, so home goes to login instead of asking for the
        // location.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}

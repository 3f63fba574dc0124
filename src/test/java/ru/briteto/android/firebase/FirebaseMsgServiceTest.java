/*
 * Tests of the push messaging service and of the app's start. The message helper builds a
 * RemoteMessage from a bundle, with or without a notification part. A notification appears only
 * when that part is present. tap() hands the notification's saved intent to MainActivity and
 * returns the VIEW intent it starts for the message's redirect_url. A new messaging token is
 * stored at once, and posted to the network only once auth is set.
 */
package ru.briteto.android.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.briteto.android.Backend;
import ru.briteto.android.BritetoApplication;
import ru.briteto.android.MainActivity;
import ru.briteto.android.alibrasdk.FakeNetworkWorker;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.login.AuthInfo;
import ru.briteto.android.login.AuthType;

/** Push messages and the messaging token; the app's start with crash reporting and analytics. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMsgServiceTest {

    /**
     * A fresh application per test; each test instance also creates its own service below.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    private static final String SPANISH = "https://example.com/spanish";
    private static final String FRENCH = "https://example.com/french";

    private final FirebaseMsgService mService = Robolectric.buildService(FirebaseMsgService.class).create().get();

    private NotificationManager manager() {
        return (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    /**
     * The gcm.n.* keys give the RemoteMessage a notification with this title and body; without
     * them the message carries data only.
     */
    private static RemoteMessage message(boolean withNotification, String url) {
        Bundle bundle = new Bundle();
        if (withNotification) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "New course");
            bundle.putString("gcm.n.body", "Spanish is here");
        }
        // redirect_url is set in both forms, so the silent message differs from the shown one only
        // by its notification part.
        bundle.putString("redirect_url", url);
        return new RemoteMessage(bundle);
    }

    /** Taps the notification; what MainActivity then opens. */
    private static Intent tap(Notification shown) {
        // The pending intent's saved intent becomes MainActivity's launch intent, exactly as a tap
        // would deliver it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pushShowsNotificationThatOpensItsAddress() throws Exception {
        // The notification permission is granted first, so whether a notification appears depends
        // only on the message.
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        mService.onMessageReceived(message(false, SPANISH));
        // A data-only message posts nothing.
        assertTrue(notifications().isEmpty());

        mService.onMessageReceived(message(true, SPANISH));
        // The "Push" channel exists once the first notification is shown.
        assertNotNull(manager().getNotificationChannel("Push"));
        Notification shown = notifications().get(0);
        assertEquals("New course", shadowOf(shown).getContentTitle());
        assertEquals("Spanish is here", shadowOf(shown).getContentText());

        Intent opened = tap(shown);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(SPANISH, opened.getDataString());
    }

    @Test
    public void laterPushBeforeTheTapOpensItsOwnAddress() {
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        mService.onMessageReceived(message(true, SPANISH));
        mService.onMessageReceived(message(true, FRENCH));
        // The second message replaces the first rather than adding one, and its tap opens its own
        // address.
        assertEquals(1, notifications().size());
        assertEquals(FRENCH, tap(notifications().get(0)).getDataString());
    }

    @Test
    public void newTokenIsKeptAndSentOnlyWhenSignedIn() throws Exception {
        // install() replaces the network layer with one that records every post in network.posts.
        FakeNetworkWorker network = FakeNetworkWorker.install();
        mService.onNewToken("token-1");
        assertEquals("token-1", BritetoApp.getFirebaseToken());
        // The token is kept locally, but with no auth set nothing is posted.
        assertTrue(network.posts.isEmpty());

        BritetoApp.setAuth(new AuthInfo("auth", "42", AuthType.EMAIL_AUTH, "user@example.com"));
        mService.onNewToken("token-2");
        // Polled, because the post happens asynchronously; a post must name both AddFirebaseToken
        // and the new token.
        Backend.await(() -> network.posts.stream().anyMatch(p -> p.contains("AddFirebaseToken") && p.contains("token-2")));
    }

    @Test
    public void appStartsWithCrashReportingAndAnalytics() {
        // Checked on the application Robolectric has already started, without calling anything
        // else.
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        assertNotNull(((BritetoApplication) mApp).getTracker());
    }
}

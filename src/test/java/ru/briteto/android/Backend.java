package ru.briteto.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import ru.briteto.android.alibrasdk.FakeNetworkWorker;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.database.DatabaseCaller;
import ru.briteto.android.alibrasdk.login.AuthResult;
import ru.briteto.android.alibrasdk.network.HttpResult;
import ru.briteto.android.alibrasdk.network.NetworkWorkerImpl;
import ru.briteto.android.login.AuthInfo;
import ru.briteto.android.login.AuthType;
import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend replacement of stubs/server, started once for the test JVM, with the app
 * pointed at it; signing in through the app's own LoginService; following the activities a screen
 * starts, as Android would.
 */
public final class Backend {
    private static BackendServer sServer;

    private Backend() {
    }

    /** Starts the replacement (once) and has the app's NetworkWorkerImpl talk to it, in a phone's order. */
    public static BackendServer start() throws Exception {
        // One server for the whole test JVM; later calls reuse it.
        if (sServer == null) {
            // Port 0; the address actually used is read back through baseUrl.
            sServer = BackendServer.start(0);
        }
        // Set on every call, so each test points the app at the server again.
        System.setProperty("briteto.api.base", sServer.baseUrl());
        // Replaced on every call, so every test posts through the phone-order worker.
        FakeNetworkWorker.set(new PhoneNetworkWorker());
        return sServer;
    }

    /**
     * NetworkWorkerImpl that hands the server's answer back only once the database work queued before
     * it has run, as on a phone, where the network answers after the local database: the replacement
     * on this machine answers within milliseconds, sooner than a test's first database open.
     */
    private static final class PhoneNetworkWorker extends NetworkWorkerImpl {
        @Override
        public HttpResult post(String login, String password, String data, String path) throws IOException {
            HttpResult result = super.post(login, password, data, path);
            try {
                // The field is read by reflection with access checks turned off.
                Field executor = DatabaseCaller.class.getDeclaredField("EXECUTOR");
                executor.setAccessible(true);
                ((ExecutorService) executor.get(null)).submit(() -> { }).get();
            } catch (Exception e) {
                // Any failure of the wait is reported as the IOException that post declares.
                throw new IOException(e);
            }
            return result;
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        FakeNetworkWorker.await(done);
    }

    /** Signs in as a new anonymous account (Authorization "skip") and, when appType is given, chooses that course. */
    public static void signIn(String appType) throws Exception {
        // Signing in needs the server and the phone-order worker to be in place.
        start();
        FakeNetworkWorker.Events events = new FakeNetworkWorker.Events();
        // Registered before skip, so an AuthResult posted at once is not missed.
        EventBus.getDefault().register(events);
        BritetoServices.login().skip();
        await(() -> events.count(AuthResult.class) > 0);
        // Unregistered so that later events do not land in this collector.
        EventBus.getDefault().unregister(events);
        AuthResult result = events.first(AuthResult.class);
        // The first AuthResult is stored as an anonymous skip sign-in, with no extra data.
        BritetoApp.setAuth(new AuthInfo(result, AuthType.SKIP, null));
        if (appType != null) {
            // With null the user stays signed in but has no course.
            BritetoData.setAppType(appType, RuntimeEnvironment.getApplication());
        }
    }

    /** Starts the activity that `from` asked for and brings it to the resumed state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // An activity started from the application context is recorded on the application, not on
        // the activity.
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The intent must name an explicit component; an implicit one has no class to build.
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        // Runs the work posted to the main thread, so the new screen has finished its first
        // layout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so blank labels add no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, which gives top-to-bottom order for plain vertical
            // layouts.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

package ru.briteto.android;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Arrays;

import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoCacher;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoListener;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.services.AnalyticsService;
import ru.briteto.android.alibrasdk.services.LoginService;
import ru.briteto.android.login.AuthType;

/**
 * Robolectric's application for the tests (picked up by its name): it does what Android does before
 * Application.onCreate and Robolectric leaves out. Each test is a new process on Android, while
 * Robolectric keeps the app's classes loaded between tests, so the statics a process starts
 * without are cleared first; then the manifest's content providers are started in initOrder, as
 * ActivityThread does.
 */
public class TestBritetoApplication extends BritetoApplication {

    @Override
    public void onCreate() {
        // Taken first because super.onCreate puts a different handler in its place.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Runs before any provider or super.onCreate, so both start from the state of a new
        // process.
        freshProcess();
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                // Highest initOrder first; for example, 10 is started before 0.
                Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
                // Uses the no-arg constructor; attachInfo also calls the provider's onCreate.
                for (ProviderInfo info : providers) {
                    ((android.content.ContentProvider) Class.forName(info.name).getDeclaredConstructor()
                            .newInstance()).attachInfo(this, info);
                }
            }
        } catch (Exception e) {
            // A provider that cannot be found or made fails the test at startup.
            throw new RuntimeException(e);
        }
        // Runs after the providers, the order a device uses.
        super.onCreate();
        // Crashlytics puts its own handler in front; a report from a background thread of a finished
        // test must not end the test JVM, so Robolectric's handler is put back.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Closes ORMLite's old helper, then resets each static to the value a new process has. A new
     * EventBus keeps subscribers of an earlier test from getting events. Butterknife's debouncer
     * is enabled again in case a click's re-enabling post never ran, which would swallow the next
     * test's first click.
     */
    private static void freshProcess() {
        try {
            Field helper = OpenHelperManager.class.getDeclaredField("helper");
            helper.setAccessible(true);
            // Closed before being dropped so its database connection is not left open into the
            // next test.
            if (helper.get(null) != null) {
                ((OrmLiteSqliteOpenHelper) helper.get(null)).close();
            }
            set(OpenHelperManager.class, "helper", null);
            set(OpenHelperManager.class, "instanceCount", 0);
            set(BritetoData.class, "sDatabaseHelper", null);
            set(BritetoData.class, "mAppType", null);
            set(BritetoListener.class, "sDatabaseHelper", null);
            set(BritetoCacher.class, "sDatabaseHelper", null);
            set(BritetoApp.class, "sAuthInfo", null);
            set(BritetoApp.class, "sCourseParameters", null);
            set(BritetoApp.class, "sFirebaseToken", null);
            set(BritetoApp.class, "sIsOffline", false);
            set(LoginService.class, "mLastAuthType", AuthType.SKIP);
            set(EventBus.class, "defaultInstance", null);
            set(DebouncingOnClickListener.class, "enabled", true);
            // These are instance fields of the object BritetoServices.analytics() returns: int
            // fields become 0, all others null.
            for (String counter : new String[]{"mRepeatedThemes", "mRatingAlertThreshold", "mRatingAlertForbidden"}) {
                Field field = AnalyticsService.class.getDeclaredField(counter);
                field.setAccessible(true);
                field.set(BritetoServices.analytics(), field.getType() == int.class ? (Object) 0 : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static fields only, because the target is null. A renamed field throws NoSuchFieldException,
     * so the rename fails every test at startup.
     */
    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

/*
 * Application subclass that, when the process starts, stores the application context in a static
 * field and initialises BritetoApp. It then registers Icepick as the Bridge saved-state handler,
 * creates a Google Analytics tracker, and turns on Crashlytics tagged with the signed-in user's
 * id. MultiDex is installed in attachBaseContext, which the platform calls before onCreate, so
 * every later step can load classes from secondary dex files. getContext and getTracker return
 * null until onCreate has run.
 */
package ru.briteto.android;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.livefront.bridge.Bridge;
import com.livefront.bridge.SavedStateHandler;

import icepick.Icepick;

import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.login.AuthInfo;

public class BritetoApplication extends Application {

    private static Context sContext;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // Runs before initCrashlytics, which reads the auth info through BritetoApp.
        BritetoApp.init(this);
        initBridge();
        initGoogleAnalytics();
        initCrashlytics();
    }

    private void initBridge() {
        // Bridge hands each save and restore to Icepick, so Icepick-annotated fields survive state
        // saves.
        Bridge.initialize(getApplicationContext(), new SavedStateHandler() {
            @Override
            public void saveInstanceState(@NonNull Object target, @NonNull Bundle state) {
                Icepick.saveInstanceState(target, state);
            }

            @Override
            public void restoreInstanceState(@NonNull Object target, @Nullable Bundle state) {
                Icepick.restoreInstanceState(target, state);
            }
        });
    }

    private void initCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        AuthInfo auth = BritetoApp.getAuth();
        // When nobody is signed in, reports carry no user id.
        if (auth != null) {
            FirebaseCrashlytics.getInstance().setUserId(auth.getId());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static Context getContext() {
        return sContext;
    }

    private void initGoogleAnalytics () {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        mTracker = analytics.newTracker(R.xml.ga_global_tracker);
        mTracker.enableAdvertisingIdCollection(true);
    }

    public Tracker getTracker() {
        return mTracker;
    }
}

/*
 * Keeps process-wide state in static fields: saved authentication, the shared Gson with its
 * response deserializers, the network worker, offline status, cached course parameters and the
 * Firebase token. init must run first, because getAuth, setAuth, exitAuth and the Firebase token
 * methods read sApplication. Authentication is stored in a private "auth" preferences file and
 * mirrored in sAuthInfo. If the id or token is missing, a default identity is used, and
 * isAuthenticated treats it as signed out.
 */
package ru.briteto.android.alibrasdk.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.Date;

import ru.briteto.android.alibrasdk.network.NetworkWorker;
import ru.briteto.android.alibrasdk.network.NetworkWorkerImpl;
import ru.briteto.android.alibrasdk.pojo.model.ThemeStatus;
import ru.briteto.android.alibrasdk.pojo.responses.AddFirebaseTokenBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.AddFirebaseTokenBooleanResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.BuyingBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.BuyingBooleanResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.CategoriesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.CategoryResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.CoursesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.CoursesResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.DateDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.LearnedBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.LearnedBooleanResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.LocationBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.LocationBooleanResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.MyCoursesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.MyCoursesResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.RemoveFirebaseTokenBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.RemoveFirebaseTokenBooleanResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.RepeatBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.RepeatBooleanResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.SendComplaintResponse;
import ru.briteto.android.alibrasdk.pojo.responses.SendCompliantResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesStatusResponseDeserializer;
import ru.briteto.android.alibrasdk.pojo.responses.WordsResponse;
import ru.briteto.android.alibrasdk.pojo.responses.WordsResponseDeserializer;
import ru.briteto.android.busevents.NetworkAvailabilityChanged;
import ru.briteto.android.login.AuthInfo;
import ru.briteto.android.login.AuthType;
import ru.briteto.android.themes.CourseParameters;

public class BritetoApp {
    private static final String IS_LOCATION_SENT_PREF_KEY = "is_location_sent";
    private static final String AUTH_PREF_FILE_NAME = "auth";
    private static final String AUTH_ID_PREF_KEY = "auth.id";
    private static final String AUTH_TOKEN_PREF_KEY = "auth.token";
    private static final String AUTH_TYPE_PREF_KEY = "auth.type";
    private static final String AUTH_EMAIL_CONFIRMED_PREF_KEY = "auth.email_confirmed";
    private static final String AUTH_ADDITIONAL_INFO_PREF_KEY = "auth.additionalInfo";
    private static final String FIREBASE_TOKEN_KEY = "firebase.token";
    /**
     * Fallback id used when none is stored; isAuthenticated compares against it.
     */
    private static final String AUTH_DEFAULT_ID = "admin";
    private static final String AUTH_DEFAULT_TOKEN = "YOUR_DEFAULT_AUTH_TOKEN";

    public static final String APPLICATION_TYPE = "sky";

    /** Statics */
    private static Gson sGson;
    public static Application sApplication;
    private static AuthInfo sAuthInfo;
    private static BritetoListener sBritetoListener;
    private static NetworkWorker sNetworkWorker;
    private static CourseParameters sCourseParameters;
    private static String sFirebaseToken;
    /**
     * Starts false; changes go through setIsOffline so that listeners are told.
     */
    private static boolean sIsOffline;

    public static NetworkWorker getNetworkWorker() {
        // Created lazily under the class lock so concurrent first callers share one instance.
        if (sNetworkWorker == null) {
            synchronized (BritetoApp.class) {
                if (sNetworkWorker == null) {
                    sNetworkWorker = new NetworkWorkerImpl();
                }
            }
        }
        return sNetworkWorker;
    }

    /** initializes params */
    public static void init(Application application) {
        sBritetoListener = new BritetoListener();
        sBritetoListener.init();
        // Loads auth from the passed Application before sApplication is set, so this step does not
        // depend on the static field.
        loadAuthResult(application);
        initSettings(application);
        // Assigned last; the methods that read sApplication must not run before init returns.
        sApplication = application;
    }

    private static void initSettings(Application application) {
        // Each default is written only when its key is missing, so a saved choice is never
        // overwritten; both go only to the default preferences.
        boolean notif_exists = PreferenceManager.getDefaultSharedPreferences(application).contains("use notif");
        if (!notif_exists) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application).edit();
            editor.putBoolean("use notif", true);
            editor.apply();
        }

        boolean time_exists = PreferenceManager.getDefaultSharedPreferences(application).contains("time pref");
        if (!time_exists) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application).edit();
            editor.putString("time pref", "10:00");
            editor.apply();
        }
    }

    public static SharedPreferences getCoursePreferences(Context context, String appType) {
        // When hasAppType holds, each course gets its own file named after its app type;
        // initSettings writes no defaults there, so readers pass their own (true for "use notif",
        // "10:00" for "time pref").
        if (BritetoData.hasAppType(context))
            return context.getSharedPreferences(appType, Context.MODE_PRIVATE);
        else
            return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static AuthInfo loadAuthResult(Application application) {
        // After the first load the cached value is returned, so stored changes not made through
        // setAuth are not seen until exitAuth clears the cache.
        if (sAuthInfo != null) {
            return sAuthInfo;
        }
        SharedPreferences preferences = application.getSharedPreferences(AUTH_PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        String id = preferences.getString(AUTH_ID_PREF_KEY, null);
        String token = preferences.getString(AUTH_TOKEN_PREF_KEY, null);
        String type = preferences.getString(AUTH_TYPE_PREF_KEY, null);
        String additionalInfo = preferences.getString(AUTH_ADDITIONAL_INFO_PREF_KEY, null);

        // A missing or empty id or token replaces both with the default pair and forces the type
        // to UNKNOWN, even if a type was stored.
        final boolean auth_empty = TextUtils.isEmpty(id) || TextUtils.isEmpty(token);
        if (auth_empty) {
            id = AUTH_DEFAULT_ID;
            token = AUTH_DEFAULT_TOKEN;
        }

        // A stored type is parsed by enum name; a name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        final AuthType authType = auth_empty || TextUtils.isEmpty(type) ? AuthType.UNKNOWN : AuthType.valueOf(type);

        sAuthInfo = new AuthInfo(token, id, authType, additionalInfo);
        return sAuthInfo;
    }

    public static boolean isEmailConfirmed(Application application) {
        SharedPreferences preferences = application.getSharedPreferences(AUTH_PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        // Defaults to false; kept in the auth file, so exitAuth clears it as well.
        return preferences.getBoolean(AUTH_EMAIL_CONFIRMED_PREF_KEY, false);
    }

    public static void setIsEmailConfirmed(boolean isConfirmed, Application application) {
        SharedPreferences.Editor editor = application.getSharedPreferences(AUTH_PREF_FILE_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(AUTH_EMAIL_CONFIRMED_PREF_KEY, isConfirmed);
        editor.apply();
    }

    public static Gson getGson() {
        // Built once on first use under the class lock; each registered deserializer handles one
        // response type, and Date fields go through DateDeserializer.
        if (sGson == null) {
            synchronized (BritetoApp.class) {
                if (sGson == null) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(BooleanResponse.class, new BooleanResponseDeserializer());
                    builder.registerTypeAdapter(LearnedBooleanResponse.class, new LearnedBooleanResponseDeserializer());
                    builder.registerTypeAdapter(RepeatBooleanResponse.class, new RepeatBooleanResponseDeserializer());
                    builder.registerTypeAdapter(LocationBooleanResponse.class, new LocationBooleanResponseDeserializer());
                    builder.registerTypeAdapter(BuyingBooleanResponse.class, new BuyingBooleanResponseDeserializer());
                    builder.registerTypeAdapter(CategoriesResponse.class, new CategoryResponseDeserializer());
                    builder.registerTypeAdapter(ThemesResponse.class, new ThemesResponseDeserializer());
                    builder.registerTypeAdapter(ThemeStatus.class, new ThemesStatusResponseDeserializer());
                    builder.registerTypeAdapter(WordsResponse.class, new WordsResponseDeserializer());
                    builder.registerTypeAdapter(Date.class, new DateDeserializer());
                    builder.registerTypeAdapter(AddFirebaseTokenBooleanResponse.class, new AddFirebaseTokenBooleanResponseDeserializer());
                    builder.registerTypeAdapter(RemoveFirebaseTokenBooleanResponse.class, new RemoveFirebaseTokenBooleanResponseDeserializer());
                    builder.registerTypeAdapter(CoursesResponse.class, new CoursesResponseDeserializer());
                    builder.registerTypeAdapter(MyCoursesResponse.class, new MyCoursesResponseDeserializer());
                    builder.registerTypeAdapter(SendComplaintResponse.class, new SendCompliantResponseDeserializer());

                    sGson = builder.create();
                }
            }
        }
        return sGson;
    }

    /** Get authentication details */
    public static AuthInfo getAuth() {
        // After exitAuth this reloads from the emptied file and returns the default identity.
        return loadAuthResult(sApplication);
    }

    /** Save authentication details */
    public static void setAuth(AuthInfo authInfo) {
        // The in-memory value changes at once, while apply writes the file asynchronously, so
        // readers in this process see the update through sAuthInfo.
        sAuthInfo = authInfo;
        SharedPreferences.Editor editor = sApplication.getSharedPreferences(AUTH_PREF_FILE_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(AUTH_ID_PREF_KEY, authInfo.getId());
        editor.putString(AUTH_TOKEN_PREF_KEY, authInfo.getToken());
        editor.putString(AUTH_TYPE_PREF_KEY, authInfo.getAuthType().toString());
        editor.putString(AUTH_ADDITIONAL_INFO_PREF_KEY, authInfo.getAdditionalAuthInfo());
        editor.apply();
    }

    public static void updateAuthInfo(AuthType authType, String additionalInfo) {
        // Changes the cached object in place, then persists all four fields, including the current
        // id and token.
        AuthInfo authInfo = getAuth();
        authInfo.setAuthType(authType);
        authInfo.setAdditionalAuthInfo(additionalInfo);
        setAuth(authInfo);
    }

    /** Authenticated when the Auth ID is not the default admin id */
    public static boolean isAuthenticated() {
        // With no stored credentials getAuth yields the default id, so this returns false.
        return !getAuth().getId().equals(AUTH_DEFAULT_ID);
    }

    public static void exitAuth() {
        // Clearing the cache first makes the next getAuth reload from the cleared file; the local
        // database is then emptied, and a failure there is only printed.
        sAuthInfo = null;
        sApplication.getSharedPreferences(AUTH_PREF_FILE_NAME, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply();
        try {
            BritetoData.deleteEverything();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void setIsOffline(boolean isOffline) {
        // Posts only on a real change, and the event carries availability, the inverse of the
        // flag: going offline posts false.
        if (sIsOffline != isOffline) {
            sIsOffline = isOffline;
            EventBus.getDefault().post(new NetworkAvailabilityChanged(!sIsOffline));
        }
    }

    public static boolean isOffline() {
        return sIsOffline;
    }

    public static boolean isLocationSent(Application application) {
        // Stored in the default preferences, not the auth file, so exitAuth does not reset it.
        return PreferenceManager.getDefaultSharedPreferences(application).getBoolean(IS_LOCATION_SENT_PREF_KEY, false);
    }

    public static void setIsLocationSent(boolean isSent, Application application) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application).edit();
        editor.putBoolean(IS_LOCATION_SENT_PREF_KEY, isSent);
        editor.apply();
    }

    public static CourseParameters getCourseTheme(Context context) {
        final String courseAppType = BritetoData.getAppType(context);
        // Reused while the cached course id matches the current app type, rebuilt when it differs.
        if (sCourseParameters != null && sCourseParameters.getCourseId().equals(courseAppType)) {
            return sCourseParameters;
        }
        sCourseParameters = CourseParameters.getCourseParams(courseAppType);
        return sCourseParameters;
    }

    public static void setFirebaseToken(String firebaseToken) {
        // Stored first, then cached, so getFirebaseToken returns the new value without reading
        // preferences again.
        PreferenceManager.getDefaultSharedPreferences(sApplication)
                .edit()
                .putString(FIREBASE_TOKEN_KEY, firebaseToken)
                .apply();
        sFirebaseToken = firebaseToken;
    }

    public static String getFirebaseToken() {
        // A null cache triggers a read; if no token was ever saved it stays null, and the read
        // repeats on every call.
        if (sFirebaseToken == null) {
            sFirebaseToken = PreferenceManager.getDefaultSharedPreferences(sApplication)
                    .getString(FIREBASE_TOKEN_KEY, null);
        }
        return sFirebaseToken;
    }
}

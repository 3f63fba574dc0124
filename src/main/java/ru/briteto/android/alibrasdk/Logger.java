package ru.briteto.android.alibrasdk;

import android.util.Log;

/**
 * Logs one message under the "Briteto" tag, the tag the rest of the sdk logs with; callable from
 * any thread.
 */
public class Logger {

    /**
     * Every sdk log line shares this tag, so one logcat filter shows them all.
     */
    private static final String TAG = "Briteto";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

/*
 * Plain stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics of
 * play-services-analytics cannot be had whole here): hands out trackers that keep what the app
 * sends in memory. Nothing is sent over the network.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * The tracker settings resource (R.xml.ga_global_tracker in the app) is not read.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}

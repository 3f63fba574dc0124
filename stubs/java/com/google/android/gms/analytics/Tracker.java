/*
 * Plain stand-in for com.google.android.gms.analytics.Tracker (Google Analytics of
 * play-services-analytics cannot be had whole here): keeps the screen name and the hits sent, in
 * memory. Nothing is sent over the network.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String mScreenName;
    private boolean mAdvertisingIdCollection;
    private final List<Map<String, String>> mHits = new ArrayList<>();

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mAdvertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /**
     * Each hit is kept with the screen name set at the time it was sent.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (mScreenName != null) {
            hit.put("&cd", mScreenName);
        }
        mHits.add(hit);
    }

    /**
     * The library's Tracker has no such getter; only this stub keeps hits readable.
     */
    public List<Map<String, String>> getHits() {
        return mHits;
    }
}

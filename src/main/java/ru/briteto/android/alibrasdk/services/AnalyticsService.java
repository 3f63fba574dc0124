/*
 * Decides when to show a rating prompt by counting repeated themes against a threshold, unless a
 * forbidden flag is set. All three values live in the app's default SharedPreferences, with lazily
 * loaded in-memory copies. themeRepeated bumps the counter and shouldShowRatingAlert compares it
 * with the threshold. increaseRatingAlertThreshold pushes the next prompt later, and
 * setRatingAlertForbidden stops it for good. Complaints go out separately as a cached
 * "SendComplaint" request.
 */
package ru.briteto.android.alibrasdk.services;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.DataRequest;
import ru.briteto.android.alibrasdk.pojo.responses.SendComplaintResponse;
import ru.briteto.android.utils.DeviceUtils;

public class AnalyticsService {

    private static final String RATING_ALERT_THRESHOLD = "stats.rating.threshold";
    private static final String RATING_ALERT_FORBIDDEN = "stats.rating.forbidden";
    private static final String THEMES_REPEATED_KEY = "stats.repeated.themes";

    private static final int DEFAULT_RATING_ALERT_THRESHOLD = 10;
    private static final boolean DEFAULT_RATING_ALERT_FORBIDDEN = false;

    /**
     * Zero doubles as "not loaded yet" for both counters, so a stored zero is read back from
     * preferences on every access.
     */
    private int mRepeatedThemes = 0;
    private int mRatingAlertThreshold = 0;
    /**
     * Null means the flag has not been read from preferences yet.
     */
    private Boolean mRatingAlertForbidden;

    public void themeRepeated() {
        mRepeatedThemes = getRepeatedThemes() + 1;
        getPreferences().edit().putInt(THEMES_REPEATED_KEY, mRepeatedThemes).apply();
    }

    public boolean shouldShowRatingAlert() {
        // This is an equality test, not >=. With the default threshold of 10, the prompt is due
        // only when the count is exactly 10. At 11 it stays false until the threshold changes.
        return !getRatingAlertForbidden() && getRepeatedThemes() == getRatingAlertThreshold();
    }

    public void increaseRatingAlertThreshold() {
        // This checks the field rather than getRatingAlertThreshold(). If the threshold has not
        // been loaded, it starts from 10 and the first call stores 20 whatever value was saved.
        // After that, 20 becomes 40, then 80, and so on.
        if (mRatingAlertThreshold == 0) {
            mRatingAlertThreshold = DEFAULT_RATING_ALERT_THRESHOLD;
        }
        mRatingAlertThreshold *= 2;
        getPreferences().edit().putInt(RATING_ALERT_THRESHOLD, mRatingAlertThreshold).apply();
    }

    public void setRatingAlertForbidden() {
        mRatingAlertForbidden = true;
        getPreferences().edit().putBoolean(RATING_ALERT_FORBIDDEN, true).apply();
    }

    public void sendComplaint(String complaint, int rating) {
        DataRequest<SendComplaintResponse> request =
                new DataRequest<>(SendComplaintResponse.class, "SendComplaint");

        Map<String, Object> data = new HashMap<>();
        data.put("rating", rating);
        data.put("complaint", complaint);
        // Produces text of the form "<device name>, Android <version>" from DeviceUtils.
        data.put("os", DeviceUtils.getDeviceName() + ", Android " + DeviceUtils.getOSVersion());
        request.setData(data);
        request.setShouldBeCached(true);

        request.call();
    }

    private int getRepeatedThemes() {
        if (mRepeatedThemes == 0) {
            mRepeatedThemes = getPreferences().getInt(THEMES_REPEATED_KEY, 0);
        }
        return mRepeatedThemes;
    }

    private int getRatingAlertThreshold() {
        if (mRatingAlertThreshold == 0) {
            mRatingAlertThreshold = getPreferences().getInt(RATING_ALERT_THRESHOLD,
                    DEFAULT_RATING_ALERT_THRESHOLD);
        }
        return mRatingAlertThreshold;
    }

    private boolean getRatingAlertForbidden() {
        if (mRatingAlertForbidden == null) {
            mRatingAlertForbidden = getPreferences().getBoolean(RATING_ALERT_FORBIDDEN,
                    DEFAULT_RATING_ALERT_FORBIDDEN);
        }
        return mRatingAlertForbidden;
    }

    private SharedPreferences getPreferences() {
        // BritetoApp.sApplication must be set before any method here touches preferences.
        return PreferenceManager.getDefaultSharedPreferences(BritetoApp.sApplication.getApplicationContext());
    }

}

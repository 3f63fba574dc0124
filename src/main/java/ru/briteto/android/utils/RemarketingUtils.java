/*
 * Sends one remarketing request on a pool thread. It reads the advertising ID, the
 * limit-ad-tracking flag and the app version name, fills URL_FORMAT with them and issues a GET
 * through the shared network worker. A response code other than 200 is only logged, and any
 * exception in these steps is printed and swallowed, so init never throws to its caller.
 */
package ru.briteto.android.utils;

import android.app.Application;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.network.HttpResult;

public class RemarketingUtils {

    private static final String BASE_URL = "https://www.googleadservices.com/pagead/conversion";
    private static final String TRACKING_ID = "YOUR_CONVERSION_ID";
    private static final String BUNDLE_ID = "ru.briteto.android";
    /**
     * The placeholders, in order, are the base URL, tracking ID, advertising ID as rdid, lat as 1
     * or 0, bundle ID and app version; limited ad tracking gives lat=1.
     */
    private static final String URL_FORMAT = "%s/%s/?rdid=%s&lat=%s&bundleid=%s&idtype=advertisingid&remarketing_only=1&appversion=%s";

    public static void init(Application app) {
        // Runs off the main thread because getAdvertisingIdInfo blocks and refuses to run on it;
        // the application is passed in as the task parameter.
        new AsyncTask<Application, Void, Void>() {
            @Override
            protected Void doInBackground(Application... applications) {
                try {
                    Application app = applications[0];
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(app);
                    String advertisingId = idInfo.getId();
                    boolean limitAdTracking = idInfo.isLimitAdTrackingEnabled();
                    String appversion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
                    String result = String.format(URL_FORMAT, BASE_URL, TRACKING_ID, advertisingId, limitAdTracking ? 1 : 0, BUNDLE_ID, appversion);

                    HttpResult httpResult = BritetoApp.getNetworkWorker().get(result);
                    if (httpResult.getResponseCode() != 200) {
                        Logger.e("Error: Bad request with code:" + httpResult.getResponseCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, app);
    }
}

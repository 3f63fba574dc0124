/*
 * Subscribes to the default EventBus and, when statistics, categories, courses or the user's own
 * courses responses are posted, saves their data through BritetoData. Each handler first drops
 * results whose isOk is false, then hands the data to storage. Exceptions thrown while saving are
 * printed rather than propagated, so a failed save never reaches whoever posted the event.
 */
package ru.briteto.android.alibrasdk.base;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import de.greenrobot.event.EventBus;

import ru.briteto.android.BritetoApplication;
import ru.briteto.android.alibrasdk.database.DatabaseHelper;
import ru.briteto.android.alibrasdk.pojo.responses.CategoriesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.CoursesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.MyCoursesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.StatisticsResponse;

/**
 * Слушатель событий и автообновление данных.
 */
public class BritetoListener {

    private static DatabaseHelper sDatabaseHelper = null;

    private static DatabaseHelper getHelper() {
        if (sDatabaseHelper == null) {
            sDatabaseHelper = OpenHelperManager.getHelper(BritetoApplication.getContext(), DatabaseHelper.class);
        }

        return sDatabaseHelper;
    }

    /**
     * Must run before responses are posted, since the onEvent handlers receive nothing until this
     * registration is done.
     */
    public void init() {
        EventBus.getDefault().register(this);
    }

    public void onEvent(StatisticsResponse response) {
        if (!response.isOk()) {
            return;
        }

        try {
            BritetoData.saveStats(response, BritetoApp.sApplication);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(CategoriesResponse response) {
        // A null response is what BaseResult.isFromCache reports as cached, so categories that
        // came from the cache are not written back.
        if (!response.isOk() || response.getJsonRpcResponse() == null) {
            return;
        }

        try {
            BritetoData.saveCategories(response.getCategories());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(CoursesResponse response) {
        // isOk alone accepts a cached result (no response and no error counts as success), so
        // isFromCache is checked as well to avoid re-saving cached courses.
        if (!response.isOk() || response.isFromCache()) {
            return;
        }

        try {
            BritetoData.saveCourses(response.getCourses());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(MyCoursesResponse response) {
        if (!response.isOk() || response.isFromCache()) {
            return;
        }

        try {
            // A successful response can still carry no list; the null check keeps saveMyCourses
            // from receiving null.
            if (response.getMyCourses() != null) {
                BritetoData.saveMyCourses(response.getMyCourses());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Runs a DatabaseRequest off the main thread and delivers its result through the default EventBus.
 * call wraps the request in an AsyncTask on one shared single-thread executor, so requests run one
 * at a time in submission order. doInBackground runs the request with the application context and
 * logs its duration. onPostExecute posts the result, or a DATABASE_LOAD_ERROR result if an
 * SQLException occurred.
 */
package ru.briteto.android.alibrasdk.database;

import android.os.AsyncTask;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BaseResult;
import ru.briteto.android.alibrasdk.base.EmptyResultCreator;
import ru.briteto.android.alibrasdk.constants.ErrorCodes;
import ru.briteto.android.alibrasdk.pojo.databaserequests.DatabaseRequest;

public class DatabaseCaller {

    /**
     * Shared by every call, so a slow request delays all those queued behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static <Result extends BaseResult> void call(final DatabaseRequest<Result> request) {

        new AsyncTask<Void, Void, Result>() {

            @Override
            protected Result doInBackground(Void... params) {
                Log.d("Briteto-thread","Database operations on thread: " + Thread.currentThread().getName());
                try {
                    long requestStart = System.currentTimeMillis();
                    Result result = request.request(BritetoApp.sApplication.getApplicationContext());
                    Logger.d("Db request took " + (System.currentTimeMillis() - requestStart));
                    return result;
                } catch (SQLException e) {
                    e.printStackTrace();
                    // Subscribers still get an event of the same type on SQLException, so they
                    // must check its error rather than wait for a post that never comes.
                    return createFailedResult();
                }
            }

            private Result createFailedResult() {
                try {
                    // Needs a parameterless constructor on the result class; otherwise a
                    // RuntimeException escapes the worker thread and nothing is posted.
                    Result result = EmptyResultCreator.createObject(request.getResultClass());
                    result.setError(new ru.briteto.android.alibrasdk.pojo.Error(ErrorCodes.DATABASE_LOAD_ERROR));
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException("Couldn't create Result object. Result object must have parameterless constructor.", e);
                }
            }


            @Override
            protected void onPostExecute(Result result) {
                // Runs on the main thread after doInBackground returns, so the post starts there.
                EventBus.getDefault().post(result);
            }
        }.executeOnExecutor(EXECUTOR);
    }
}

/*
 * Runs one JSON-RPC call per invocation in a background AsyncTask and returns a typed result
 * object. Network and parse failures are not thrown to the caller; they become error codes in the
 * result's JsonRpcResponse. All calls share one single-thread executor, so requests run strictly
 * one after another. Before each online request, previously stored bodies are replayed; when
 * offline or on an I/O failure, cacheable requests are stored for that replay. On success the
 * result first reaches the optional async listener on the worker thread, then the main listener
 * and EventBus on the UI thread.
 */
package ru.briteto.android.alibrasdk.network;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BaseResult;
import ru.briteto.android.alibrasdk.base.EmptyResultCreator;
import ru.briteto.android.alibrasdk.base.Request;
import ru.briteto.android.alibrasdk.constants.ErrorCodes;
import ru.briteto.android.alibrasdk.pojo.Error;
import ru.briteto.android.alibrasdk.pojo.model.CachedRequest;

public class Caller<Result extends BaseResult> {

    /**
     * Static and single-threaded, so every Caller instance queues onto the same worker thread and
     * one call's replay and request never overlap another call's.
     */
    private static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public Caller() {
    }

    /**
     * Overload with no async listener, so the result arrives only through onPostExecute.
     */
    public void call(Request request, CallerListener<Result> listener, Class<Result> resultClass) {
        call(request, listener, null, resultClass);
    }

    /**
     * resultClass is needed at runtime because the generic Result type is erased; it drives both
     * Gson deserialization and creation of empty error results.
     */
    public void call(final Request request, final CallerListener<Result> listener,
                     final CallerListener<Result> asyncListener, final Class<Result> resultClass) {
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                Log.d("Briteto-thread", "Network operations on thread: " + Thread.currentThread().getName());
                String json = createJsonPostString(request);
                // Offline short-circuit: no HTTP is attempted and stored requests are not
                // replayed; the request is stored if cacheable and an error result comes back.
                if (!BritetoApp.getNetworkWorker().isNetworkAvailable()) {
                    return cacheIfNeededAndCreateError(json);
                }
                // Replays stored requests before this one so queued work reaches the server first;
                // replay failures are swallowed and do not affect this call.
                sendCached();
                try {
                    HttpResult httpResult = BritetoApp.getNetworkWorker().post(BritetoApp.getAuth().getId(),
                            BritetoApp.getAuth().getToken(), json, request.getPath());
                    BritetoApp.setIsOffline(false);
                    try {
                        JsonObject object = new JsonParser().parse(httpResult.getResponse()).getAsJsonObject();
                        Log.d("RESPONSE", object.toString());
                        JsonRpcResponse rpcResponse = new JsonRpcResponse();
                        // The error and HTTP status are recorded even when a result is also
                        // present, so callers must inspect the JsonRpcResponse instead of treating
                        // a non-null result as success.
                        fillError(httpResult, object, rpcResponse);
                        // A reply with no result member, such as a pure error reply, still yields
                        // a non-null Result built by EmptyResultCreator.
                        if (object.get("result") == null) {
                            return createEmptyResultWithJsonRpcResponse(rpcResponse);
                        }
                        Result result = BritetoApp.getGson().fromJson(object.get("result"), resultClass);
                        result.setJsonRpcResponse(rpcResponse);
                        // Runs on the background thread before onPostExecute; an exception thrown
                        // here is caught below and turns the call into a JSON_PARSER_ERROR result.
                        if (asyncListener != null) {
                            asyncListener.onResult(result);
                        }
                        return result;
                    } catch (Exception e) {
                        e.printStackTrace();
                        JsonRpcResponse jsonRpcResponse = new JsonRpcResponse();
                        jsonRpcResponse.setError(new Error(ErrorCodes.JSON_PARSER_ERROR));
                        return createEmptyResultWithJsonRpcResponse(jsonRpcResponse);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return cacheIfNeededAndCreateError(json);
                }
            }

            // Returns REQUEST_CACHE_ERROR only when storing failed; otherwise NO_NETWORK, whether
            // or not the request was cacheable.
            private Result cacheIfNeededAndCreateError(String json) {
                try {
                    if (request.shouldBeCached()) {
                        BritetoData.cacheRequest(request.getPath(), json);
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                    return createError(ErrorCodes.REQUEST_CACHE_ERROR);
                }
                return createError(ErrorCodes.NO_NETWORK);
            }

            private void fillError(HttpResult httpResult, JsonObject object, JsonRpcResponse rpcResponse) {
                Error error = BritetoApp.getGson().fromJson(object.get("error"), Error.class);
                ErrorCodes.logError(error);
                rpcResponse.setNetworkStatus(httpResult.getResponseCode());
                rpcResponse.setError(error);
            }

            @Override
            protected void onPostExecute(Result result) {
                if (listener != null) {
                    listener.onResult(result);
                }
                EventBus.getDefault().post(result);
            }

            // Uses the request's data as params when present; otherwise the Request object itself
            // is serialized as params.
            private String createJsonPostString(Request jpcall) {
                JsonRpcRequest jsonRpcRequest = null;
                if (jpcall.getData() == null) {
                    jsonRpcRequest = new JsonRpcRequest(jpcall.getMethod(), jpcall);
                } else {
                    jsonRpcRequest = new JsonRpcRequest(jpcall.getMethod(), jpcall.getData());
                }
                return BritetoApp.getGson().toJson(jsonRpcRequest);
            }

            private Result createError(int errorCode) {
                Error error = new Error();
                error.setCode(errorCode);
                JsonRpcResponse jsonRpcResponse = new JsonRpcResponse();
                jsonRpcResponse.setError(error);
                return createEmptyResultWithJsonRpcResponse(jsonRpcResponse);
            }

            // resultClass must be instantiable through EmptyResultCreator; a failure is rethrown
            // as RuntimeException, which escapes doInBackground.
            private Result createEmptyResultWithJsonRpcResponse(JsonRpcResponse jsonRpcResponse) {
                try {
                    Result result = EmptyResultCreator.createObject(resultClass);
                    result.setJsonRpcResponse(jsonRpcResponse);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(
                            "Couldn't create Result object. Result object must have parameterless constructor.", e);
                }
            }
        }.executeOnExecutor(EXECUTOR);
    }

    /**
     * Posts each stored body to its stored path and deletes it only on a 2xx status, so other
     * statuses stay queued for the next replay. Any exception ends the loop and leaves the
     * remaining entries for a later call.
     */
    private void sendCached() {
        try {
            List<CachedRequest> requests = BritetoData.getCachedRequests();
            for (CachedRequest cachedRequest : requests) {
                HttpResult httpResult = BritetoApp.getNetworkWorker().post(BritetoApp.getAuth().getId(),
                        BritetoApp.getAuth().getToken(), cachedRequest.getBody(), cachedRequest.getPath());
                if (httpResult != null && httpResult.getResponseCode() >= 200 && httpResult.getResponseCode() < 300) {
                    BritetoData.deleteCachedRequest(cachedRequest.getId());
                }
            }
        } catch (Exception e) {
            Logger.e("Failed to send cached");
            e.printStackTrace();
        }

    }

    /**
     * Envelope serialized by Gson; jsonrpc and id are the same for every call, and only method and
     * params vary.
     */
    class JsonRpcRequest {
        @SerializedName("jsonrpc")
        final String jsonRpc = "2.0";
        @SerializedName("id")
        final String id = "1";
        @SerializedName("method")
        String method;
        @SerializedName("params")
        Object params;
        JsonRpcRequest(String method, Object params) {
            this.method = method;
            this.params = params;
        }
    }

}

package ru.briteto.android.alibrasdk.base;

import ru.briteto.android.alibrasdk.constants.ErrorCodes;
import ru.briteto.android.alibrasdk.network.JsonRpcResponse;
import ru.briteto.android.alibrasdk.pojo.Error;

/**
 * Базовый результат запроса.
 */
public abstract class BaseResult {

    JsonRpcResponse mJsonRpcResponse;

    Error mError;

    public JsonRpcResponse getJsonRpcResponse() {
        return mJsonRpcResponse;
    }

    /**
     * Overwrites any error set earlier with the one carried by the response; passing null throws
     * NullPointerException.
     */
    public void setJsonRpcResponse(JsonRpcResponse jsonRpcResponse) {
        mJsonRpcResponse = jsonRpcResponse;
        mError = mJsonRpcResponse.getError();
    }

    /**
     * Возвращает HTTP статус.
     *
     * @return HTTP статус.
     */
    public int getNetworkStatus() {
        // Throws NullPointerException on a cached result; check isFromCache first.
        return mJsonRpcResponse.getNetworkStatus();
    }

    /**
     * Проверяет, отработал ли запрос успешно.
     *
     * @return true, если запрос отработал успешно (HTTP статус 2хх) и отсутствует ошибка, иначе false.
     */
    public boolean isOk() {
        // A cached result has no JSON-RPC response, so success depends only on whether an error
        // was set.
        if (mJsonRpcResponse == null) {
            return mError == null;
        }

        // Example: status 204 with no error is ok; 304 or 200 with an error is not.
        int httpStatus = getJsonRpcResponse().getNetworkStatus();

        return httpStatus >= 200 &&
                httpStatus < 300 &&
                getError() == null;
    }

    /**
     * Возвращает id запроса.
     *
     * @return id запроса.
     */
    public Integer getJsonRpcId() {
        return mJsonRpcResponse.getJsonRpcId();
    }
    /**
     * Возвращает ошибку.
     *
     * @return ошибка, при ее отсутствии возвращает null.
     */
    public Error getError() {
        return mError;
    }

    public void setError(Error error) {
        mError = error;
    }

    /**
     * Being from cache means simply that no network response was attached.
     */
    public boolean isFromCache() {
        return mJsonRpcResponse == null;
    }

    /**
     * Проверяет, засечена ли ошибка отсутствия сети.
     *
     * @return true, если засечена ошибка отсутствия сети.
     */
    public boolean isNoNetwork() {
        return mError != null && mError.getCode() == ErrorCodes.NO_NETWORK;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "mJsonRpcResponse=" + mJsonRpcResponse +
                ", mError=" + mError +
                '}';
    }
}

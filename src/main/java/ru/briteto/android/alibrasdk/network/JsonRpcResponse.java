/*
 * Holds the outcome metadata that Caller attaches to every result: the HTTP status, an optional
 * JSON-RPC id and the error. The @Parcel annotation and package-private fields let
 * JsonRpcResponse$$Parcelable copy the fields directly.
 */
package ru.briteto.android.alibrasdk.network;

import org.parceler.Parcel;

import ru.briteto.android.alibrasdk.pojo.Error;

@Parcel
public class JsonRpcResponse {
    /**
     * Stays 0 for results built without an HTTP reply, such as offline errors.
     */
    int mNetworkStatus;
    Integer mJsonRpcId;
    Error mError;

    public JsonRpcResponse() {
    }

    public int getNetworkStatus() {
        return mNetworkStatus;
    }

    public void setNetworkStatus(int networkStatus) {
        mNetworkStatus = networkStatus;
    }

    public Integer getJsonRpcId() {
        return mJsonRpcId;
    }

    public void setJsonRpcId(Integer jsonRpcId) {
        mJsonRpcId = jsonRpcId;
    }

    public Error getError() {
        return mError;
    }

    public void setError(Error error) {
        mError = error;
    }

    @Override
    public String toString() {
        return "JsonRpcResponse{" +
                "mNetworkStatus=" + mNetworkStatus +
                ", mJsonRpcId=" + mJsonRpcId +
                ", mError=" + mError +
                '}';
    }
}

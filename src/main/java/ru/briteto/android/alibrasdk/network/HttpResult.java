/*
 * Pairs a response body with its HTTP status code, as returned by NetworkWorker calls; the
 * no-argument constructor leaves the body null and the code 0.
 */
package ru.briteto.android.alibrasdk.network;

public class HttpResult {
    private String mResponse;
    private int mResponseCode;

    public HttpResult() {
    }

    public HttpResult(String response, int responseCode) {
        mResponse = response;
        mResponseCode = responseCode;
    }

    public String getResponse() {
        return mResponse;
    }

    public void setResponse(String response) {
        mResponse = response;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }
}

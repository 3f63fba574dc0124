/*
 * Callback that receives the finished result of a Caller request.
 */
package ru.briteto.android.alibrasdk.network;

public interface CallerListener<Result> {
    public void onResult(Result result);
}

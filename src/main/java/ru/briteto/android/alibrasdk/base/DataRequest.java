/*
 * A request that carries an arbitrary payload object, an optional cache flag and two result
 * listeners. call passes the request, both listeners and the result class given at construction to
 * a new Caller. Setters must be applied before call, because Caller receives the listener
 * references at that moment.
 */
package ru.briteto.android.alibrasdk.base;

import ru.briteto.android.alibrasdk.network.Caller;
import ru.briteto.android.alibrasdk.network.CallerListener;

/**
 * Запрос с данными.
 */
public class DataRequest<Result extends BaseResult> extends Request<Result> {

    private Object mData;
    /**
     * Off by default, matching Request; setShouldBeCached is the only way to turn caching on.
     */
    private boolean mShouldBeCached = false;
    private CallerListener<Result> mResultListener;
    private CallerListener<Result> mAsyncResultListener;

    public DataRequest(Class<Result> resultClass, String method) {
        mResultClass = resultClass;
        mMethod = method;
    }

    @Override
    public void call() {
        new Caller<Result>().call(this, mResultListener, mAsyncResultListener, mResultClass);
    }

    @Override
    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    @Override
    public boolean shouldBeCached() {
        return mShouldBeCached;
    }

    public void setShouldBeCached(boolean shouldBeCached) {
        mShouldBeCached = shouldBeCached;
    }

    public CallerListener<Result> getResultListener() {
        return mResultListener;
    }

    public void setResultListener(CallerListener<Result> resultListener) {
        mResultListener = resultListener;
    }

    public CallerListener<Result> getAsyncResultListener() {
        return mAsyncResultListener;
    }

    public void setAsyncResultListener(CallerListener<Result> asyncResultListener) {
        mAsyncResultListener = asyncResultListener;
    }

    
}

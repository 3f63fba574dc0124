/*
 * Base for a backend request: it holds the method name and the expected result class, both
 * transient so serializers that honor the modifier skip them, and defaults to no payload, no
 * caching and the "new_api" path.
 */
package ru.briteto.android.alibrasdk.base;

/**
 * Базовый запрос.
 */
public abstract class Request<Result> {

    protected transient Class<Result> mResultClass;
    protected transient String mMethod;

    public String getMethod() {
        return mMethod;
    }

    public void setResultClass(Class<Result> resultClass) {
        mResultClass = resultClass;
    }

    public Class<Result> getResultClass() {
        return mResultClass;
    }

    public Object getData() {
        return null;
    }

    public boolean shouldBeCached() {
        return false;
    }

    public String getPath() {
        return "new_api";
    }

    public abstract void call();

}

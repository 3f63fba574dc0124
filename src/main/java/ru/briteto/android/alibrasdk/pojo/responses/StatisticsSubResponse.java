/*
 * Two nullable Integer counters that Gson reads from the JSON keys "all" and "finished". A null
 * value stays distinct from zero, and the Parcelable wrapper preserves that difference.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import ru.briteto.android.alibrasdk.base.BaseResult;

@Parcel
public class StatisticsSubResponse extends BaseResult {
    @SerializedName("all")
    Integer mAll;

    @SerializedName("finished")
    Integer mFinished;

    /**
     * No-argument constructor that the Parcelable wrapper calls when rebuilding an instance.
     */
    public StatisticsSubResponse() {
    }

    public StatisticsSubResponse(Integer all, Integer finished) {
        this.mAll = all;
        this.mFinished = finished;
    }

    public Integer getAll() {
        return mAll;
    }

    public void setAll(Integer all) {
        this.mAll = all;
    }

    public Integer getFinished() {
        return mFinished;
    }

    public void setFinished(Integer finished) {
        this.mFinished = finished;
    }
}

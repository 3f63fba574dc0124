/*
 * Statistics result holding three StatisticsSubResponse counters, for words, themes and
 * categories. Gson fills them from the JSON keys in each @SerializedName, and @Parcel lets the
 * type travel through its Parcelable wrapper.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import ru.briteto.android.alibrasdk.base.BaseResult;

@Parcel
public class StatisticsResponse extends BaseResult {
    /**
     * Fields are package-private so the wrapper in this package can read and assign them directly.
     * Making them private would break that wrapper.
     */
    @SerializedName("words")
    StatisticsSubResponse mWords;

    @SerializedName("themes")
    StatisticsSubResponse mThemes;

    @SerializedName("categories")
    StatisticsSubResponse mCategories;

    public StatisticsSubResponse getWords() {
        return mWords;
    }

    public void setWords(StatisticsSubResponse words) {
        this.mWords = words;
    }

    public StatisticsSubResponse getThemes() {
        return mThemes;
    }

    public void setThemes(StatisticsSubResponse themes) {
        this.mThemes = themes;
    }

    public StatisticsSubResponse getCategories() {
        return mCategories;
    }

    public void setCategories(StatisticsSubResponse categories) {
        this.mCategories = categories;
    }
}

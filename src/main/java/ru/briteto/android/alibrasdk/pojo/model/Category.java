/*
 * Category entity that serves three mappings at once. Gson reads JSON keys through
 * @SerializedName, ORMLite stores rows in the categories table through @DatabaseField, and
 * Parceler copies the fields into a Parcel. The fields are package-private, which is what lets
 * Category$$Parcelable, in the same package, read and set them directly. The getters and setters
 * are plain accessors that do no checks, so values such as a learned count above the total count
 * are stored as given.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.parceler.Parcel;

/**
 * Database model for course category
 */
@DatabaseTable(tableName = "categories")
@Parcel
public class Category {


    /**
     * Column-name constants usable in ORMLite queries. Changing a value changes the column its
     * field maps to, so stored rows under the old name would no longer be read into that field.
     */
    public static final String DATABASE_FIELD_ID = "id";
    public static final String DATABASE_FIELD_IMAGE_URL = "image_url";
    public static final String DATABASE_FIELD_DIFFICULTY_LEVEL_ID = "difficulty_level_id";
    public static final String DATABASE_FIELD_ALL_THEMES_COUNT = "all_themes_count";
    public static final String DATABASE_FIELD_WORD_FROM = "word_from";
    public static final String DATABASE_FIELD_WORD_TO = "word_to";
    public static final String DATABASE_FIELD_IS_PURCHASED = "is_purchased";
    public static final String DATABASE_FIELD_IS_FREE = "is_free";
    public static final String DATABASE_FIELD_LEARNED_THEMES_COUNT = "learned_themes_count";
    public static final String DATABASE_FIELD_HAS_CACHED_THEMES = "has_cached_themes";


    /**
     * The JSON id is also the table's primary key (id = true), so two categories with the same id
     * cannot exist as separate rows.
     */
    @SerializedName("id")
    @DatabaseField(columnName = DATABASE_FIELD_ID, id = true)
    String mBackId;

    /**
     * Stored as LONG_STRING, ORMLite's long-text type, rather than the default width-limited
     * string column; the same holds for mWordTo and mImage.
     */
    @SerializedName("word_from")
    @DatabaseField(columnName = DATABASE_FIELD_WORD_FROM, dataType = DataType.LONG_STRING)
    String mWordFrom;

    @SerializedName("word_to")
    @DatabaseField(columnName = DATABASE_FIELD_WORD_TO, dataType = DataType.LONG_STRING)
    String mWordTo;

    @SerializedName("all_themes_count")
    @DatabaseField(columnName = DATABASE_FIELD_ALL_THEMES_COUNT)
    int mAllThemesCount;

    @SerializedName("learned_themes_count")
    @DatabaseField(columnName = DATABASE_FIELD_LEARNED_THEMES_COUNT)
    int mLearnedThemesCount;

    @SerializedName("image")
    @DatabaseField(columnName = DATABASE_FIELD_IMAGE_URL, dataType = DataType.LONG_STRING)
    String mImage;

    @SerializedName("is_free")
    @DatabaseField(columnName = DATABASE_FIELD_IS_FREE)
    boolean mIsFree;

    @SerializedName("is_purchased")
    @DatabaseField(columnName = DATABASE_FIELD_IS_PURCHASED)
    boolean mIsPurchased;

    @DatabaseField(columnName = DATABASE_FIELD_HAS_CACHED_THEMES, canBeNull = false)
    boolean mHasCachedThemes = false;

    /**
     * Stored as the difficulty level's id in difficulty_level_id. foreignAutoRefresh makes ORMLite
     * load the full DifficultyLevel whenever a Category is queried, instead of an object holding
     * only the id.
     */
    @DatabaseField(columnName = DATABASE_FIELD_DIFFICULTY_LEVEL_ID, foreign = true, foreignAutoRefresh = true)
    DifficultyLevel mDifficultyLevel;


    @SerializedName("difficulty_type")
    String mDifficultyType;

    public String getBackId() {

        return mBackId;
    }

    public void setBackId(String backId) {

        mBackId = backId;
    }

    public String getWordFrom() {

        return mWordFrom;
    }

    public void setWordFrom(String wordFrom) {

        mWordFrom = wordFrom;
    }

    public String getWordTo() {

        return mWordTo;
    }

    public void setWordTo(String wordTo) {

        mWordTo = wordTo;
    }

    public String getImage() {

        return mImage;
    }

    public void setImage(String image) {

        mImage = image;
    }

    public int getAllThemesCount() {

        return mAllThemesCount;
    }

    public void setAllThemesCount(int allThemesCount) {

        mAllThemesCount = allThemesCount;
    }

    public int getLearnedThemesCount() {

        return mLearnedThemesCount;
    }

    public void setLearnedThemesCount(int learnedThemesCount) {

        mLearnedThemesCount = learnedThemesCount;
    }

    public boolean isHasCachedThemes() {

        return mHasCachedThemes;
    }

    public void setHasCachedThemes(boolean hasCachedThemes) {

        mHasCachedThemes = hasCachedThemes;
    }

    public boolean isFree() {

        return mIsFree;
    }

    public void setIsFree(boolean isFree) {

        mIsFree = isFree;
    }

    public boolean isPurchased() {

        return mIsPurchased;
    }

    public void setIsPurchased(boolean isPurchased) {

        mIsPurchased = isPurchased;
    }

    public String getDifficultyType() {

        return mDifficultyType;
    }

    public void setDifficultyType(String difficultyType) {

        mDifficultyType = difficultyType;
    }

    public DifficultyLevel getDifficultyLevel() {
        return mDifficultyLevel;
    }

    public void setDifficultyLevel(DifficultyLevel difficultyLevel) {
        mDifficultyLevel = difficultyLevel;
    }

}

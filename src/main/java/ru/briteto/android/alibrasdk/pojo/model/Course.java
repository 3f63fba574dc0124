/*
 * Describes a language course as one record that three libraries fill: Gson maps JSON keys through
 * @SerializedName, ORMLite stores it in the courses table through @DatabaseField, and Parceler's
 * @Parcel pairs it with Course$$Parcelable, which reads and writes the fields directly. The
 * getters and setters only pass values through, with no checks or conversion.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.parceler.Parcel;

@DatabaseTable(tableName = "courses")
@Parcel
public class Course {

    /**
     * Column names for the courses table, public so query code can name columns; changing a value
     * changes the column ORMLite expects, so rows stored under the old name would no longer map.
     */
    public static final String DATABASE_FIELD_ID = "id";
    public static final String DATABASE_FIELD_APP_TYPE = "app_type";
    public static final String DATABASE_FIELD_TITLE = "title";
    public static final String DATABASE_FIELD_SUBTITLE = "subtitle";
    public static final String DATABASE_FIELD_LOGO = "logo";
    public static final String DATABASE_FIELD_WORDS_COUNT = "words_count";
    public static final String DATABASE_FIELD_DIFFICULTY_LEVEL_IMAGE = "difficulty_level_image";
    /**
     * This column name is shorter than the JSON key difficulty_level_description used for the same
     * field; the two names are independent of each other.
     */
    public static final String DATABASE_FIELD_DIFFICULTY_LEVEL_DESCRIPTION = "difficulty_level_desc";
    public static final String DATABASE_FIELD_DIFFICULTY_LEVEL_NATIVE_DESCRIPTION = "difficulty_level_native_description";
    public static final String DATABASE_FIELD_DIFFICULTY_LEVEL_RUSSIAN_DESCRIPTION = "difficulty_level_russian_description";
    public static final String DATABASE_FILED_LANGUAGE = "language";
    public static final String DATABASE_FIELD_DESCRIPTION = "description";
    public static final String DATABASE_FIELD_IN_STUDYING = "in_studying";

    /**
     * ORMLite treats this as the primary key (id = true). Fields stay package-private rather than
     * private because Course$$Parcelable, in the same package, assigns them directly.
     */
    @SerializedName("id")
    @DatabaseField(columnName = DATABASE_FIELD_ID, id = true)
    String mId;

    @SerializedName("app_type")
    @DatabaseField(columnName = DATABASE_FIELD_APP_TYPE, dataType = DataType.STRING)
    String mAppType;

    /**
     * LONG_STRING makes ORMLite store the value as a long text column instead of its default
     * string type; title, subtitle, logo, language and description all use it.
     */
    @SerializedName("title")
    @DatabaseField(columnName = DATABASE_FIELD_TITLE, dataType = DataType.LONG_STRING)
    String mTitle;

    @SerializedName("subtitle")
    @DatabaseField(columnName = DATABASE_FIELD_SUBTITLE, dataType = DataType.LONG_STRING)
    String mSubtitle;

    /**
     * The JSON key and column are both logo, while getImageUrl and setImageUrl expose the same
     * value.
     */
    @SerializedName("logo")
    @DatabaseField(columnName = DATABASE_FIELD_LOGO, dataType = DataType.LONG_STRING)
    String mImageUrl;

    /**
     * A primitive, so a missing JSON key or a Course built with the no-arg constructor leaves it
     * at 0, never null.
     */
    @SerializedName("words_count")
    @DatabaseField(columnName = DATABASE_FIELD_WORDS_COUNT)
    int mWordsCount;

    @SerializedName("difficulty_level_image")
    @DatabaseField(columnName = DATABASE_FIELD_DIFFICULTY_LEVEL_IMAGE)
    String mDifficultyLevelImage;

    @SerializedName("difficulty_level_description")
    @DatabaseField(columnName = DATABASE_FIELD_DIFFICULTY_LEVEL_DESCRIPTION)
    String mDifficultyLevelDescription;

    @SerializedName("difficulty_level_native_description")
    @DatabaseField(columnName = DATABASE_FIELD_DIFFICULTY_LEVEL_NATIVE_DESCRIPTION)
    String mDifficultyLevelNativeDescription;

    @SerializedName("difficulty_level_russian_description")
    @DatabaseField(columnName = DATABASE_FIELD_DIFFICULTY_LEVEL_RUSSIAN_DESCRIPTION)
    String mDifficultyLevelRussianDescription;

    @SerializedName("language")
    @DatabaseField(columnName = DATABASE_FILED_LANGUAGE, dataType = DataType.LONG_STRING)
    String mLanguage;

    @SerializedName("description")
    @DatabaseField(columnName = DATABASE_FIELD_DESCRIPTION, dataType = DataType.LONG_STRING)
    String mDescription;

    @DatabaseField(columnName = DATABASE_FIELD_IN_STUDYING)
    boolean mInStudying;

    public boolean isInStudying() {
        return mInStudying;
    }

    public void setInStudying(boolean inStudying) {
        mInStudying = inStudying;
    }

    /**
     * Course$$Parcelable.read creates the object here before filling fields, and ORMLite builds
     * rows through a no-argument constructor, so it must stay.
     */
    public Course() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAppType() {
        return mAppType;
    }

    public void setAppType(String appType) {
        mAppType = appType;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public int getWordsCount() {
        return mWordsCount;
    }

    public void setWordsCount(int wordsCount) {
        mWordsCount = wordsCount;
    }

    public String getDifficultyLevelImage() {
        return mDifficultyLevelImage;
    }

    public void setDifficultyLevelImage(String difficultyLevelImage) {
        mDifficultyLevelImage = difficultyLevelImage;
    }

    public String getDifficultyLevelDescription() {
        return mDifficultyLevelDescription;
    }

    public void setDifficultyLevelDescription(String difficultyLevelDescription) {
        mDifficultyLevelDescription = difficultyLevelDescription;
    }

    /**
     * Only getters exist for the native and Russian difficulty descriptions; their values arrive
     * through Gson, ORMLite or the parcel wrapper.
     */
    public String getDifficultyLevelNativeDescription() {
        return mDifficultyLevelNativeDescription;
    }

    public String getDifficultyLevelRussianDescription() {
        return mDifficultyLevelRussianDescription;
    }
}

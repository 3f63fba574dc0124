/*
 * Models a purchasable difficulty level of a course, filled from JSON by Gson, stored by ORMLite
 * in the difficulty_levels table and parceled through DifficultyLevel$$Parcelable. It points to
 * its Course through a foreign column, and getStoreSku derives a normalized form of the SKU from
 * mSku.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.parceler.Parcel;

@DatabaseTable(tableName = "difficulty_levels")
@Parcel
public class DifficultyLevel {

    public static final String DATABASE_FIELD_ID = "id";
    public static final String DATABASE_FIELD_COURSE_ID = "course_id";
    public static final String DATABASE_FIELD_TITLE = "title";
    public static final String DATABASE_FIELD_SKU = "sku";
    public static final String DATABASE_FIELD_PUBLIC_SHORT_TITLE = "public_short_title";
    public static final String DATABASE_FIELD_PUBLIC_LONG_TITLE = "public_long_title";
    public static final String DATABASE_FIELD_NATIVE_DESCRIPTION = "native_description";
    public static final String DATABASE_FIELD_RUSSIAN_DESCRIPTION = "russian_description";

    public static final String DATABASE_FIELD_ORDER_ID = "order_id";
    public static final String DATABASE_FIELD_PRICE = "price";
    public static final String DATABASE_FIELD_IS_KNOWN_TO_BE_PURCHASED = "is_know_to_be_purchased";

    /**
     * ORMLite's primary key; fields are package-private because DifficultyLevel$$Parcelable in the
     * same package sets them directly.
     */
    @SerializedName("id")
    @DatabaseField(columnName = DATABASE_FIELD_ID, id = true)
    String mId;

    @SerializedName("sku")
    @DatabaseField(columnName = DATABASE_FIELD_SKU, dataType = DataType.LONG_STRING)
    String mSku;

    @SerializedName("title")
    @DatabaseField(columnName = DATABASE_FIELD_TITLE)
    String mTitle;

    @SerializedName("public_short_title")
    @DatabaseField(columnName = DATABASE_FIELD_PUBLIC_SHORT_TITLE)
    String mPublicShortTitle;

    @SerializedName("public_long_title")
    @DatabaseField(columnName = DATABASE_FIELD_PUBLIC_LONG_TITLE)
    String mPublicLongTitle;

    @SerializedName("native_description")
    @DatabaseField(columnName = DATABASE_FIELD_NATIVE_DESCRIPTION)
    String mNativeDescription;

    @SerializedName("russian_description")
    @DatabaseField(columnName = DATABASE_FIELD_RUSSIAN_DESCRIPTION)
    String mRussianDescription;

    @DatabaseField(columnName = DATABASE_FIELD_COURSE_ID,
            foreign = true, foreignAutoRefresh = true)
    Course mCourse;

    /**
     * Integer rather than int so an absent order id stays null; the parcel wrapper preserves that
     * null with a marker int.
     */
    @DatabaseField(columnName = DATABASE_FIELD_ORDER_ID)
    Integer mOrderId;

    /**
     * Read from the JSON key is_star but stored in the is_know_to_be_purchased column, so the JSON
     * and database names differ.
     */
    @DatabaseField(columnName = DATABASE_FIELD_IS_KNOWN_TO_BE_PURCHASED)
    @SerializedName("is_star")
    boolean mIsKnownToBePurchased;

    /**
     * Held as text, so no parsing or currency handling happens in this class.
     */
    @DatabaseField(columnName = DATABASE_FIELD_PRICE)
    String mPrice;

    /**
     * ORMLite and DifficultyLevel$$Parcelable.read both create instances through this constructor
     * before setting fields.
     */
    public DifficultyLevel() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getSku() {
        return mSku;
    }

    /**
     * Lower-cases the SKU and turns every hyphen into an underscore, so Pro-Plan becomes pro_plan;
     * a null mSku throws NullPointerException.
     */
    public String getStoreSku() {
        return mSku.toLowerCase().replace('-', '_');
    }

    public void setSku(String sku) {
        mSku = sku;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getPublicShortTitle() {
        return mPublicShortTitle;
    }

    public void setPublicShortTitle(String publicShortTitle) {
        mPublicShortTitle = publicShortTitle;
    }

    public String getPublicLongTitle() {
        return mPublicLongTitle;
    }

    public void setPublicLongTitle(String publicLongTitle) {
        mPublicLongTitle = publicLongTitle;
    }

    public Integer getOrderId() {
        return mOrderId;
    }

    public void setOrderId(Integer orderId) {
        mOrderId = orderId;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public boolean isKnownToBePurchased() {
        return mIsKnownToBePurchased;
    }

    public void setIsKnownToBePurchased(boolean flag) {
        mIsKnownToBePurchased = flag;
    }

    public Course getCourse() {
        return mCourse;
    }

    public void setCourse(Course course) {
        mCourse = course;
    }

    public String getNativeDescription() {
        return mNativeDescription;
    }

    public String getRussianDescription() {
        return mRussianDescription;
    }
}

/*
 * Holds the data for one theme: its word pair, image URL, learning status, progress figures,
 * category and a few flags. The same fields serve three mappings. Gson reads JSON keys from
 * @SerializedName, ORMLite maps the fields to columns of the themes table named by the
 * DATABASE_FIELD constants, and Theme$$Parcelable reads and writes them directly, which works
 * because they are package-private. Theme$$Parcelable.read calls the no-argument constructor and
 * then fills the fields one by one.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
@DatabaseTable(tableName = "themes")
@SuppressWarnings("unused")
public class Theme {

	public static final String DATABASE_FIELD_ID = "id";
	public static final String DATABASE_FIELD_IS_CACHED = "is_cached";
	public static final String DATABASE_FIELD_WORD_FROM = "word_from";
	public static final String DATABASE_FIELD_WORD_TO = "word_to";
	public static final String DATABASE_FIELD_IMAGE_URL = "image_url";
	public static final String DATABASE_FIELD_STATUS = "status";
	public static final String DATABASE_FIELD_LEARNED_PERCENT = "learned_percent";
	public static final String DATABASE_FIELD_NEXT_REPEAT_DATE = "next_repeat_date";
	public static final String DATABASE_FIELD_REPEATED_COUNT = "repeated_count";
	public static final String DATABASE_FIELD_CATEGORY_ID = "category_id";
	public static final String DATABASE_FIELD_ORDER_ID = "order_id";
	public static final String DATABASE_FIELD_APP_TYPE = "app_type";

	@DatabaseField(columnName = DATABASE_FIELD_CATEGORY_ID, foreign = true, foreignAutoRefresh = true)
	Category mCategory;

	/**
	 * The server id is both the table's primary key and the JSON id key.
	 */
	@SerializedName(DATABASE_FIELD_ID)
	@DatabaseField(columnName = DATABASE_FIELD_ID, id = true)
	String mBackId;

	/**
	 * LONG_STRING maps the text to a long text column type instead of a length-limited one.
	 */
	@SerializedName(DATABASE_FIELD_WORD_FROM)
	@DatabaseField(columnName = DATABASE_FIELD_WORD_FROM, dataType = DataType.LONG_STRING)
	String mWordFrom;

	@SerializedName(DATABASE_FIELD_WORD_TO)
	@DatabaseField(columnName = DATABASE_FIELD_WORD_TO, dataType = DataType.LONG_STRING)
	String mWordTo;

	/**
	 * The JSON key is image while the column is image_url.
	 */
	@SerializedName("image")
	@DatabaseField(columnName = DATABASE_FIELD_IMAGE_URL, dataType = DataType.LONG_STRING)
	String mImgUrl;

	@SerializedName(DATABASE_FIELD_STATUS)
	@DatabaseField(columnName = DATABASE_FIELD_STATUS)
	ThemeStatus mStatus;

	@SerializedName(DATABASE_FIELD_LEARNED_PERCENT)
	@DatabaseField(columnName = DATABASE_FIELD_LEARNED_PERCENT)
	double mLearnedWordsPercent;

	@SerializedName(DATABASE_FIELD_REPEATED_COUNT)
	@DatabaseField(columnName = DATABASE_FIELD_REPEATED_COUNT)
	int mRepeatedCount;

	@SerializedName(DATABASE_FIELD_NEXT_REPEAT_DATE)
	@DatabaseField(columnName = DATABASE_FIELD_NEXT_REPEAT_DATE)
	Date mNextRepeatDate;

	/**
	 * Boxed so that a missing order stays null. Theme$$Parcelable encodes that null with a -1
	 * marker.
	 */
	@DatabaseField(columnName = DATABASE_FIELD_ORDER_ID)
	Integer mOrderId;

	/**
	 * The column is declared non-null, and the false default gives it a value for every theme that
	 * never has the flag set.
	 */
	@DatabaseField(columnName = DATABASE_FIELD_IS_CACHED, canBeNull = false)
	boolean mIsCached = false;

	@DatabaseField(columnName = DATABASE_FIELD_APP_TYPE)
	String mAppType;

	/**
	 * ORMLite and Theme$$Parcelable.read both create an empty theme through this constructor and
	 * set its fields afterwards.
	 */
	public Theme() {
	}

	/**
	 * Leaves the id, category, order id, next repeat date and app type null, and leaves mIsCached
	 * false.
	 */
	public Theme(String wordFrom, String wordTo, String imgUrl,
	             ThemeStatus status, double percent, int repeatedCount) {
		mWordFrom = wordFrom;
		mWordTo = wordTo;
		mImgUrl = imgUrl;
		mStatus = status;
		mLearnedWordsPercent = percent;
		mRepeatedCount = repeatedCount;
	}

	/**
	 * Same as the six-argument constructor, but also sets the next repeat date.
	 */
	public Theme(String wordFrom, String wordTo, String imgUrl,
	             ThemeStatus status, double percent, int repeatedCount,
	             Date repeatDate) {
		mWordFrom = wordFrom;
		mWordTo = wordTo;
		mImgUrl = imgUrl;
		mStatus = status;
		mLearnedWordsPercent = percent;
		mRepeatedCount = repeatedCount;
		mNextRepeatDate = repeatDate;
	}

	public Category getCategory() {
		return mCategory;
	}

	public void setCategory(Category category) {
		mCategory = category;
	}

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

	public String getImgUrl() {
		return mImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		mImgUrl = imgUrl;
	}

	public ThemeStatus getStatus() {
		return mStatus;
	}

	public void setStatus(ThemeStatus status) {
		mStatus = status;
	}

	public double getLearnedWordsPercent() {
		return mLearnedWordsPercent;
	}

	public void setLearnedWordsPercent(double percent) {
		mLearnedWordsPercent = percent;
	}

	public int getRepeatedCount() {
		return mRepeatedCount;
	}

	public void setRepeatedCount(int repeatedCount) {
		mRepeatedCount = repeatedCount;
	}

	public Date getNextRepeatDate() {
		return mNextRepeatDate;
	}

	public void setNextRepeatDate(Date nextRepeatDate) {
		mNextRepeatDate = nextRepeatDate;
	}

	public boolean isCached() {
		return mIsCached;
	}

	public void setIsCached(boolean isCached) {
		mIsCached = isCached;
	}

	/**
	 * Returns null when no order is set.
	 */
	public Integer getOrderId() {
		return mOrderId;
	}

	public void setOrderId(Integer orderId) {
		mOrderId = orderId;
	}

	public String getAppType() {
		return mAppType;
	}

	public void setAppType(String appType) {
		mAppType = appType;
	}
}

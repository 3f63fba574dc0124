/*
 * Holds the data for one word card: the source and target WordEntity, the owning Theme, an image
 * URL and two progress flags. Gson fills it from JSON. ORMLite stores it in the words table, with
 * the three references as foreign-key columns. Word$$Parcelable reads and writes the
 * package-private fields directly. getLocalImageFileName derives a local file name from the image
 * URL.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.parceler.Parcel;

import ru.briteto.android.utils.UrlUtils;

/**
 * Слово - объект, представляющий собой нечто, что видит пользователь и имеющее 
 * перевод. Содержит в себе ссылки на изображение. 
 */
@Parcel
@DatabaseTable(tableName = "words")
@SuppressWarnings("unused")
public class Word {

	public static final String DATABASE_FIELD_ID = "id";
	
	public static final String DATABASE_FIELD_WORD_FROM_ID = "word_from_id";
	
	public static final String DATABASE_FIELD_WORD_TO_ID = "word_to_id";
	
	public static final String DATABASE_FIELD_THEME_ID = "theme_id";
	
	public static final String DATABASE_FIELD_IMAGE_URL = "image_url";
	
	public static final String DATABASE_FIELD_IS_REPEATED_IN_CURRENT = "is_repeated_in_current";

	public static final String DATABASE_FIELD_IS_LEARNED = "is_learned";

	
	/**
	 * Saved as the word_from_id column and declared NOT NULL. foreignAutoRefresh loads the full
	 * entity when a word is queried. The JSON key is word_from.
	 */
	@DatabaseField(columnName = DATABASE_FIELD_WORD_FROM_ID, foreign = true, 
			foreignAutoRefresh = true, canBeNull = false)
	@SerializedName("word_from")
	WordEntity mWordFrom;
	
	@DatabaseField(columnName = DATABASE_FIELD_WORD_TO_ID, foreign = true, 
			foreignAutoRefresh = true, canBeNull = false)
	@SerializedName("word_to")
	WordEntity mWordTo;
	
	@DatabaseField(columnName = DATABASE_FIELD_THEME_ID, foreign = true, 
			foreignAutoRefresh = true, canBeNull = false)
	Theme mTheme;
	
	/**
	 * The server id doubles as the table's primary key.
	 */
	@SerializedName(DATABASE_FIELD_ID)
	@DatabaseField(columnName = DATABASE_FIELD_ID, id = true)
	String mBackId;
	
	@SerializedName("image")
	@DatabaseField(columnName = DATABASE_FIELD_IMAGE_URL, dataType = DataType.LONG_STRING)
	String mImageUrl;
	
	@SerializedName(DATABASE_FIELD_IS_REPEATED_IN_CURRENT)
	@DatabaseField(columnName = DATABASE_FIELD_IS_REPEATED_IN_CURRENT)
	boolean mIsRepeatedInCurrent;
	
	@SerializedName(DATABASE_FIELD_IS_LEARNED)
	@DatabaseField(columnName = DATABASE_FIELD_IS_LEARNED)
	boolean mIsLearned;

    /**
     * ORMLite and Word$$Parcelable.read create an empty word through this constructor and set its
     * fields afterwards.
     */
    public Word() {
    }

    public String getBackId() {
        return mBackId;
    }

    public void setBackId(String backId) {
        mBackId = backId;
    }

    public WordEntity getWordFrom() {
		return mWordFrom;
	}

	public void setWordFrom(WordEntity wordFrom) {
		mWordFrom = wordFrom;
	}

	public WordEntity getWordTo() {
		return mWordTo;
	}

	public void setWordTo(WordEntity wordTo) {
		mWordTo = wordTo;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public boolean isLearned() {
		return mIsLearned;
	}

	public void setLearned(boolean learned) {
		mIsLearned = learned;
	}

	public boolean isRepeatedInCurrent() {
		return mIsRepeatedInCurrent;
	}

	public void setRepeatedInCurrent(boolean repeatedInCurrent) {
		mIsRepeatedInCurrent = repeatedInCurrent;
	}

	public Theme getTheme() {
		return mTheme;
	}

	public void setTheme(Theme theme) {
		mTheme = theme;
	}

	/**
	 * Returns UrlUtils.getLastPathSegment of the image URL. Two words whose URLs end in the same
	 * segment therefore get the same local file name.
	 */
	public String getLocalImageFileName() {
		return UrlUtils.getLastPathSegment(mImageUrl);
	}

}

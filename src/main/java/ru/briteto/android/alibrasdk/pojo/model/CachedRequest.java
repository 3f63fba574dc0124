package ru.briteto.android.alibrasdk.pojo.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A request that could not be sent: its path and the full JSON-RPC body. Rows get a generated id
 * in insertion order, and Caller replays them in that order before the next call.
 */
@DatabaseTable(tableName = "cached_requests")
public class CachedRequest {

	public static final String DATABASE_FIELD_ID = "id";
	public static final String DATABASE_FIELD_PATH = "path";
	public static final String DATABASE_FIELD_BODY = "body";

	/**
	 * ORMLite fills this on insert. It stays 0 until the row is stored, and stored ids follow
	 * insertion order.
	 */
	@DatabaseField(columnName = DATABASE_FIELD_ID, generatedId = true)
	int mId;

	@DatabaseField(columnName = DATABASE_FIELD_PATH)
	String mPath;

	/**
	 * LONG_STRING maps to a text column without the default string length limit, since a JSON-RPC
	 * body can be long.
	 */
	@DatabaseField(columnName = DATABASE_FIELD_BODY, dataType = DataType.LONG_STRING)
	String mBody;

	/**
	 * ORMLite needs a no-argument constructor to build rows it reads.
	 */
	public CachedRequest() {
	}

	public int getId() {
		return mId;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		mPath = path;
	}

	public String getBody() {
		return mBody;
	}

	public void setBody(String body) {
		mBody = body;
	}
}

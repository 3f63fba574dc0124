package ru.briteto.android.alibrasdk.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The JSON-RPC "error" object of a reply, or an error raised locally (see ErrorCodes). Fields are
 * package-private so the Parceler wrapper can reach them.
 */
@Parcel
public class Error {

    @SerializedName("code")
    int mCode;

    @SerializedName("message")
    String mMessage;

    /**
     * Parceler's read() calls this constructor before setting the fields, and Gson needs it as
     * well.
     */
    public Error() {
    }

    /**
     * For errors raised locally. The message stays null.
     */
    public Error(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "Error{" +
                "mCode=" + mCode +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}

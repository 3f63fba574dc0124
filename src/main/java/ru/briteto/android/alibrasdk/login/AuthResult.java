package ru.briteto.android.alibrasdk.login;

import com.google.gson.annotations.SerializedName;

import ru.briteto.android.alibrasdk.base.BaseResult;

/**
 * Result of the "Authorization" method: the user id and token sent with every later call.
 */
public class AuthResult extends BaseResult {

    @SerializedName("id")
    private String mId;

    /**
     * Null until Gson fills it from the reply.
     */
    @SerializedName("token")
    private String mToken;

    /**
     * Gson needs a no-argument constructor; it sets the fields by reflection.
     */
    public AuthResult() {
    }

    public String getId() {
        return mId;
    }

    public String getToken() {
        return mToken;
    }
}

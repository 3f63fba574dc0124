package ru.briteto.android.login;

import ru.briteto.android.alibrasdk.login.AuthResult;

/**
 * Auth information container
 */
public class AuthInfo {
    /**
     * Every field is mutable through its setter, so a stored AuthInfo can change after it is
     * built.
     */
    private String mId;
    private String mToken;
    private AuthType mAuthType;
    private String mAdditionalAuthInfo;

    /**
     * @param token user token
     * @param id    user id
     * @param type  auth type
     */
    public AuthInfo(String token, String id, AuthType type, String additionalAuthInfo) {
        mId = id;
        mToken = token;
        mAuthType = type;
        mAdditionalAuthInfo = additionalAuthInfo;
    }

    /**
     * @param result authentication data
     * @param type   auth type
     */
    public AuthInfo(AuthResult result, AuthType type, String additionalAuthInfo) {
        // Copies the token and id out of the AuthResult. A null result throws here.
        this(result.getToken(), result.getId(), type, additionalAuthInfo);
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public AuthType getAuthType() {
        return mAuthType;
    }

    public void setAuthType(AuthType mAuthType) {
        this.mAuthType = mAuthType;
    }

    /**
     * String to save additional authorization info, e.g. authorization email
     */
    public String getAdditionalAuthInfo() {
        return mAdditionalAuthInfo;
    }

    /**
     * Null is allowed. LoginFragment stores the e-mail field's text here for every auth type.
     */
    public void setAdditionalAuthInfo(String additionalAuthInfo) {
        this.mAdditionalAuthInfo = additionalAuthInfo;
    }
}

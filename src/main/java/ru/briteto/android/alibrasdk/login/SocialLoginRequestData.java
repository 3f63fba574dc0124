/*
 * Login payload for social sign-in, which Gson writes under the social_id and social_token keys;
 * the constructor sets both fields.
 */
package ru.briteto.android.alibrasdk.login;

import com.google.gson.annotations.SerializedName;

import ru.briteto.android.alibrasdk.pojo.requests.LoginRequest;

public class SocialLoginRequestData extends LoginRequest.LoginRequestData {

    @SerializedName("social_id")
    public String socialId;

    @SerializedName("social_token")
    public String socialToken;

    public SocialLoginRequestData(String socialId, String socialToken) {
        this.socialId = socialId;
        this.socialToken = socialToken;
    }
}

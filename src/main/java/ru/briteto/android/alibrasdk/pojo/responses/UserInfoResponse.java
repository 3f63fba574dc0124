/*
 * User info result. Gson fills the email from "email" and the confirmation flag from
 * "is_email_confirmed", and @Parcel lets it pass through its Parcelable wrapper.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import ru.briteto.android.alibrasdk.base.BaseResult;

@Parcel
public class UserInfoResponse extends BaseResult {
    @SerializedName("email")
    String mEmail;

    /**
     * As a primitive, this is false when the key is absent. It is package-private so the wrapper
     * can assign it directly.
     */
    @SerializedName("is_email_confirmed")
    boolean mIsEmailConfirmed;

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public boolean isEmailConfirmed() {
        return mIsEmailConfirmed;
    }

    public void setEmailConfirmed(boolean isEmailConfirmed) {
        this.mIsEmailConfirmed = isEmailConfirmed;
    }
}

/*
 * Login payload for email sign-in; Gson writes its public fields under the email, email_password
 * and name keys.
 */
package ru.briteto.android.alibrasdk.login;

import com.google.gson.annotations.SerializedName;

import ru.briteto.android.alibrasdk.pojo.requests.LoginRequest;

public class MailLoginRequestData extends LoginRequest.LoginRequestData {

    @SerializedName("email_password")
    public String password;

    @SerializedName("email")
    public String email;

    @SerializedName("name")
    public String name;

    public MailLoginRequestData(String email, String password, String name) {
        this(email, password);
        this.name = name;
    }

    /**
     * Leaves name null; the three-argument constructor chains here and then sets it.
     */
    public MailLoginRequestData(String email, String password) {
        this.password = password;
        this.email = email;
    }
}

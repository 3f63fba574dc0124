/*
 * Starts login, registration, social login or skip by building a LoginRequest. Its type is an
 * AuthType and its payload is mail or social credentials, and the last type tried is kept in a
 * static field. The other methods each build one request and call it: password recovery, user
 * info, changing the email through an AddAccountRequest, sending the location, and adding or
 * removing a Firebase token. No method returns a result; everything happens when each request's
 * call() runs.
 */
package ru.briteto.android.alibrasdk.services;

import java.util.HashMap;
import java.util.Map;

import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.base.DataRequest;
import ru.briteto.android.alibrasdk.login.MailLoginRequestData;
import ru.briteto.android.alibrasdk.login.PasswordRecoveryRequest;
import ru.briteto.android.alibrasdk.login.SocialLoginRequestData;
import ru.briteto.android.alibrasdk.pojo.requests.AddAccountRequest;
import ru.briteto.android.alibrasdk.pojo.requests.LoginRequest;
import ru.briteto.android.alibrasdk.pojo.responses.AddFirebaseTokenBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.LocationBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.RemoveFirebaseTokenBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.UserInfoResponse;
import ru.briteto.android.login.AuthType;

public class LoginService {
    /**
     * Because the field is static, every LoginService instance shares it. It holds SKIP until the
     * first attempt.
     */
    private static AuthType mLastAuthType = AuthType.SKIP;

    /**
     * Returns the type of the most recent attempt made through any instance.
     */
    public AuthType getLastAuthType() {
        return mLastAuthType;
    }

    public void login(String login, String password) {
        sendLoginRequest(AuthType.EMAIL_AUTH, new MailLoginRequestData(login, password));
    }

    public void register(String email, String password, String name) {
        sendLoginRequest(AuthType.EMAIL_REG,
                new MailLoginRequestData(email, password, name));
    }

    public void socialLogin(AuthType authType, String id, String token) {
        sendLoginRequest(authType, new SocialLoginRequestData(id, token));
    }

    /**
     * Skip sends no credentials; the request data is null.
     */
    public void skip() {
        sendLoginRequest(AuthType.SKIP, null);
    }

    private void sendLoginRequest(AuthType authType, LoginRequest.LoginRequestData data) {
        // This is assigned before the request is built and called, so it records the attempt, not
        // its success. The value changes even if the call fails.
        mLastAuthType = authType;
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setType(authType);
        loginRequest.setLoginRequestData(data);
        loginRequest.call();
    }

    public void passwordRecovery(String email) {
        PasswordRecoveryRequest passwordRecoveryRequest = new PasswordRecoveryRequest(email);
        passwordRecoveryRequest.call();
    }

    public void getUserInfo() {
        DataRequest<UserInfoResponse> getUserInfoRequest
                = new DataRequest<>(UserInfoResponse.class, "GetUserInfo");

        Map<String, Object> getUserInfoData = new HashMap<>();
        // The request is sent with an empty parameter map rather than none.
        getUserInfoRequest.setData(getUserInfoData);
        getUserInfoRequest.call();
    }

    public void changeEmail(String email) {
        AddAccountRequest addAccountRequest = new AddAccountRequest();
        // Uses the EMAIL_REG type with a mail payload whose password and name are null, so the
        // payload carries only the email.
        addAccountRequest.setType(AuthType.EMAIL_REG);
        addAccountRequest.setLoginRequestData(
                new MailLoginRequestData(email, null, null));
        addAccountRequest.call();
    }

    public void changeEmail(String email, String password) {
        AddAccountRequest addAccountRequest = new AddAccountRequest();
        addAccountRequest.setType(AuthType.EMAIL_REG);
        // The password goes into the third slot, the one register() uses for the name,
        // while the second stays null.
        addAccountRequest.setLoginRequestData(
                new MailLoginRequestData(email, null, password));
        addAccountRequest.call();
    }

    public void sendLocation(double lat, double lng) {
        DataRequest<LocationBooleanResponse> sendLocationRequest
                = new DataRequest<>(LocationBooleanResponse.class, "SetLocation");
        Map<String, Object> data = new HashMap<>();
        data.put("lat", lat);
        // The longitude goes under the key "lon", not "lng".
        data.put("lon", lng);
        sendLocationRequest.setData(data);
        sendLocationRequest.call();
    }

    public void addFirebaseToken(String token) {
        // A null token returns at once, with no log line and no request.
        if (token == null) return;
        Logger.d("Attempting to add Firebase InstanceID");

        DataRequest<AddFirebaseTokenBooleanResponse> addFirebaseTokenRequest =
                new DataRequest<>(AddFirebaseTokenBooleanResponse.class, "AddFirebaseToken");

        Map<String, Object> addFirebaseTokenData = new HashMap<>();
        // The app type is fixed to "sky" here rather than taken from a parameter as in other
        // requests.
        addFirebaseTokenData.put("app_type", "sky");
        addFirebaseTokenData.put("token", token);
        addFirebaseTokenRequest.setData(addFirebaseTokenData);

        addFirebaseTokenRequest.call();
    }

    public void removeFirebaseToken(String token) {
        if (token == null) return;
        Logger.d("Attempting to remove Firebase InstanceID");

        DataRequest<RemoveFirebaseTokenBooleanResponse> removeFirebaseTokenRequest =
                new DataRequest<>(RemoveFirebaseTokenBooleanResponse.class, "RemoveFirebaseToken");

        Map<String, Object> removeFirebaseTokenData = new HashMap<>();
        // Sends the same fixed "sky" app type and "token" key that addFirebaseToken uses.
        removeFirebaseTokenData.put("app_type", "sky");
        removeFirebaseTokenData.put("token", token);
        removeFirebaseTokenRequest.setData(removeFirebaseTokenData);

        removeFirebaseTokenRequest.call();
    }
}

/*
 * Builds the "Authorization" call on the "new_auth" path, whose reply is read as an AuthResult.
 * Callers set a concrete LoginRequestData subclass as "data" and an AuthType as "type" before
 * call(), which passes no listener to Caller.
 */
package ru.briteto.android.alibrasdk.pojo.requests;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import ru.briteto.android.alibrasdk.base.Request;
import ru.briteto.android.alibrasdk.login.AuthResult;
import ru.briteto.android.alibrasdk.network.Caller;
import ru.briteto.android.login.AuthType;

public class LoginRequest extends Request<AuthResult> {

  @SerializedName("data")
  private LoginRequestData mLoginRequestData;

  @SerializedName("type")
  private String mType;

  public LoginRequest() {
    mResultClass = AuthResult.class;
    mMethod = "Authorization";
  }

  /**
   * Empty abstract base, so concrete subclasses carry whatever fields go under "data";
   * AddAccountRequest reuses the same type.
   */
  public static abstract class LoginRequestData {
  }

  @Override
  public void call() {
    new Caller<AuthResult>().call(this, null, mResultClass);
  }

  public LoginRequestData getLoginRequestData() {
    return mLoginRequestData;
  }

  public void setLoginRequestData(LoginRequestData loginRequestData) {
    mLoginRequestData = loginRequestData;
  }

  public String getType() {
    return mType;
  }

  public void setType(AuthType type) {
    mType = type.toString().toLowerCase(Locale.ROOT);
  }

  @Override public String getPath() {
    return "new_auth";
  }
}

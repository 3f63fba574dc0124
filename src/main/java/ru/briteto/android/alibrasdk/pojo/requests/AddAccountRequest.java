/*
 * Builds a request that calls the backend method "AddAccount" under the "api" path and expects a
 * BooleanResponse. The caller sets the login data and the auth type, then call() hands this object
 * to Caller with no listener; the "data" and "type" JSON keys come from the Gson annotations.
 */
package ru.briteto.android.alibrasdk.pojo.requests;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import ru.briteto.android.alibrasdk.base.Request;
import ru.briteto.android.alibrasdk.network.Caller;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponse;
import ru.briteto.android.login.AuthType;

public class AddAccountRequest extends Request<BooleanResponse> {

  @SerializedName("data")
  private LoginRequest.LoginRequestData mLoginRequestData;

  @SerializedName("type")
  private String mType;

  public AddAccountRequest() {
    mResultClass = BooleanResponse.class;
    mMethod = "AddAccount";
  }

  @Override
  public void call() {
    new Caller<BooleanResponse>().call(this, null, mResultClass);
  }

  public LoginRequest.LoginRequestData getLoginRequestData() {
    return mLoginRequestData;
  }

  public void setLoginRequestData(LoginRequest.LoginRequestData loginRequestData) {
    mLoginRequestData = loginRequestData;
  }

  public String getType() {
    return mType;
  }

  public void setType(AuthType type) {
    // Stores the enum's toString lower-cased with Locale.ROOT, so the result does not depend on
    // the device locale; a null type throws NullPointerException.
    mType = type.toString().toLowerCase(Locale.ROOT);
  }

  @Override public String getPath() {
    return "api";
  }
}

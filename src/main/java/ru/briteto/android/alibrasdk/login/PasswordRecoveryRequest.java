/*
 * Asks the server's auth path to run the PasswordRecovery method for one email, sent under the
 * email key. The reply is parsed as a BooleanResponse, and call hands this request and that class
 * to Caller.
 */
package ru.briteto.android.alibrasdk.login;

import com.google.gson.annotations.SerializedName;

import ru.briteto.android.alibrasdk.base.Request;
import ru.briteto.android.alibrasdk.network.Caller;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponse;

public class PasswordRecoveryRequest extends Request<BooleanResponse> {

    @SerializedName("email")
    private String mEmail;

    public PasswordRecoveryRequest(String email) {
        this.mResultClass = BooleanResponse.class;
        this.mMethod = "PasswordRecovery";
        this.mEmail = email;
    }

    @Override
    public void call() {
        new Caller<BooleanResponse>().call(this, null, mResultClass);
    }

    @Override
    public String getPath() {
        return "auth";
    }
}

package ru.briteto.android.login;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import ru.briteto.android.R;
import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkListener;
import ru.ok.android.sdk.OkRequestMode;
import ru.ok.android.sdk.util.OkAuthType;

/**
 * Signs in with Odnoklassniki for a login or registration fragment: after the sign-in it asks OK
 * for the user's id and hands id and token, or the failure, to that fragment.
 */
public class OkLoginHelper {

    private final Fragment mFragment;
    private final OkLoginHelperListener mListener;
    private Odnoklassniki mOdnoklassniki;

    /**
     * The bound makes one object both the fragment and the listener, so both fields hold the same
     * instance.
     */
    public <F extends Fragment & OkLoginHelperListener> OkLoginHelper(F fragment) {
        mFragment = fragment;
        mListener = fragment;
    }

    /**
     * The OK instance needs the activity, so it is made once the fragment has a view.
     */
    public void onCreateView() {
        mOdnoklassniki = Odnoklassniki.createInstance(mFragment.requireActivity(),
                mFragment.getString(R.string.ok_app_id), mFragment.getString(R.string.ok_app_key));
    }

    /**
     * Starts OK sign-in from the fragment's activity; the result comes back through
     * onActivityResult.
     */
    public void onOkLoginClick() {
        mOdnoklassniki.requestAuthorization(mFragment.requireActivity(),
                "okauth://ok" + mFragment.getString(R.string.ok_app_id), OkAuthType.ANY);
    }

    /**
     * Only results of OK's own sign-in request are handled; any other result is left alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The instance is null until onCreateView. A result that arrives before then is ignored,
        // and so is any other request code.
        if (mOdnoklassniki == null || !mOdnoklassniki.isActivityRequestOAuth(requestCode)) {
            return;
        }
        mOdnoklassniki.onAuthActivityResult(requestCode, resultCode, data, new OkListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // A missing token becomes an empty string, not an exception, and the id request is
                // still made.
                requestUserId(json.optString("access_token"));
            }

            @Override
            public void onError(String error) {
                mListener.loginWithOkFailed();
            }
        });
    }

    /**
     * The sign-in result holds only the token; the user's id comes from users.getCurrentUser.
     */
    private void requestUserId(final String token) {
        // This runs asynchronously; a listener method is called later, once OK answers.
        mOdnoklassniki.requestAsync("users.getCurrentUser", null, OkRequestMode.getDEFAULT(), new OkListener() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // A reply without "uid" throws JSONException and is reported as a failed
                    // sign-in, not as a success without an id.
                    mListener.goInsideWithOk(json.getString("uid"), token);
                } catch (JSONException e) {
                    mListener.loginWithOkFailed();
                }
            }

            @Override
            public void onError(String error) {
                mListener.loginWithOkFailed();
            }
        });
    }

    /**
     * Implemented by the fragment passed to the constructor; exactly one of the two methods is
     * called per handled result.
     */
    public interface OkLoginHelperListener {
        void goInsideWithOk(String id, String token);

        void loginWithOkFailed();
    }
}

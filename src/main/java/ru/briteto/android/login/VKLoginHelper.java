package ru.briteto.android.login;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

/**
 * Signs in with VK for a login or registration fragment and hands the account, or the failure, to
 * that fragment.
 */
public class VKLoginHelper {

    private final Fragment mFragment;
    private final VkLoginHelperListener mListener;
    private final boolean mLogoutBeforeLogin;

    /**
     * @param logoutBeforeLogin drop the VK account signed in earlier first, so the user picks the
     *                          account again
     */
    public <F extends Fragment & VkLoginHelperListener> VKLoginHelper(F fragment, boolean logoutBeforeLogin) {
        mFragment = fragment;
        // The same object as mFragment, typed as the listener.
        mListener = fragment;
        mLogoutBeforeLogin = logoutBeforeLogin;
    }

    /**
     * Starts VK sign-in from the fragment's activity; the result comes back through
     * onActivityResult.
     */
    public void onVkLoginClick() {
        if (mLogoutBeforeLogin) {
            // This clears the stored VK session, so VK.login asks for an account again instead of
            // reusing the earlier one.
            VK.logout();
        }
        // The activity, not the fragment, starts the sign-in, so the result reaches the activity
        // first and must be forwarded here.
        VK.login(mFragment.requireActivity());
    }

    /**
     * VK answers only results of its own sign-in request; any other result is left alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called for every result; VK runs the callback only for its own request code.
        VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken token) {
                // The user id is read from the token and passed next to it.
                mListener.goInsideWithVk(token, token.getUserId());
            }

            @Override
            public void onLoginFailed(int errorCode) {
                // The SDK gives only a code (cancelled or unknown error); it is wrapped so the
                // listener can log it.
                mListener.loginWithVkFailed(new VKApiExecutionException(errorCode, "login", false, "VK sign-in failed"));
            }
        });
    }

    public interface VkLoginHelperListener {
        void goInsideWithVk(VKAccessToken token, int userId);

        void loginWithVkFailed(VKApiExecutionException error);
    }
}

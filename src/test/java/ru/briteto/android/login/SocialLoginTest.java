/*
 * Checks the social sign-in buttons of LoginActivity. Each test starts Backend and builds the
 * activity in setUp, keeping its login fragment. click presses a button and returns the activity
 * it started for a result, and cancelled feeds that activity back a RESULT_CANCELED with no data.
 * The VK success path skips the SDK: it hands the fragment a token directly and then follows the
 * activity that opens.
 */
package ru.briteto.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.facebook.FacebookActivity;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.ui.VKWebViewAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.courseselector.CourseSelectActivity;
import ru.ok.android.sdk.OkAuthActivity;

/** Social sign-in on the login screen: each button starts its SDK; results come back through the helpers. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    private LoginActivity mActivity;
    private LoginFragment mFragment;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the fragment through a field with no access modifier, which works because the test
        // is in the same package.
        mFragment = mActivity.mLoginFragment;
    }

    /**
     * Returns null when the click starts no activity for a result.
     */
    private ShadowActivity.IntentForResult click(int buttonId) {
        mActivity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mActivity).getNextStartedActivityForResult();
    }

    /**
     * Simulates the SDK screen coming back cancelled; the pressed button must be visible again and
     * the matching failure toast shown.
     */
    private void cancelled(int buttonId, int toastId) {
        ShadowActivity.IntentForResult started = click(buttonId);
        shadowOf(mActivity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        assertEquals(View.VISIBLE, mActivity.findViewById(buttonId).getVisibility());
        assertEquals(mActivity.getString(toastId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachButtonStartsItsSignIn() {
        assertEquals(VKWebViewAuthActivity.class.getName(), click(R.id.login_vk_button).intent.getComponent().getClassName());
        assertEquals(OkAuthActivity.class.getName(), click(R.id.login_ok_button).intent.getComponent().getClassName());
        // The Facebook button is checked through getNextStartedActivity instead of click's
        // for-result lookup.
        mActivity.findViewById(R.id.login_fb_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FacebookActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledVkSignInRestoresButton() {
        cancelled(R.id.login_vk_button, R.string.unable_to_login_with_vk);
    }

    @Test
    public void cancelledOkSignInRestoresButton() {
        cancelled(R.id.login_ok_button, R.string.unable_to_login_with_ok);
    }

    @Test
    public void vkAccountLogsInAndOpensCourseSelection() throws Exception {
        // Passes a token for user 42 straight to the fragment, so the test does not depend on the
        // VK SDK screens.
        mFragment.goInsideWithVk(new VKAccessToken(42, "vk-token", null), 42);

        // The login screen finishes once sign-in completes, and the activity it started must be
        // course selection.
        Backend.await(mActivity::isFinishing);
        assertTrue(Backend.follow(mActivity) instanceof CourseSelectActivity);
    }
}

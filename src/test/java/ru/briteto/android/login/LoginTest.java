/*
 * Drives LoginActivity under Robolectric against the Backend replacement. Each test starts
 * Backend, builds the activity, types into fields and clicks, idling the main looper so work
 * posted by the UI runs before the assertions. Server-dependent results arrive asynchronously, so
 * they are polled with Backend.await rather than asserted at once. Screen changes are read from
 * the shadow's next started activity after the login screen finishes. Tests that sign in first
 * create the account with account, then call open.
 */
package ru.briteto.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.FakeNetworkWorker;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.login.AuthResult;
import ru.briteto.android.courseselector.CourseSelectActivity;
import ru.briteto.android.home.HomeActivity;

/** The login screen against the backend replacement: e-mail sign-in, skip, password recovery, agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Set by open, so every helper that reads views needs open to have run first in the test.
     */
    private LoginActivity mActivity;

    /** An e-mail account with password "secret1", made through the app's LoginService. */
    private static void account(String email) throws Exception {
        // Backend is started here as well as in open, so account can run before any activity
        // exists.
        Backend.start();
        // The listener is registered before the request so the AuthResult reply cannot be missed,
        // and it is unregistered afterwards so it stops collecting events for the rest of the
        // test.
        FakeNetworkWorker.Events events = new FakeNetworkWorker.Events();
        EventBus.getDefault().register(events);
        BritetoServices.login().register(email, "secret1", "Ann");
        // Blocks until at least one AuthResult has arrived; its content is not checked, only that
        // registration finished.
        Backend.await(() -> events.count(AuthResult.class) > 0);
        EventBus.getDefault().unregister(events);
    }

    private void open() throws Exception {
        Backend.start();
        // setup takes the activity through create, start and resume; the idle then runs tasks
        // those steps posted.
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click lets handlers posted by the click run before the test reads the
     * screen.
     */
    private void click(int id) {
        mActivity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the activity to finish, then returns the class name of the activity it started;
     * getNextStartedActivity consumes that intent, so a later call sees the next one.
     */
    private String started() throws Exception {
        Backend.await(mActivity::isFinishing);
        return shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Takes the wrapping TextInputLayout's id, not the EditText's, because the error message is
     * set on the layout.
     */
    private CharSequence error(int inputId) {
        return ((TextInputLayout) mActivity.findViewById(inputId)).getError();
    }

    @Test
    public void emailLoginOpensCourseSelection() throws Exception {
        account("login@example.com");
        open();
        type(R.id.login_mail_edit, "login@example.com");
        type(R.id.login_password_edit, "secret1");
        click(R.id.login_enter_button);

        assertEquals(CourseSelectActivity.class.getName(), started());
    }

    @Test
    public void wrongPasswordShowsToast() throws Exception {
        account("wrong@example.com");
        open();
        type(R.id.login_mail_edit, "wrong@example.com");
        type(R.id.login_password_edit, "secret2");
        click(R.id.login_enter_button);

        // The toast shows only after the backend rejects the password, hence the poll; the screen
        // must stay open afterwards.
        Backend.await(() -> mActivity.getString(R.string.error_invalid_password).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void emptyFieldsAreFlaggedUntilTyped() throws Exception {
        open();
        click(R.id.login_enter_button);
        // Both fields were left empty, so both layouts carry the same message.
        String empty = mActivity.getString(R.string.login_field_should_not_be_empty);
        assertEquals(empty, error(R.id.login_mail_edit_input));
        assertEquals(empty, error(R.id.login_password_edit_input));

        // One typed character clears the mail error at once, without idling the looper.
        type(R.id.login_mail_edit, "a");
        assertNull(error(R.id.login_mail_edit_input));
    }

    @Test
    public void skipWithChosenCourseOpensHome() throws Exception {
        open();
        // The course type is set after open but before the click, so skip sees a chosen course and
        // goes to HomeActivity.
        BritetoData.setAppType("sky", mActivity);
        click(R.id.login_skip_button);

        assertEquals(HomeActivity.class.getName(), started());
    }

    @Test
    @Config(qualifiers = "tr")
    public void skipWorksUnderTurkishLocale() throws Exception {
        skipWithChosenCourseOpensHome(); // the type "skip" has an i
    }

    @Test
    public void passwordRecoveryNeedsValidAddress() throws Exception {
        open();
        // With only "nobody" typed, the recovery dialog's positive button must start disabled.
        type(R.id.login_mail_edit, "nobody");
        click(R.id.login_forgot_password_button);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());

        ((EditText) dialog.findViewById(R.id.dialog_forgot_password_email_edit)).setText("nobody@example.com");
        // A full address enables the button.
        assertTrue(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The "mail sent" toast appears on the click itself, before the backend answers; the later
        // error toast replaces it.
        assertEquals(mActivity.getString(R.string.password_recovery_mail_sent), ShadowToast.getTextOfLatestToast());
        // the replacement knows no such account
        Backend.await(() -> mActivity.getString(R.string.error_user_does_not_exist).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void agreementOpensInBrowser() throws Exception {
        open();
        click(R.id.login_rules_text);

        // The rules text starts a VIEW intent whose data is the agreement_url string.
        Intent browser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(mActivity.getString(R.string.agreement_url), browser.getDataString());
    }
}

/*
 * Robolectric tests of the e-mail confirmation screen, run against the Backend helper: checking
 * before the link is opened, confirming through the mailed link, correcting a mistyped address,
 * and adding an address to an account signed in with null. registered() fills the shared mActivity
 * and mLink, which the tests then use. The helpers click, awaitToast and showsConfirmationFor look
 * up views on mActivity, so it must be set first. click idles the main looper, while the other two
 * poll through Backend.await until the expected text appears.
 */
package ru.briteto.android.emailconfirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.courseselector.CourseSelectActivity;
import ru.briteto.android.howitworks.HowItWorksActivity;
import ru.briteto.android.login.RegistrationActivity;

/** Waiting for the e-mail confirmation, changing the address, adding one to an anonymous account. */
@RunWith(RobolectricTestRunner.class)
public class EmailConfirmationTest {
    /**
     * Screen whose views every helper looks up; registered() sets it, and anonymousUserAddsAddress
     * sets it directly.
     */
    private Activity mActivity;
    /** The confirmation link of the last mail the backend replacement printed. */
    private String mLink;

    /** Registers through the registration screen up to the confirmation screen, keeping the mailed link. */
    private void registered(String email) throws Exception {
        // The backend replacement is started before the registration screen exists, since the
        // registration below goes through it.
        Backend.start();
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        mActivity = activity;
        // Runs the work the screen posted at start-up before the form is filled in.
        shadowOf(Looper.getMainLooper()).idle();
        // System.out is swapped for an in-memory stream with autoflush, so the mail the backend
        // replacement prints can be searched afterwards.
        PrintStream out = System.out;
        ByteArrayOutputStream mails = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mails, true));
        try {
            ru.briteto.android.login.RegistrationTest.register(activity, email, "123456", "Ann");
            // Waiting for the confirmation screen inside the try keeps the capture in place for
            // anything printed while the screen comes up.
            showsConfirmationFor(email);
        } finally {
            // Restored in finally even when registration or the wait throws, so later output is
            // not left going into the buffer.
            System.setOut(out);
        }
        // find() takes the first https address containing /confirm?code=, and \S+ stops at
        // whitespace; with no match mLink is null, and the test that opens it would fail on new
        // URL(null).
        Matcher link = Pattern.compile("https://\\S+/confirm\\?code=\\S+").matcher(mails.toString());
        mLink = link.find() ? link.group() : null;
    }

    /**
     * Formats the expected hint from the string resource with the address in it, then polls until
     * the hint view exists and shows exactly that text; it is used after registration and again
     * after the address change.
     */
    private void showsConfirmationFor(String email) throws Exception {
        String hint = mActivity.getString(R.string.email_confirmation_explanation, email);
        Backend.await(() -> mActivity.findViewById(R.id.email_confirmation_hint_text) != null
                && hint.equals(((TextView) mActivity.findViewById(R.id.email_confirmation_hint_text)).getText().toString()));
    }

    /**
     * Idling after the click runs the handlers the click posted before the caller asserts
     * anything.
     */
    private void click(int id) {
        mActivity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the most recent toast is compared, and it is polled for because it appears after the
     * backend answers.
     */
    private void awaitToast(int stringId) throws Exception {
        Backend.await(() -> mActivity.getString(stringId).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unconfirmedCheckShowsToast() throws Exception {
        registered("wait@example.com");
        // The link was never opened, so the backend still has the address unconfirmed.
        click(R.id.email_confirmation_check_button);

        awaitToast(R.string.email_confirmation_not_confirmed_toast);
        // The screen stays open, unlike the confirmed case, which waits for isFinishing.
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void confirmedCheckOpensCourseSelection() throws Exception {
        registered("done@example.com");
        // Opening the mailed link confirms the address at the backend replacement; the body is not
        // read, and the stream is closed straight away.
        new URL(mLink).openStream().close();
        click(R.id.email_confirmation_check_button);

        // Only after the screen finishes are the stored flag and the started activity checked.
        Backend.await(mActivity::isFinishing);
        assertTrue(BritetoApp.isEmailConfirmed(mActivity.getApplication()));
        assertEquals(CourseSelectActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongAddressIsChanged() throws Exception {
        // The address is registered with a wrong top-level domain so that it can be corrected.
        registered("typo@example.con");
        click(R.id.email_confirmation_wrong_address_text);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText address = (EditText) dialog.findViewById(R.id.dialog_change_email_email_edit);
        // An address with nothing after the @ leaves the positive button disabled.
        address.setText("typo@");
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());

        address.setText("typo@example.com");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // After the change, the hint has to show the new address, not the registered one.
        awaitToast(R.string.email_confirmation_email_changed_toast);
        showsConfirmationFor("typo@example.com");
    }

    @Test
    public void anonymousUserAddsAddress() throws Exception {
        Backend.signIn(null);
        HowItWorksActivity activity = Robolectric.buildActivity(HowItWorksActivity.class).setup().get();
        mActivity = activity;
        // as the "continue" button of a learned theme does for a user without an e-mail
        activity.replaceFragment(new EmailAdditionFragment(), null);
        // Commits the fragment transaction, so the send button exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.email_addition_send_button);
        EditText email = activity.findViewById(R.id.email_addition_email_material_edit_text);
        EditText name = activity.findViewById(R.id.email_addition_name_material_edit_text);
        // An empty form marks both fields at once.
        assertEquals(activity.getString(R.string.registration_invalid_email), email.getError());
        assertEquals(activity.getString(R.string.login_field_should_not_be_empty), name.getError());

        email.setText("anon@example.com");
        name.setText("Ann");
        // No idle follows this click, so the first address is still being sent when Enter arrives.
        activity.findViewById(R.id.email_addition_send_button).performClick();
        // Enter with another address while the first one is still being sent
        email.setText("ann@example.com");
        email.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The hint shows the first address, so the Enter with the second one did not replace it.
        showsConfirmationFor("anon@example.com");
    }
}

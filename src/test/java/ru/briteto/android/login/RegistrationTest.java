/*
 * Checks RegistrationActivity: field validation when reached from the login screen, and the
 * confirmation hint shown after a successful registration. One test opens the screen through the
 * login screen's registration button and Backend.follow, the other builds it directly. register
 * fills all three fields, clicks Register and idles the looper so validation and the request start
 * before the assertions. It is public and static, so other tests can fill the form as well.
 */
package ru.briteto.android.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.briteto.android.Backend;
import ru.briteto.android.R;

/** Registration from the login screen: the three field checks and a new account's confirmation screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The error sits on the TextInputLayout, so callers pass the *_input ids.
     */
    private static CharSequence error(RegistrationActivity activity, int inputId) {
        return ((TextInputLayout) activity.findViewById(inputId)).getError();
    }

    /** Fills the form and presses Register. */
    public static void register(RegistrationActivity activity, String email, String password, String name) {
        ((EditText) activity.findViewById(R.id.registration_mail_edit)).setText(email);
        ((EditText) activity.findViewById(R.id.registration_password_edit)).setText(password);
        ((EditText) activity.findViewById(R.id.registration_name_edit)).setText(name);
        activity.findViewById(R.id.registration_register_button).performClick();
        // The idle lets work posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginScreenOpensRegistrationWhichChecksFields() throws Exception {
        Backend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_registration_button).performClick();
        // Backend.follow returns the activity the login screen started, typed from the assignment.
        RegistrationActivity activity = Backend.follow(login);

        // Each field breaks a different rule: "ann@" has no domain, "12345" is five characters
        // against a six-character minimum, and the name is empty.
        register(activity, "ann@", "12345", "");
        assertEquals(activity.getString(R.string.registration_invalid_email), error(activity, R.id.registration_mail_edit_input));
        assertEquals(activity.getString(R.string.registration_pass_at_least_6_symbols), error(activity, R.id.registration_password_edit_input));
        assertEquals(activity.getString(R.string.login_field_should_not_be_empty), error(activity, R.id.registration_name_edit_input));
    }

    @Test
    public void newAccountIsAskedToConfirmItsAddress() throws Exception {
        Backend.start();
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        register(activity, "new@example.com", "123456", "Ann");

        // The hint view exists only once the backend has answered, so its presence is polled
        // before it is read.
        Backend.await(() -> activity.findViewById(R.id.email_confirmation_hint_text) != null);
        TextView hint = activity.findViewById(R.id.email_confirmation_hint_text);
        assertEquals(activity.getString(R.string.email_confirmation_explanation, "new@example.com"), hint.getText().toString());
    }
}

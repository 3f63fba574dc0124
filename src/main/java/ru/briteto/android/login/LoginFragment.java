/*
 * Runs the login screen: e-mail/password sign-in, skip, password recovery, and sign-in through
 * Facebook, VK and the Ok helper. Each path ends in a call on BritetoServices.login(), and the
 * outcome arrives later as an AuthResult or BooleanResponse event. Those events reach onEvent only
 * while the fragment is resumed, between EventBus registration in onResume and unregistration in
 * onPause. A successful AuthResult is saved with BritetoApp.setAuth, then the home or
 * course-select screen opens and the activity finishes. Buttons show a loading view while a
 * request runs and are restored on result, cancel or failure.
 */
package ru.briteto.android.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.constants.ErrorCodes;
import ru.briteto.android.alibrasdk.login.AuthResult;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponse;
import ru.briteto.android.courseselector.CourseSelectActivity;
import ru.briteto.android.home.HomeActivity;
import ru.briteto.android.monkeyutils.MonkeyFragment;
import ru.briteto.android.utils.GaUtils;

/**
 * Login screen: e-mail and social network sign-in.
 */
public class LoginFragment extends MonkeyFragment implements VKLoginHelper.VkLoginHelperListener, OkLoginHelper.OkLoginHelperListener {

    /**
     * ButterKnife binds these views in onCreateView, so they are null before that call.
     */
    @BindView(R.id.login_enter_button)
    Button mEnterButton;
    @BindView(R.id.login_fb_button)
    ImageButton mFacebookImageButton;
    @BindView(R.id.login_vk_button)
    ImageButton mVkImageButton;
    @BindView(R.id.login_ok_button)
    ImageButton mOkImageButton;
    @BindView(R.id.login_rules_text)
    TextView mRulesText;
    @BindView(R.id.login_mail_edit)
    AppCompatEditText mMailEditText;
    @BindView(R.id.login_mail_edit_input)
    TextInputLayout mMailInputLayout;
    @BindView(R.id.login_password_edit)
    AppCompatEditText mPasswordEditText;
    @BindView(R.id.login_password_edit_input)
    TextInputLayout mPasswordInputLayout;
    @BindView(R.id.login_social_title)
    TextView mLoginSocialTitle;

    private AccessToken mAccessToken;
    /**
     * Created only by the skip path. Any AuthResult hides it, and onPause dismisses it.
     */
    private MaterialDialog mProgressDialog;
    private CallbackManager mFbCallbackManager;
    private VKLoginHelper mVkLoginHelper;
    private OkLoginHelper mOkLoginHelper;

    /**
     * The Facebook SDK LoginButton from the layout. The visible image button clicks it in code, so
     * the callback wired in setupFacebookLogin drives the Facebook login.
     */
    private LoginButton mFacebookHelperButton;
    private static final String TAG = "LoginFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers and the callback manager are created before any view exists and survive view
        // recreation. onActivityResult uses all three.
        mVkLoginHelper = new VKLoginHelper(this, false);
        mOkLoginHelper = new OkLoginHelper(this);
        mFbCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, rootView);

        // Prefills the e-mail field with the first address LoginUtils returns; if there is none,
        // the field stays empty.
        final List<String> usersEmail = LoginUtils.getUsersEmail(getActivity());
        if (usersEmail.size() > 0) {
            mMailEditText.setText(usersEmail.get(0));
        }
        mFacebookHelperButton = rootView.findViewById(R.id.login_fb_helper_button);
        setupFacebookLogin();

        // Runs the Ok helper's view-time setup, which needs the helper already created in
        // onCreate.
        mOkLoginHelper.onCreateView();
        // Pressing Enter in the password field submits like the enter button. Only ACTION_DOWN is
        // handled, so the matching key-up does not submit again, and returning true consumes the
        // key.
        mPasswordEditText.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                enterButtonClick();
                return true;
            }
            return false;
        });

        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Clears an error set by areFieldsValid as soon as the user edits the field; the mail
            // field below does the same. The null check skips the call when no error is shown.
            @Override
            public void afterTextChanged(Editable editable) {
                // PASSWORD FIELD
                if (mPasswordInputLayout.getError() != null) {
                    mPasswordInputLayout.setError(null);
                }
            }
        });

        mMailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mMailInputLayout.getError() != null) {
                    mMailInputLayout.setError(null);
                }
            }
        });
        mRulesText.setText(R.string.login_rules);
        return rootView;
    }

    private void setupFacebookLogin() {
        mFacebookHelperButton.setPermissions("email");
        mFacebookHelperButton.setFragment(this);
        // On success, the token is kept and a Graph request fetches the user id before logging in.
        // Cancel only restores the button; an error restores it and shows a toast.
        mFacebookHelperButton.registerCallback(mFbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mAccessToken = loginResult.getAccessToken();
                getUserProfile(mAccessToken);
            }

            @Override
            public void onCancel() {
                restoreViewAfterLoading(mFacebookImageButton);
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, error.toString());
                failedLoginWithFacebook();
            }
        });
    }

    //GraphRequest
    private void getUserProfile(AccessToken currentAccessToken) {
        // Asks the Graph API for the "id" field only. The id and the token string then go to
        // goInsideWithFacebook, and a JSONException while reading the id is reported as a failed
        // Facebook login.
        GraphRequest request = GraphRequest.newMeRequest(
                currentAccessToken,
                (object, response) -> {
                    try {
                        String id = object.getString("id");
                        goInsideWithFacebook(currentAccessToken.getToken(), id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failedLoginWithFacebook();
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Handles the outcome of every login call (e-mail, skip or social). All loading views are
     * restored first. On error, ErrorCodes.genericToast is tried, and if it does not handle the
     * code, a fallback toast shows the error number. On success, the login service's last auth
     * type and the typed e-mail are saved as the current auth, and the user moves on.
     */
    public void onEvent(AuthResult authResult) {
        if (mProgressDialog != null) {
            mProgressDialog.hide();
        }

        restoreViewAfterLoading(mOkImageButton);
        restoreViewAfterLoading(mVkImageButton);
        restoreViewAfterLoading(mFacebookImageButton);
        // The views restored above are fields of the fragment, but the enter button, toasts and
        // navigation need an attached activity, so a detached fragment stops here.
        if (getActivity() == null) {
            return;
        }
        restoreViewAfterLoading(mEnterButton);
        if (null != authResult.getError()) {
            if (!ErrorCodes.genericToast(authResult.getError(), getActivity())) {
                Toast.makeText(getActivity(), "Error number " + authResult.getError().getCode(), Toast.LENGTH_SHORT).show();
            }
        } else {
            AuthType authType = BritetoServices.login().getLastAuthType();
            if (mMailEditText.getText() == null) {
                return;
            }
            // The e-mail field text is saved as additional auth info for every auth type,
            // including skip and social logins, where it may be empty or prefilled.
            String email = mMailEditText.getText().toString();
            BritetoApp.setAuth(new AuthInfo(authResult, authType, email));
            goInside();
        }
    }

    /**
     * Acts only on errors, using the same toast fallback as onEvent(AuthResult). A successful
     * BooleanResponse is ignored, and a detached fragment shows nothing.
     */
    public void onEvent(BooleanResponse booleanResponse) {
        if (getActivity() == null) {
            return;
        }
        if (null != booleanResponse.getError()) {
            if (!ErrorCodes.genericToast(booleanResponse.getError(), getActivity())) {
                Toast.makeText(getActivity(), "Error number " + booleanResponse.getError().getCode(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limit event delivery to the resumed
        // period, so a non-sticky event posted while the fragment is paused never reaches it.
        EventBus.getDefault().register(this);
        GaUtils.trackScreen(this.getClass(), requireActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three handlers, in this order, whatever the request code.
        mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
        mVkLoginHelper.onActivityResult(requestCode, resultCode, data);
        mOkLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Dismissed rather than hidden, so the dialog does not outlive the paused screen; the skip
        // path builds a new one on its next click.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @OnClick(R.id.login_rules_text)
    void onRulesClick() {
        Uri address = Uri.parse(getString(R.string.agreement_url));
        Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, address);
        startActivity(openLinkIntent);
    }

    @OnClick(R.id.login_skip_button)
    void skipButtonClick() {
        GaUtils.loginWithSkip();
        // No button is swapped for a loading view on this path. Instead, the modal progress dialog
        // blocks input until onEvent hides it.
        BritetoServices.login().skip();
        mProgressDialog = new MaterialDialog.Builder(requireActivity())
                .content(R.string.entering)
                .progress(true, 0)
                .widgetColor(getResources().getColor(R.color.briteto_green))
                .show();
    }

    @OnClick(R.id.login_enter_button)
    void enterButtonClick() {
        if (!areFieldsValid()) {
            return;
        }
        // Validation runs first, so empty fields never hide the button. While the request runs,
        // the button is GONE, and onEvent restores it.
        replaceViewWithLoadingLayout(mEnterButton, View.GONE);
        final Editable login = mMailEditText.getText();
        final Editable password = mPasswordEditText.getText();
        if (login != null && password != null) {
            BritetoServices.login().login(login.toString(), password.toString());
            GaUtils.loginWithEmail();
        }
    }

    @OnClick(R.id.login_register_button)
    void onRegistrationButtonClick() {
        startActivity(new Intent(getActivity(), RegistrationActivity.class));
    }

    @OnClick(R.id.login_forgot_pass_button)
    void onForgotPasswordClick() {
        GaUtils.forgotPassword();
        showForgotPasswordDialog();
    }

    /**
     * Opens home with the stored app type when one is saved; otherwise it opens course selection,
     * passing true. Finishing the activity keeps back from returning to login.
     */
    private void goInside() {
        if (BritetoData.hasAppType(requireContext())) {
            HomeActivity.start(requireContext(), BritetoData.getAppType(requireContext()));
        } else {
            CourseSelectActivity.start(requireContext(), true);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Checks both fields without stopping at the first failure, so both can show an error at once.
     * For example, both empty gives two errors and false.
     */
    private boolean areFieldsValid() {
        boolean fieldsAreEmpty = false;
        if (TextUtils.isEmpty(mMailEditText.getText())) {
            mMailInputLayout.setError(getString(R.string.login_field_should_not_be_empty));
            fieldsAreEmpty = true;
        }
        if (TextUtils.isEmpty(mPasswordEditText.getText())) {
            mPasswordInputLayout.setError(getString(R.string.login_field_should_not_be_empty));
            fieldsAreEmpty = true;
        }
        return !fieldsAreEmpty;
    }

    private void showForgotPasswordDialog() {
        // The OK action sends a recovery request for the dialog's e-mail and shows the
        // confirmation toast at once, without waiting for the BooleanResponse.
        final MaterialDialog forgotPasswordDialog = new MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.forgot_password_question))
                .customView(R.layout.dialog_forgot_password, true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .negativeColor(getResources().getColor(R.color.briteto_blue))
                .positiveColor(getResources().getColor(R.color.briteto_blue))
                .onPositive((dialog, which) -> {
                    EditText emailEditText = dialog.getCustomView().findViewById(R.id.dialog_forgot_password_email_edit);
                    BritetoServices.login().passwordRecovery(emailEditText.getText().toString());
                    Toast.makeText(getActivity(), R.string.password_recovery_mail_sent, Toast.LENGTH_SHORT).show();
                }).build();
        // The positive button is enabled only while the dialog's text passes
        // LoginUtils.isValidEmail, rechecked on each change.
        final View positiveAction = forgotPasswordDialog.getActionButton(DialogAction.POSITIVE);
        EditText emailEditText = forgotPasswordDialog.getCustomView().findViewById(R.id.dialog_forgot_password_email_edit);
        final String editedEmail = mMailEditText.getText().toString();
        emailEditText.setText(editedEmail);
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(LoginUtils.isValidEmail(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        forgotPasswordDialog.show();
        // Sets the initial state for the prefilled address. setText above runs before the watcher
        // is added, so the watcher does not handle the prefill.
        positiveAction.setEnabled(LoginUtils.isValidEmail(editedEmail));
    }

    public void goInsideWithFacebook(final String token, final String id) {
        GaUtils.loginWithFb();
        BritetoServices.login().socialLogin(AuthType.FB, id, token);
    }

    public void failedLoginWithFacebook() {
        restoreViewAfterLoading(mFacebookImageButton);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.unable_to_login_with_facebook, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.login_fb_button)
    void onFbLoginClick() {
        // A cached, unexpired token skips the SDK login and goes straight to the profile request;
        // on this branch the image button keeps its normal view.
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (null != currentAccessToken && !currentAccessToken.isExpired()) {
            getUserProfile(currentAccessToken);
        } else {
            replaceViewWithLoadingLayout(mFacebookImageButton);
            // Clicking the hidden SDK button starts its login flow. The result comes back through
            // onActivityResult and the callback registered in setupFacebookLogin.
            mFacebookHelperButton.performClick();
        }
    }

    @OnClick(R.id.login_vk_button)
    void onVkLoginClick() {
        // The helper reports back through goInsideWithVk or loginWithVkFailed, and either way the
        // response or the failure path restores this button.
        mVkLoginHelper.onVkLoginClick();
        replaceViewWithLoadingLayout(mVkImageButton);
    }

    @Override
    public void goInsideWithVk(VKAccessToken token, int id) {
        GaUtils.loginWithVk();
        // The VK id arrives as an int and is sent as its decimal string together with the token;
        // for example, 12345 becomes "12345".
        BritetoServices.login().socialLogin(AuthType.VK, String.valueOf(id), token.getAccessToken());
    }

    @Override
    public void loginWithVkFailed(VKApiExecutionException error) {
        restoreViewAfterLoading(mVkImageButton);
        Log.i("Briteto", error.toString());
        if (getActivity() != null)
            Toast.makeText(getActivity(), R.string.unable_to_login_with_vk, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.login_ok_button)
    void onOkLoginClick() {
        replaceViewWithLoadingLayout(mOkImageButton);
        mOkLoginHelper.onOkLoginClick();
    }

    /**
     * Same social-login call as the VK and Facebook paths, only with AuthType.OK. The result
     * arrives as an AuthResult event in onEvent.
     */
    @Override
    public void goInsideWithOk(String id, final String token) {
        GaUtils.loginWithOk();
        BritetoServices.login().socialLogin(AuthType.OK, id, token);
    }

    @Override
    public void loginWithOkFailed() {
        restoreViewAfterLoading(mOkImageButton);
        Toast.makeText(getActivity(), R.string.unable_to_login_with_ok, Toast.LENGTH_LONG).show();
    }
}

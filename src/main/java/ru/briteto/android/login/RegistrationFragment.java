/*
 * Runs the registration screen, which has email, password and name fields plus Facebook, VK and OK
 * sign-in buttons. Form registration validates the fields, calls BritetoServices.login().register
 * and shows a progress dialog. Each social path ends in socialLogin with the provider's user id
 * and token. Both paths report back through AuthResult events, received only between onResume and
 * onPause while the fragment is registered on the default EventBus. onEvent then hides the
 * progress and restores the social buttons, and either shows an error toast or stores an AuthInfo
 * and opens email confirmation.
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.constants.ErrorCodes;
import ru.briteto.android.alibrasdk.login.AuthResult;
import ru.briteto.android.base.BritetoActivity;
import ru.briteto.android.emailconfirmation.EmailConfirmationFragment;
import ru.briteto.android.monkeyutils.MonkeyFragment;
import ru.briteto.android.utils.GaUtils;

public class RegistrationFragment extends MonkeyFragment
  implements VKLoginHelper.VkLoginHelperListener, OkLoginHelper.OkLoginHelperListener {

  private static final String TAG = "RegistrationFragment";
  @BindView(R.id.registration_password_edit)            AppCompatEditText mPasswordEditText;
  @BindView(R.id.registration_password_edit_input)      TextInputLayout   mPasswordInputLayout;
  @BindView(R.id.registration_mail_edit)                AppCompatEditText mMailEditText;
  @BindView(R.id.registration_mail_edit_input)          TextInputLayout   mMailInputLayout;
  @BindView(R.id.registration_name_edit)                AppCompatEditText mNameEditText;
  @BindView(R.id.registration_name_edit_input)          TextInputLayout   mNameInputLayout;
  @BindView(R.id.registration_fb_button)                ImageButton       mFacebookImageButton;
  @BindView(R.id.registration_vk_button)                ImageButton       mVkImageButton;
  @BindView(R.id.registration_ok_button)                ImageButton       mOkImageButton;
  @BindView(R.id.registration_social_title)             TextView          mRegistrationSocialTitle;
  @BindView(R.id.registration_rules_text)               TextView          mRulesText;
  /**
   * Created in onCreate before any view exists, because setupFacebookLogin registers against it
   * and onActivityResult feeds it.
   */
  private CallbackManager        mFbCallbackManager;
  private VKLoginHelper          mVkLoginHelper;
  private OkLoginHelper          mOkLoginHelper;
  private AccessToken            mAccessToken;
  private MaterialDialog         mProgressDialog;
  /**
   * Facebook SDK LoginButton from the layout. onFbLoginClick triggers it with performClick so that
   * the SDK runs its login flow and reports through mFbCallbackManager.
   */
  private LoginButton            mFacebookHelperButton;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both helpers take this fragment as their listener and answer through goInsideWith* or
    // loginWith*Failed.
    mVkLoginHelper = new VKLoginHelper(this, false);
    mOkLoginHelper = new OkLoginHelper(this);
    mFbCallbackManager = CallbackManager.Factory.create();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.fragment_registration, container, false);
    ButterKnife.bind(this, view);

    // Prefills the email with the first address LoginUtils returns; an empty list leaves the field
    // blank.
    List<String> users = LoginUtils.getUsersEmail(getActivity());
    if (users.size() > 0) {
      mMailEditText.setText(users.get(0));
    }

    mFacebookHelperButton = view.findViewById(R.id.registration_fb_helper_button);
    setupFacebookLogin();

    mOkLoginHelper.onCreateView();

    // Enter on the password field submits the form. Only ACTION_DOWN is handled, so a key press,
    // which also sends ACTION_UP, submits once; returning true consumes the key.
    mPasswordEditText.setOnKeyListener(
      (v, keyCode, event) -> {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_ENTER == keyCode)) {
          onRegisterClick();
          return true;
        }
        return false;
      }
    );

    setupTextChangeListeners();

    mRulesText.setText(R.string.login_rules);

    return view;
  }

  /**
   * Each watcher clears its own layout's error after any edit, so errors set by areFieldsValid
   * vanish on the next keystroke in that field.
   */
  private void setupTextChangeListeners() {
    mMailEditText.addTextChangedListener(
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
          if (null != mMailInputLayout.getError()) {
            mMailInputLayout.setError(null);
          }
        }
      }
    );

    mPasswordEditText.addTextChangedListener(
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
          if (null != mPasswordInputLayout.getError()) {
            mPasswordInputLayout.setError(null);
          }
        }
      }
    );

    mNameEditText.addTextChangedListener(
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
          if (null != mNameInputLayout.getError()) {
            mNameInputLayout.setError(null);
          }
        }
      }
    );
  }

  private void setupFacebookLogin() {
    // Only the email permission is requested. setFragment makes the login result arrive through
    // this fragment's onActivityResult.
    mFacebookHelperButton.setPermissions("email");
    mFacebookHelperButton.setFragment(this);

    mFacebookHelperButton.registerCallback(
      mFbCallbackManager,
      new FacebookCallback<LoginResult>() {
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
        public void onError(FacebookException exception) {
          Log.e(TAG, exception.toString());
          failedLoginWithFacebook();
        }
      }
    );
  }

  /**
   * Asks the Graph API for only the id field. executeAsync returns at once, and the lambda runs
   * when the response arrives.
   */
  private void getUserProfile(AccessToken currentAccessToken) {
    GraphRequest request = GraphRequest.newMeRequest(
      currentAccessToken,
      (object, response) -> {
        try {
          // If id is missing, the JSONException falls out of the try into failedLoginWithFacebook;
          // on success the return skips that call.
          String id = object.getString("id");
          goInsideWithFacebook(currentAccessToken.getToken(), id);
          return;
        } catch (JSONException e) {
          e.printStackTrace();
        }
        failedLoginWithFacebook();
      });
    Bundle parameters = new Bundle();
    parameters.putString("fields", "id");
    request.setParameters(parameters);
    request.executeAsync();
  }

  @SuppressWarnings("unused")
  public void onEvent(AuthResult authResult) {
    // Any AuthResult, whether from the form or a social login, ends loading on all three social
    // buttons, since the event does not say which flow sent it.
    if (null != mProgressDialog) {
      mProgressDialog.hide();
    }
    restoreViewAfterLoading(mOkImageButton);
    restoreViewAfterLoading(mVkImageButton);
    restoreViewAfterLoading(mFacebookImageButton);
    // Once the fragment is detached, only the reset above runs, because toasts and navigation need
    // an activity.
    if (getActivity() == null) {
      return;
    }

    if (authResult.getError() != null) {
      // When genericToast returns false, the raw error code is shown instead.
      if (!ErrorCodes.genericToast(authResult.getError(), getActivity())) {
        Toast.makeText(getActivity(),
                       "Error number " + authResult.getError().getCode(), Toast.LENGTH_SHORT).show();
      }
    } else {
      // Stores the last auth type together with the mail typed in the form, even after a social
      // login.
      AuthType authType  = BritetoServices.login().getLastAuthType();
      String   typedMail = mMailEditText.getText().toString();
      BritetoApp.setAuth(new AuthInfo(authResult, authType, typedMail));
      showConfirmationScreen();
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Paired with unregister in onPause, so AuthResult events posted while paused are not
    // delivered here.
    EventBus.getDefault().register(this);
    GaUtils.trackScreen(getClass(), requireActivity());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every receiver gets each result, and whichever started the request handles it.
    mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
    mVkLoginHelper.onActivityResult(requestCode, resultCode, data);
    mOkLoginHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onPause() {
    super.onPause();
    EventBus.getDefault().unregister(this);
    // The dialog is dismissed here rather than hidden, so it does not outlive the paused screen.
    if (null != mProgressDialog) {
      mProgressDialog.dismiss();
    }
  }

  @OnClick(R.id.registration_rules_text)
  void onRulesClick() {
    Uri uri = Uri.parse(getString(R.string.agreement_url));
    Intent i = new Intent(Intent.ACTION_VIEW, uri);
    startActivity(i);
  }

  @OnClick(R.id.registration_register_button)
  void onRegisterClick() {
    // Invalid input stops here, with errors shown on the fields and nothing sent.
    if(!areFieldsValid()) {
      return;
    }

    // No result is returned here. It arrives later as an AuthResult in onEvent, which hides the
    // dialog shown next.
    BritetoServices.login().register(mMailEditText.getText().toString(),
                                    mPasswordEditText.getText().toString(), mNameEditText.getText().toString());
    mProgressDialog = new MaterialDialog.Builder(requireActivity()).content(R.string.registration)
      .progress(true, 0).widgetColor(getResources().getColor(R.color.briteto_blue)).show();

    GaUtils.register();
  }

  private boolean areFieldsValid() {
    // All three checks run without returning early, so every bad field shows its error at once.
    // For example, a valid email, the password "abc12" (length 5) and an empty name set errors on
    // password and name, and the method returns false.
    boolean haveErrors = false;
    if(!LoginUtils.isValidEmail(mMailEditText.getText())) {
      mMailInputLayout.setError(getString(R.string.registration_invalid_email));
      haveErrors = true;
    }
    if(mPasswordEditText.getText().length() < 6) {
      mPasswordInputLayout.setError(getString(R.string.registration_pass_at_least_6_symbols));
      haveErrors = true;
    }
    if(TextUtils.isEmpty(mNameEditText.getText())) {
      mNameInputLayout.setError(getString(R.string.login_field_should_not_be_empty));
      haveErrors = true;
    }
    return !haveErrors;
  }

  private void showConfirmationScreen() {
    // The host must be a BritetoActivity. The confirmation screen receives the email typed in the
    // form.
    BritetoActivity activity = (BritetoActivity) requireActivity();
    activity.addFragment(EmailConfirmationFragment.initialize(mMailEditText.getText().toString()), null);
  }

  public void goInsideWithFacebook(String token, String id) {
    GaUtils.loginWithFb();
    BritetoServices.login().socialLogin(AuthType.FB, id, token);
  }

  public void failedLoginWithFacebook() {
    restoreViewAfterLoading(mFacebookImageButton);
    if (null != getActivity()) {
      Toast.makeText(getActivity(), R.string.unable_to_login_with_facebook,
                     Toast.LENGTH_SHORT).show();
    }
  }

  @OnClick(R.id.registration_fb_button)
  void onFbLoginClick() {
    // A current, unexpired token skips the SDK login and goes straight to fetching the id, without
    // the loading view. Otherwise the button shows loading and the LoginButton starts the flow.
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    if ((accessToken != null) && !accessToken.isExpired()) {
      getUserProfile(accessToken);
    } else {
      replaceViewWithLoadingLayout(mFacebookImageButton);
      mFacebookHelperButton.performClick();
    }
  }

  @OnClick(R.id.registration_vk_button)
  void onVkLoginClick() {
    mVkLoginHelper.onVkLoginClick();
    replaceViewWithLoadingLayout(mVkImageButton);
  }

  @Override public void goInsideWithVk(VKAccessToken token, int userId) {
    GaUtils.loginWithVk();
    // The numeric VK user id is sent as its decimal string.
    BritetoServices.login()
      .socialLogin(AuthType.VK, String.valueOf(userId), token.getAccessToken());
  }

  @Override public void loginWithVkFailed(VKApiExecutionException exception) {
    restoreViewAfterLoading(mVkImageButton);
    Log.i("Briteto", exception.toString());
    if (getActivity() != null) {
      Toast.makeText(getActivity(), R.string.unable_to_login_with_vk, Toast.LENGTH_SHORT).show();
    }
  }

  @OnClick(R.id.registration_ok_button)
  void onOkLoginClick() {
    replaceViewWithLoadingLayout(mOkImageButton);
    mOkLoginHelper.onOkLoginClick();
  }

  @Override public void goInsideWithOk(String id, String token) {
    GaUtils.loginWithOk();
    BritetoServices.login().socialLogin(AuthType.OK, id, token);
  }

  @Override public void loginWithOkFailed() {
    restoreViewAfterLoading(mOkImageButton);
    Toast.makeText(getActivity(), R.string.unable_to_login_with_ok, Toast.LENGTH_LONG).show();
  }

}

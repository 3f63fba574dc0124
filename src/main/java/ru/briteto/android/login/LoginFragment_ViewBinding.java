/*
 * Connects a LoginFragment to the views of its inflated layout. The constructor looks up each
 * required view in source, stores the ones the fragment keeps as fields, and attaches click
 * listeners that forward to the fragment's handler methods. Each view that gets a listener is also
 * held in one of the view fields here, so unbind can detach it later. The constructor must run
 * once the layout exists, and unbind may be called at most once. After unbind, the fragment's
 * bound fields are null and none of these listeners points at it.
 */
package ru.briteto.android.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.briteto.android.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Receives the bound fields and the clicks. unbind sets it to null, which is also how a second
   * unbind is detected.
   */
  private LoginFragment target;

  /**
   * These view fields exist only so unbind can remove the listener attached to each one.
   */
  private View view7f0901d3;

  private View view7f0901e2;

  private View view7f0901da;

  private View view7f0901d2;

  private View view7f0901de;

  private View view7f0901df;

  private View view7f0901dd;

  private View view7f0901d5;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view has another type. A layout change therefore fails here at bind time
    // rather than leaving a null field.
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.login_password_edit, "field 'mPasswordEditText'", AppCompatEditText.class);
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.login_password_edit_input, "field 'mPasswordInputLayout'", TextInputLayout.class);
    target.mMailEditText = Utils.findRequiredViewAsType(source, R.id.login_mail_edit, "field 'mMailEditText'", AppCompatEditText.class);
    target.mMailInputLayout = Utils.findRequiredViewAsType(source, R.id.login_mail_edit_input, "field 'mMailInputLayout'", TextInputLayout.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.login_fb_button, "field 'mFacebookImageButton' and method 'onFbLoginClick'");
    target.mFacebookImageButton = Utils.castView(view, R.id.login_fb_button, "field 'mFacebookImageButton'", ImageButton.class);
    view7f0901d3 = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs again, so a fast
    // double tap calls onFbLoginClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_vk_button, "field 'mVkImageButton' and method 'onVkLoginClick'");
    target.mVkImageButton = Utils.castView(view, R.id.login_vk_button, "field 'mVkImageButton'", ImageButton.class);
    view7f0901e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVkLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_ok_button, "field 'mOkImageButton' and method 'onOkLoginClick'");
    target.mOkImageButton = Utils.castView(view, R.id.login_ok_button, "field 'mOkImageButton'", ImageButton.class);
    view7f0901da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkLoginClick();
      }
    });
    // This is a plain field with no click handler, so no view is kept for it.
    target.mLoginSocialTitle = Utils.findRequiredViewAsType(source, R.id.login_social_title, "field 'mLoginSocialTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_enter_button, "field 'mEnterButton' and method 'enterButtonClick'");
    target.mEnterButton = Utils.castView(view, R.id.login_enter_button, "field 'mEnterButton'", Button.class);
    view7f0901d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_rules_text, "field 'mRulesText' and method 'onRulesClick'");
    target.mRulesText = Utils.castView(view, R.id.login_rules_text, "field 'mRulesText'", TextView.class);
    view7f0901de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRulesClick();
      }
    });
    // The next three views have handlers but no field in the fragment, so they are held only here.
    view = Utils.findRequiredView(source, R.id.login_skip_button, "method 'skipButtonClick'");
    view7f0901df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_registration_button, "method 'onRegistrationButtonClick'");
    view7f0901dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistrationButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forgot_password_button, "method 'onForgotPasswordClick'");
    view7f0901d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind finds target already null and fails here instead of touching the cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be collected while the fragment object
    // itself lives on.
    target.mPasswordEditText = null;
    target.mPasswordInputLayout = null;
    target.mMailEditText = null;
    target.mMailInputLayout = null;
    target.mFacebookImageButton = null;
    target.mVkImageButton = null;
    target.mOkImageButton = null;
    target.mLoginSocialTitle = null;
    target.mEnterButton = null;
    target.mRulesText = null;

    // Each anonymous listener captured target. Removing it cuts the link from a surviving view
    // back to the fragment, and then the view field is cleared as well.
    view7f0901d3.setOnClickListener(null);
    view7f0901d3 = null;
    view7f0901e2.setOnClickListener(null);
    view7f0901e2 = null;
    view7f0901da.setOnClickListener(null);
    view7f0901da = null;
    view7f0901d2.setOnClickListener(null);
    view7f0901d2 = null;
    view7f0901de.setOnClickListener(null);
    view7f0901de = null;
    view7f0901df.setOnClickListener(null);
    view7f0901df = null;
    view7f0901dd.setOnClickListener(null);
    view7f0901dd = null;
    view7f0901d5.setOnClickListener(null);
    view7f0901d5 = null;
  }
}

/*
 * Connects a RegistrationFragment to its inflated layout. The constructor looks up each view by id
 * in source, stores it in the fragment's fields, and attaches click listeners that forward to the
 * fragment's handler methods. Four clickable views are stored both in a fragment field and in this
 * object. The register button is kept here only for its listener. unbind undoes this once: it
 * nulls the fragment's fields and detaches every listener, so it must follow the constructor,
 * because it dereferences the views saved there.
 */
package ru.briteto.android.login;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.briteto.android.R;

public class RegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * released.
   */
  private RegistrationFragment target;

  /**
   * Kept only so unbind can detach its listener; the fragment's own field is nulled separately.
   */
  private View facebookButtonView;

  private View vkButtonView;

  private View okButtonView;

  private View rulesTextView;

  private View registerButtonView;

  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.mMailEditText = Utils.findRequiredViewAsType(source, R.id.registration_mail_edit, "field 'mMailEditText'", AppCompatEditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.registration_password_edit, "field 'mPasswordEditText'", AppCompatEditText.class);
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.registration_name_edit, "field 'mNameEditText'", AppCompatEditText.class);
    target.mMailInputLayout = Utils.findRequiredViewAsType(source, R.id.registration_mail_edit_input, "field 'mMailInputLayout'", TextInputLayout.class);
    target.mNameInputLayout = Utils.findRequiredViewAsType(source, R.id.registration_name_edit_input, "field 'mNameInputLayout'", TextInputLayout.class);
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.registration_password_edit_input, "field 'mPasswordInputLayout'", TextInputLayout.class);
    // findRequiredView followed by castView lets one lookup feed the fragment field, the saved
    // reference and the listener.
    view = Utils.findRequiredView(source, R.id.registration_fb_button, "field 'mFacebookImageButton' and method 'onFbLoginClick'");
    target.mFacebookImageButton = Utils.castView(view, R.id.registration_fb_button, "field 'mFacebookImageButton'", ImageButton.class);
    facebookButtonView = view;
    // The anonymous listener captures target, so this view keeps a reference to the fragment until
    // unbind removes the listener; DebouncingOnClickListener drops clicks that follow each other
    // too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_vk_button, "field 'mVkImageButton' and method 'onVkLoginClick'");
    target.mVkImageButton = Utils.castView(view, R.id.registration_vk_button, "field 'mVkImageButton'", ImageButton.class);
    vkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVkLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_ok_button, "field 'mOkImageButton' and method 'onOkLoginClick'");
    target.mOkImageButton = Utils.castView(view, R.id.registration_ok_button, "field 'mOkImageButton'", ImageButton.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_rules_text, "field 'mRulesText' and method 'onRulesClick'");
    target.mRulesText = Utils.castView(view, R.id.registration_rules_text, "field 'mRulesText'", TextView.class);
    rulesTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRulesClick();
      }
    });
    // Bound for display only; no listener is attached.
    target.mRegistrationSocialTitle = Utils.findRequiredViewAsType(source, R.id.registration_social_title, "field 'mRegistrationSocialTitle'", TextView.class);
    // The register button is looked up only for its click handler; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.registration_register_button, "method 'onRegisterClick'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    // Reading and nulling this.target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMailEditText = null;
    target.mPasswordEditText = null;
    target.mNameEditText = null;
    target.mMailInputLayout = null;
    target.mNameInputLayout = null;
    target.mPasswordInputLayout = null;
    target.mFacebookImageButton = null;
    target.mVkImageButton = null;
    target.mOkImageButton = null;
    target.mRulesText = null;
    target.mRegistrationSocialTitle = null;

    // Removing each listener drops that view's captured reference to the fragment.
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    vkButtonView.setOnClickListener(null);
    vkButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    rulesTextView.setOnClickListener(null);
    rulesTextView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}

/*
 * Connects an EmailConfirmationFragment to its layout. It stores the check button, hint text and
 * linear layout in the fragment, and sends check-button clicks to onCheckButtonClick and
 * wrong-address clicks to onWrongAddressClick. The wrong-address view is only given a listener and
 * is not kept in a fragment field. unbind clears the three fields and detaches both listeners.
 */
package ru.briteto.android.emailconfirmation;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class EmailConfirmationFragment_ViewBinding implements Unbinder {
  private EmailConfirmationFragment target;

  private android.view.View checkButtonView;

  private android.view.View wrongAddressView;

  public EmailConfirmationFragment_ViewBinding(final EmailConfirmationFragment target, android.view.View source) {
    this.target = target;

    // One lookup serves both the field and the click method, so a missing-view message names both.
    View view = Utils.findRequiredView(source, R.id.email_confirmation_check_button, "field 'mCheckButton' and method 'onCheckButtonClick'");
    target.mCheckButton = Utils.castView(view, R.id.email_confirmation_check_button, "field 'mCheckButton'", Button.class);
    checkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckButtonClick();
      }
    });
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.email_confirmation_hint_text, "field 'mHintText'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.email_confirmation_linear, "field 'mLinearLayout'", LinearLayout.class);
    // view is reused for the second clickable view; each view is saved in its own field first so
    // unbind can reach both.
    view = Utils.findRequiredView(source, R.id.email_confirmation_wrong_address_text, "method 'onWrongAddressClick'");
    wrongAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWrongAddressClick();
      }
    });
  }

  @Override
  public void unbind() {
    EmailConfirmationFragment target = this.target;
    // A second unbind throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckButton = null;
    target.mHintText = null;
    target.mLinearLayout = null;

    checkButtonView.setOnClickListener(null);
    checkButtonView = null;
    wrongAddressView.setOnClickListener(null);
    wrongAddressView = null;
  }
}

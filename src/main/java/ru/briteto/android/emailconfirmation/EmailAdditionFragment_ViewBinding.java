/*
 * Connects an EmailAdditionFragment to its layout. Both EditTexts and the send button are looked
 * up by id and stored in the fragment, and a click on the button calls onSendButtonClick. unbind
 * clears those fields and removes the click listener.
 */
package ru.briteto.android.emailconfirmation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class EmailAdditionFragment_ViewBinding implements Unbinder {
  private EmailAdditionFragment target;

  private View sendButtonView;

  public EmailAdditionFragment_ViewBinding(final EmailAdditionFragment target, View source) {
    this.target = target;

    target.mEmailEdit = Utils.findRequiredViewAsType(source, R.id.email_addition_email_material_edit_text, "field 'mEmailEdit'", EditText.class);
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.email_addition_name_material_edit_text, "field 'mNameEdit'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.email_addition_send_button, "field 'mSendButton' and method 'onSendButtonClick'");
    target.mSendButton = Utils.castView(view, R.id.email_addition_send_button, "field 'mSendButton'", Button.class);
    // The button view is kept here so unbind can detach the listener after the fragment's field is
    // already null.
    sendButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so a fast
    // double tap calls onSendButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    EmailAdditionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEdit = null;
    target.mNameEdit = null;
    target.mSendButton = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}

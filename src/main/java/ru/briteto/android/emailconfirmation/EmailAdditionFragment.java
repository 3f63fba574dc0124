/*
 * Screen where the user enters an email and a name and submits an email change. onCreateView binds
 * the views, prefills the first address from LoginUtils.getUsersEmail and makes Enter in the email
 * field act like the send button. A valid submit remembers the address in mLastSentEmail, swaps
 * the button for a loading layout and calls changeEmail. The result arrives as a BooleanResponse
 * on the EventBus, which the fragment listens to only between onResume and onPause. On success the
 * remembered address becomes the email auth info, and EmailConfirmationFragment is opened for it.
 */
package ru.briteto.android.emailconfirmation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import java.util.List;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.base.OnBackPressedListener;
import ru.briteto.android.login.AuthType;
import ru.briteto.android.login.LoginUtils;

public class EmailAdditionFragment extends BritetoFragment implements OnBackPressedListener {

   private String mLastSentEmail;
   @BindView(R.id.email_addition_email_material_edit_text)
   EditText mEmailEdit;
   @BindView(R.id.email_addition_name_material_edit_text)
   EditText mNameEdit;
   @BindView(R.id.email_addition_send_button)
   Button mSendButton;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.fragment_email_addition, container, false);
      ButterKnife.bind(this, root);
      List<String> usersEmail = LoginUtils.getUsersEmail(getActivity());
      // Only the first address is used; with none the field stays empty.
      if (usersEmail.size() > 0) {
         mEmailEdit.setText(usersEmail.get(0));
      }
      mEmailEdit.setOnKeyListener((v, keyCode, event) -> {
         // Only key-down Enter is consumed and acted on; key-up and every other key return false,
         // so the EditText handles them normally.
         if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            onSendButtonClick();
            return true;
         }
         return false;
      });
      return root;
   }

   @Override
   public void onResume() {
      super.onResume();
      EventBus.getDefault().register(this);
   }

   @Override
   public void onPause() {
      super.onPause();
      EventBus.getDefault().unregister(this);
   }

   @OnClick(R.id.email_addition_send_button)
   void onSendButtonClick() {
      // Enter while a change is pending sends nothing, so the response handler applies the address
      // that was actually sent.
      if (areFieldsValid() && !isViewReplacedWithLoadingLayout(mSendButton)) {
         mLastSentEmail = mEmailEdit.getText().toString();
         replaceViewWithLoadingLayout(mSendButton);
         BritetoServices.login().changeEmail(mLastSentEmail);
      }
   }

   private boolean areFieldsValid() {
      // Both checks run even if the first fails, so each invalid field shows its own error at
      // once.
      boolean fieldsInvalid = false;
      if (!LoginUtils.isValidEmail(mEmailEdit.getText())) {
         mEmailEdit.setError(getString(R.string.registration_invalid_email));
         fieldsInvalid = true;
      }
      if (TextUtils.isEmpty(mNameEdit.getText())) {
         mNameEdit.setError(getString(R.string.login_field_should_not_be_empty));
         fieldsInvalid = true;
      }
      return !fieldsInvalid;
   }

   public void onEvent(BooleanResponse response) {
      restoreViewAfterLoading(mSendButton);
      // The loading layout is removed whatever the outcome; the screen moves on only when
      // onLoadedDataErrorTest returns false.
      if (!onLoadedDataErrorTest(response)) {
         BritetoApp.updateAuthInfo(AuthType.EMAIL_AUTH, mLastSentEmail);
         getDrawerToolbarActivity().addFragment(EmailConfirmationFragment.initialize(mLastSentEmail), null);
      }
   }

   @Override
   public boolean onBackPressed(boolean changeActivityCase) {
      return true;
   }
}

/*
 * Screen that waits for the user to confirm an email address passed in through initialize. While
 * resumed it listens on the EventBus and requests user info, both on resume and when the check
 * button is pressed. A UserInfoResponse saying the address is confirmed records that in
 * BritetoApp, then opens HomeActivity when an app type is stored or CourseSelectActivity
 * otherwise, and finishes the activity. The wrong-address link opens a dialog whose OK sends
 * changeEmail with the typed address. The BooleanResponse that follows updates the auth info and
 * the shown address, with mLastEmailToChangeTo linking that request to its response.
 */
package ru.briteto.android.emailconfirmation;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import icepick.State;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.UserInfoResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.base.DrawerToolbarActivity;
import ru.briteto.android.base.OnBackPressedListener;
import ru.briteto.android.courseselector.CourseSelectActivity;
import ru.briteto.android.home.HomeActivity;
import ru.briteto.android.login.AuthType;
import ru.briteto.android.login.LoginUtils;
import ru.briteto.android.utils.GaUtils;

public class EmailConfirmationFragment extends BritetoFragment implements OnBackPressedListener {

   /**
    * Argument key under which initialize stores the address that onCreate reads back into mEmail.
    */
   public static final String EMAIL_KEY = "EMAIL_KEY";

   private String             mEmail;
   @State
   String                     mLastEmailToChangeTo;
   @BindView(R.id.email_confirmation_check_button)
   Button mCheckButton;
   @BindView(R.id.email_confirmation_hint_text)
   TextView mHintText;
   @BindView(R.id.email_confirmation_linear)
   LinearLayout mLinearLayout;

   public static EmailConfirmationFragment initialize(String email) {
      EmailConfirmationFragment fragment = new EmailConfirmationFragment();
      Bundle args = new Bundle();
      args.putString(EMAIL_KEY, email);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // getArguments is not null-checked here, so the fragment must be created through initialize.
      mEmail = getArguments().getString(EMAIL_KEY);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.fragment_email_confirmation, container, false);
      ButterKnife.bind(this, root);
      updateHintText();
      // Outside a DrawerToolbarActivity, 72dp of top padding is added to the content column.
      if (!(getActivity() instanceof DrawerToolbarActivity)) {
         mLinearLayout.setPadding(0, dpToPx(72), 0, 0);
      }
      return root;
   }

   /**
    * Example: on a display with density 2.0, 72dp gives 144px; the cast truncates any fractional
    * pixels toward zero.
    */
   private int dpToPx(int dp) {
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
   }

   private void updateHintText() {
      mHintText.setText(getString(R.string.email_confirmation_explanation, mEmail));
   }

   @Override
   public void onResume() {
      super.onResume();
      EventBus.getDefault().register(this);
      // Checking on every resume means that coming back to this screen re-checks without a tap.
      checkConfirmation();
   }

   @Override
   public void onPause() {
      super.onPause();
      EventBus.getDefault().unregister(this);
   }

   @OnClick(R.id.email_confirmation_check_button)
   void onCheckButtonClick() {
      GaUtils.emailConfirmationCheckEmailConfirmationClick();
      checkConfirmation();
      // The request is sent before the button is swapped; onEvent uses the swapped state to tell a
      // tapped check from the automatic one.
      replaceViewWithLoadingLayout(mCheckButton, View.GONE);
   }

   @OnClick(R.id.email_confirmation_wrong_address_text)
   void onWrongAddressClick() {
      GaUtils.emailConfirmationWrongEmailClick();
      showWrongEmailDialog();
   }

   public void onEvent(UserInfoResponse userInfo) {
      // An unconfirmed result gives feedback only when the check button started it; the check from
      // onResume stays silent.
      if (!userInfo.isEmailConfirmed()) {
         if (isViewReplacedWithLoadingLayout(mCheckButton)) {
            restoreViewAfterLoading(mCheckButton);
            Toast.makeText(getActivity(), R.string.email_confirmation_not_confirmed_toast, Toast.LENGTH_SHORT).show();
         }
      } else {
         Activity activity = getActivity();
         // getActivity is null once the fragment is detached, and then a confirmed result is
         // dropped without navigating.
         if (activity != null) {
            BritetoApp.setIsEmailConfirmed(true, activity.getApplication());
            if (BritetoData.hasAppType(activity)) {
               HomeActivity.start(activity, BritetoData.getAppType(activity));
            } else {
               CourseSelectActivity.start(activity, true);
            }
            activity.finish();
         }
      }
   }

   private void checkConfirmation() {
      BritetoServices.login().getUserInfo();
   }

   private void showWrongEmailDialog() {
      MaterialDialog editDialog = new MaterialDialog.Builder(getActivity())
            .title(getString(R.string.email_confirmation_mail_change_title))
            .customView(R.layout.dialog_change_email, true)
            .positiveText(android.R.string.ok)
            .negativeText(android.R.string.cancel)
            .negativeColor(getResources().getColor(R.color.briteto_blue))
            .positiveColor(getResources().getColor(R.color.briteto_blue))
            .onPositive((dialog, which) -> {
               View customView = dialog.getCustomView();
               EditText emailEdit = customView.findViewById(R.id.dialog_change_email_email_edit);
               // Stored before the request so the later BooleanResponse knows which address to
               // record.
               mLastEmailToChangeTo = emailEdit.getText().toString();
               BritetoServices.login().changeEmail(mLastEmailToChangeTo);
               // The inherited mProgressDialog is shown here and hidden in
               // onEvent(BooleanResponse).
               mProgressDialog = new MaterialDialog.Builder(getActivity())
                     .content(R.string.email_confirmation_email_change_progress_title)
                     .progress(true, 0)
                     .widgetColor(getResources().getColor(R.color.briteto_blue))
                     .show();
            }).build();
      View positiveAction = editDialog.getActionButton(DialogAction.POSITIVE);
      EditText emailEdit = editDialog.getCustomView().findViewById(R.id.dialog_change_email_email_edit);
      emailEdit.setText(mEmail);
      emailEdit.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // OK stays enabled only while the text passes isValidEmail.
            positiveAction.setEnabled(LoginUtils.isValidEmail(s));
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      });

      editDialog.show();
      // Sets the initial OK state from the prefilled mEmail after show, since setText ran before
      // the watcher was added and the watcher fires only on later edits.
      positiveAction.setEnabled(LoginUtils.isValidEmail(mEmail));
   }

   public void onEvent(BooleanResponse changeEmailSuccessful) {
      // The progress dialog is hidden whether or not the change succeeded.
      if (mProgressDialog != null) {
         mProgressDialog.hide();
      }
      if (!onLoadedDataErrorTest(changeEmailSuccessful)) {
         BritetoApp.updateAuthInfo(AuthType.EMAIL_AUTH, mLastEmailToChangeTo);
         Toast.makeText(getActivity(), R.string.email_confirmation_email_changed_toast, Toast.LENGTH_SHORT).show();
         // On success mEmail follows the new address, so the hint and the next dialog show it.
         mEmail = mLastEmailToChangeTo;
         updateHintText();
      }
   }

   @Override
   public boolean onBackPressed(boolean changeActivityCase) {
      return true;
   }
}

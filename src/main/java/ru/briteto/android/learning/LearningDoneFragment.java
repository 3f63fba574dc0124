/*
 * Shows the end-of-lesson screen for a theme and decides where Continue leads. If the app already
 * records the email as confirmed, Continue goes back; otherwise it shows a progress dialog and
 * requests user info. The UserInfoResponse arrives through EventBus in onEvent while the fragment
 * is resumed, and either stores the confirmation and goes back or opens the email addition or
 * confirmation screen.
 */
package ru.briteto.android.learning;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import org.parceler.Parcels;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.responses.UserInfoResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.emailconfirmation.EmailAdditionFragment;
import ru.briteto.android.emailconfirmation.EmailConfirmationFragment;

public class LearningDoneFragment extends BritetoFragment {
  private static final String THEME_KEY = "theme key";

  @BindView(R.id.learning_done_theme_text)
  TextView mLearningDoneThemeText;

  private Theme mTheme;

  /**
   * The only path that sets the theme argument, which onCreateView needs.
   */
  public static LearningDoneFragment newInstance(Theme theme) {
    LearningDoneFragment fragment = new LearningDoneFragment();
    Bundle args = new Bundle();
    args.putParcelable(THEME_KEY, Parcels.wrap(theme));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      mTheme = Parcels.unwrap(getArguments().getParcelable(THEME_KEY));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_learning_done, container, false);
    mUnbinder = ButterKnife.bind(this, view);

    // Relies on mTheme from onCreate, so the fragment must be created through newInstance.
    mLearningDoneThemeText.setText(mTheme.getWordTo());

    return view;
  }

  @OnClick(R.id.learning_done_continue_button)
  void OnContinueClick() {
    // The locally stored flag avoids a network call when confirmation is already known.
    if (BritetoApp.isEmailConfirmed(getActivity().getApplication())) {
      getActivity().onBackPressed();
    } else {
      // Indeterminate dialog, kept in the inherited field so onEvent can dismiss it.
      mProgressDialog = new MaterialDialog.Builder(getActivity())
          .content(R.string.repeat_done_email_confirmed_check_progress_title)
          .progress(true, 0)
          .widgetColor(getResources().getColor(R.color.briteto_green))
          .show();
      BritetoServices.login().getUserInfo();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registered only between onResume and onPause, so a response that arrives while the fragment
    // is paused is not delivered here.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Called by EventBus by method name for each posted UserInfoResponse; an empty email opens the
   * addition screen, and a present but unconfirmed one opens confirmation for that address.
   */
  public void onEvent(UserInfoResponse userInfo) {
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }

    if (userInfo.isEmailConfirmed()) {
      BritetoApp.setIsEmailConfirmed(true, getActivity().getApplication());
      getActivity().onBackPressed();
    } else if (TextUtils.isEmpty(userInfo.getEmail())) {
      //Add email
      getDrawerToolbarActivity().replaceFragment(new EmailAdditionFragment(), null);
    } else {
      getDrawerToolbarActivity()
          .replaceFragment(EmailConfirmationFragment.initialize(userInfo.getEmail()), null);
    }
  }
}

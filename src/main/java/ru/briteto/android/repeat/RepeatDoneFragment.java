/*
 * Shows the result screen after a theme repetition: the theme's word, a counter and a two-slice
 * pie chart of progress out of 7, and a line about the next repetition. newInstance builds the
 * arguments, which onCreate reads before onCreateView fills the views. The continue button leaves
 * at once when the email is already confirmed. Otherwise it shows a progress dialog and requests
 * user info. onEvent then handles the posted UserInfoResponse by leaving the screen or opening an
 * email addition or confirmation screen.
 */
package ru.briteto.android.repeat;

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

import java.util.Arrays;
import java.util.Locale;

import org.parceler.Parcels;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.responses.UserInfoResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.emailconfirmation.EmailAdditionFragment;
import ru.briteto.android.emailconfirmation.EmailConfirmationFragment;
import ru.briteto.android.utils.ThemeUtils;
import ru.briteto.android.views.PieChart;

public class RepeatDoneFragment extends BritetoFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String THEME_KEY = "theme key";

    private static final String REPEAT_LEARNED_KEY = "repeat learned key";

    @BindView(R.id.learning_done_theme_text)
    TextView mLearningDoneThemeText;

    @BindView(R.id.repeat_done_pie_chart)
    PieChart mPieChart;

    @BindView(R.id.repeat_done_pie_counter)
    TextView mPieCounter;

    @BindView(R.id.repeat_done_next_repeat_text)
    TextView mNextRepeatText;

    private Theme mTheme;

    private boolean mRepeatLearned;

    public RepeatDoneFragment() {
    }

    public static RepeatDoneFragment newInstance(Theme theme, boolean repeatLearnedPage) {
        RepeatDoneFragment repeatDoneFragment = new RepeatDoneFragment();
        Bundle arguments = new Bundle();
        // The theme is wrapped with Parceler, so onCreate must unwrap it with Parcels.unwrap
        // rather than use it directly.
        arguments.putParcelable(THEME_KEY, Parcels.wrap(theme));
        arguments.putBoolean(REPEAT_LEARNED_KEY, repeatLearnedPage);
        repeatDoneFragment.setArguments(arguments);
        return repeatDoneFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTheme = Parcels.unwrap(getArguments().getParcelable(THEME_KEY));
            // Defaults to false when the key is absent.
            mRepeatLearned = getArguments().getBoolean(REPEAT_LEARNED_KEY, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so a UserInfoResponse posted while paused
        // never reaches onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repeat_done, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        setupData();
        return view;
    }

    private void setupData() {
        int repeatedCount;
        // When the learned flag is set, the count is forced to 7, which gives a full chart and an
        // empty next-repeat line. Otherwise the theme's own count is used.
        if (mRepeatLearned) {
            mNextRepeatText.setText("");
            repeatedCount = 7;
        } else {
            repeatedCount = mTheme.getRepeatedCount();
        }
        mLearningDoneThemeText.setText(mTheme.getWordTo());
        // Below 7 the next-repeat date is shown. At 7 or more the line is cleared on the learned
        // page and shows the all-learned message elsewhere.
        if (repeatedCount < 7) {
            mNextRepeatText.setText(getString(R.string.repeat_done_next_repeat, ThemeUtils.toStringNextDate(mTheme, getResources())));
        } else{
            if(mRepeatLearned){
                mNextRepeatText.setText("");
            }else{
                mNextRepeatText.setText(getString(R.string.repeat_done_all_learned));
            }
        }


        // Example: a count of 3 gives "3 / 7" and slices of 3/7 (about 0.43) in green and 4/7
        // (about 0.57) in the second color; the float cast keeps the division from truncating to
        // 0.
        mPieCounter.setText(String.format(Locale.getDefault(), "%d / %d", repeatedCount, 7));
        mPieChart.setPieData(Arrays.asList(
                new PieChart.PieData((float) repeatedCount / 7, getResources().getColor(R.color.briteto_green)),
                new PieChart.PieData((float) (7-repeatedCount) / 7, getResources().getColor(R.color.calendar_pie_chart_color))));

        mPieChart.animatePieChart(300, 0);
    }

    @OnClick(R.id.learning_done_continue_button)
    void OnContinueClick() {
        // Both branches need the host activity, so nothing happens without one.
        if (getActivity() == null)
            return;


        if (BritetoApp.isEmailConfirmed(getActivity().getApplication())) {
            getActivity().onBackPressed();
        } else {
            // Stored in mProgressDialog so onEvent can dismiss it when the response is posted.
            mProgressDialog = new MaterialDialog.Builder(getActivity())
                    .content(R.string.repeat_done_email_confirmed_check_progress_title)
                    .progress(true, 0)
                    .widgetColor(getResources().getColor(R.color.briteto_green))
                    .show();
            // The result is not returned here; it is handled in onEvent.
            BritetoServices.login().getUserInfo();
        }
    }

    /**
     * Called by EventBus for each UserInfoResponse posted while registered. A confirmed email is
     * saved to the application so later continue clicks skip the request. Otherwise an empty email
     * opens EmailAdditionFragment and a non-empty one opens EmailConfirmationFragment for that
     * address.
     */
    public void onEvent(UserInfoResponse userInfoResponse) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        if (userInfoResponse.isEmailConfirmed() && getActivity() != null) {
            BritetoApp.setIsEmailConfirmed(true, getActivity().getApplication());
            getActivity().onBackPressed();
        } else {
            if (TextUtils.isEmpty(userInfoResponse.getEmail())) {
                getDrawerToolbarActivity().replaceFragment(new EmailAdditionFragment(), null);
            } else {
                getDrawerToolbarActivity().replaceFragment(EmailConfirmationFragment.initialize(userInfoResponse.getEmail()), null);
            }
        }
    }

}

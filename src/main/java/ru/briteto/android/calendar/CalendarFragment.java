/*
 * Shows the user's themes with their repetition progress in a pull-to-refresh list and opens a
 * repeat screen for the theme that is tapped. Loading starts in updateList, and the result comes
 * back as a ThemesResponse through onEvent, which fills the shared mThemes array and the adapter.
 * The fragment is registered on the event bus only between onResume and onPause, so responses,
 * network-change events and complaint replies are handled only while it is in the foreground. The
 * connectivity receiver lives from onCreate to onDestroy. A rating dialog can be shown on resume,
 * and its choices are handled through the dialog delegate callbacks.
 */
package ru.briteto.android.calendar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.parceler.Parcels;

import ru.briteto.android.NetworkReceiver;
import ru.briteto.android.R;
import ru.briteto.android.adapters.MonkeyAdapter;
import ru.briteto.android.adapters.MonkeyArrayAdapter;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoCacher;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.responses.SendComplaintResponse;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.base.DrawerActivity;
import ru.briteto.android.busevents.NetworkAvailabilityChanged;
import ru.briteto.android.categories.CategoriesActivity;
import ru.briteto.android.repeat.RepeatActivity;
import ru.briteto.android.themes.CourseParameters;
import ru.briteto.android.utils.DateUtils;
import ru.briteto.android.utils.ThemeUtils;
import ru.briteto.android.views.PieChart;
import ru.briteto.android.views.dialogs.LikeAppDialog;
import ru.briteto.android.views.dialogs.SendReviewDialog;

/**
 * Acts as the delegate for both dialogs, so the user's choices in them come back to the methods
 * further down.
 */
public class CalendarFragment extends BritetoFragment implements LikeAppDialog.Delegate, SendReviewDialog.Delegate {

    @BindView(R.id.calendar_theme_list)
    ListView mListView;
    @BindView(R.id.calendar_swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private CalendarAdapter mCalendarAdapter;
    private NetworkReceiver mReceiver;
    /**
     * True while a theme load is running. It stops the 50 ms spinner task from being scheduled
     * again, and that task checks it before showing the spinner.
     */
    private boolean isRefreshing = false;
    /**
     * Starts as an empty array, so the adapter and the click handler have a non-null array before
     * the first response. The adapter reads its items from the same array.
     */
    private Theme[] mThemes = new Theme[0];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Сетевое изменение подключения
        mReceiver = new NetworkReceiver();
        // The receiver is registered only if the fragment is already attached to an activity.
        if (getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later the call takes an explicit export flag; here it is
                // RECEIVER_EXPORTED so the system connectivity broadcast can reach the receiver.
                getActivity().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
            } else {
                //noinspection UnspecifiedRegisterReceiverFlag,deprecation
                getActivity().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Отмена слушателя изменения подключения
        if (getActivity() != null) {
            // Mirrors the registration in onCreate and runs before super.onDestroy().
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Binding must happen first, because each setup call below uses the bound list and swipe
        // layout.
        ButterKnife.bind(this, view);

        setupList();
        // Runs after setupList so that mCalendarAdapter exists and gets the theme's pie colour.
        applyTheme();
        setupSwipeRefresh();
        setupToolbar();

        return view;
    }

    private void applyTheme() {
        CourseParameters theme = BritetoApp.getCourseTheme(requireContext());
        // The toolbar and status bar take the theme's repeat colour, and the refresh spinner
        // cycles through four theme colours.
        setToolbarAndStatusBarColor(ContextCompat.getColor(requireContext(), theme.getRepeatColor()));
        mSwipeRefreshLayout.setColorSchemeResources(
                theme.getRepeatColor(),
                theme.getLearningColor(),
                theme.getHowItWorksColor(),
                theme.getAchievementsColor()
        );
        // The adapter stores a colour resource id, not a resolved colour, and resolves it again on
        // every bind.
        if (mCalendarAdapter != null) {
            mCalendarAdapter.setPieChartColor(theme.getRepeatColor());
        }

    }

    private void setupSwipeRefresh() {
        // Setting isRefreshing before updateList skips the delayed spinner task, because the swipe
        // gesture already shows the spinner. The load is forced.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            isRefreshing = true;
            updateList(true);
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        // Clears views that other screens may have placed in the shared toolbar before the title
        // and back icon are set.
        toolbar.removeAllViews();
        toolbar.setTitleTextColor(Color.WHITE);

        if (getActivity() != null) {
            getActivity().setTitle(R.string.calendar_title);
        }
        getDrawerToolbarActivity().setCurrentItem(DrawerActivity.ITEM_REPETITIONS);
        getDrawerToolbarActivity().setBackIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause limits event handling to the time the
        // fragment is visible.
        EventBus.getDefault().register(this);
        // Every resume starts a normal load that is not forced, so a cached result may answer it.
        updateList(false);

        // Отображением alert с предложением оценить приложение
        if (BritetoServices.analytics().shouldShowRatingAlert()) {
            // The analytics service decides whether enough use has built up to ask for a rating.
            showLikeAppDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void updateList(boolean forceUpdate) {
        // The spinner is shown only if the load is still running 50 ms later. If a response
        // arrives in 40 ms, onEvent has already reset isRefreshing, and the posted task does
        // nothing, so fast answers do not flash the spinner.
        if (!isRefreshing) {
            mSwipeRefreshLayout.postDelayed(() -> {
                if (isRefreshing) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }, 50);
            isRefreshing = true;
        }
        // The load is requested for the current app type; the result arrives later in
        // onEvent(ThemesResponse).
        BritetoServices.repeat().loadThemes(BritetoData.getAppType(requireContext()), forceUpdate);
    }

    /**
     * By the onEvent naming rule of this EventBus version, this runs on the thread that posted the
     * response.
     */
    public void onEvent(ThemesResponse response) {
        // A cached response with null or zero themes is ignored and the spinner keeps going, on
        // the expectation that the network response follows. A network response is always handled.
        // For example, a cached response with 0 themes is skipped, while a network response with 0
        // themes shows the empty state.
        if (!response.isFromCache() || response.getThemes() != null && response.getThemes().length != 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            if (onLoadedDataErrorTest(response)) {
                // On a load error, themes already shown are kept; the empty state appears only if
                // nothing has been loaded yet.
                if (mThemes.length == 0) {
                    showEmptyStateView();
                }
            } else {
                //если есть тема, то заменяем view перед тем, как заполнить ее данными
                mThemes = response.getThemes();
                // An empty list swaps the swipe container for the "no repeats" layout; otherwise
                // the swipe container is restored in case the empty state was shown earlier.
                if (mThemes.length == 0) {
                    showEmptyStateView();
                } else {
                    restoreViewAfterLoading(mSwipeRefreshLayout);
                }

                // The adapter gets the same array the click handler indexes, so a row position
                // maps to the same theme in both places.
                mCalendarAdapter.setObjects(mThemes);
                mCalendarAdapter.notifyDataSetChanged();

                // Only network responses are written to the cache, so cached data is never saved
                // again.
                if (!response.isFromCache()) {
                    BritetoCacher.cacheWithoutCategoryBind(BritetoData.getAppType(requireContext()), response);
                }
            }
        }
    }

    private void showEmptyStateView() {
        // Hides the swipe container and puts the no-repeats layout in its place; its button leads
        // to the categories screen.
        View view = replaceViewWithLoadingLayout(mSwipeRefreshLayout, View.GONE, R.layout.calendar_no_repeats_state);
        view.findViewById(R.id.calendar_no_repeats_continue_learning_button).setOnClickListener(new ToLearningOnClickListener());
    }

    /**
     * Runs on the main thread, so the rows can be rebound there directly; this refreshes each
     * row's offline label when connectivity changes.
     */
    public void onEventMainThread(NetworkAvailabilityChanged event) {
        mCalendarAdapter.notifyDataSetChanged();
    }

    private class ToLearningOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), CategoriesActivity.class));
        }
    }

    private void setupList() {
        mCalendarAdapter = new CalendarAdapter(mThemes);
        mListView.setAdapter(mCalendarAdapter);
        // ListView sends no clicks for rows where the adapter's isEnabled returns false, so only
        // themes due today or earlier get here.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Theme theme = mThemes[position];
            // Offline, a theme that has not been cached cannot be opened, so a toast is shown
            // instead.
            if (BritetoApp.isOffline() && !theme.isCached()) {
                Toast.makeText(getActivity(), R.string.theme_is_not_available_offline, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getActivity(), RepeatActivity.class);
                // The theme is wrapped as a Parcelable so the intent can carry it to the repeat
                // screen.
                intent.putExtra(RepeatActivity.THEME_KEY, Parcels.wrap(theme));
                startActivity(intent);
            }
        });
    }

    private void showLikeAppDialog() {
        LikeAppDialog dialog = new LikeAppDialog(requireContext());
        // Cancelling the dialog (back key or tap outside) counts the same as "ask later": the
        // threshold is raised.
        dialog.setOnCancelListener(dialog1 -> BritetoServices.analytics().increaseRatingAlertThreshold());
        dialog.setDelegate(this);

        WindowManager.LayoutParams alertLayout = new WindowManager.LayoutParams();

        // The window attributes are changed after show(). The current attributes are copied first,
        // so only the width becomes full screen and the height wraps the content.
        dialog.show();
        if (dialog.getWindow() != null) {
            alertLayout.copyFrom(dialog.getWindow().getAttributes());
            alertLayout.width = WindowManager.LayoutParams.MATCH_PARENT;
            alertLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(alertLayout);
        }
    }

    private void showSendReviewDialog() {
        SendReviewDialog dialog = new SendReviewDialog(requireContext());
        dialog.setDelegate(this);

        WindowManager.LayoutParams alertLayout = new WindowManager.LayoutParams();

        dialog.show();
        if (dialog.getWindow() != null) {
            alertLayout.copyFrom(dialog.getWindow().getAttributes());
            alertLayout.width = WindowManager.LayoutParams.MATCH_PARENT;
            alertLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(alertLayout);
        }
    }

    @Override
    public void onPositiveReview() {
        Context context = requireContext();
        // First tries the Play Store app's market: link. If no app handles it,
        // ActivityNotFoundException falls back to the store web page.
        try {
            String appPackageName = context.getPackageName();
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            final String appPackageName = context.getPackageName();
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
        // After a positive rating, the rating alert is never offered again, whichever link opened.
        BritetoServices.analytics().setRatingAlertForbidden();
    }

    @Override
    public void onNegativeReview() {
        // A negative answer opens the feedback dialog and also stops any further rating alerts.
        showSendReviewDialog();
        BritetoServices.analytics().setRatingAlertForbidden();
    }

    @Override
    public void onAskLater() {
        BritetoServices.analytics().increaseRatingAlertThreshold();
    }

    @Override
    public void onAskNever() {
        BritetoServices.analytics().setRatingAlertForbidden();
    }

    @Override
    public void sendReview(String text, int vote) {
        // The reply comes back as a SendComplaintResponse and is handled in onEvent below.
        BritetoServices.analytics().sendComplaint(text, vote);
    }

    public void onEvent(SendComplaintResponse complaintResponse) {
        // The thanks toast is shown only if the reply arrives while the fragment is registered,
        // between onResume and onPause.
        Toast.makeText(requireContext(), R.string.send_review_thanks, Toast.LENGTH_LONG).show();
    }

    /**
     * Inner class, so it can use the fragment's resources and activity.
     */
    class CalendarAdapter extends MonkeyArrayAdapter<CalendarAdapter.CalendarViewHolder, Theme> {

        /**
         * Holds a colour resource id; the default is replaced when applyTheme calls
         * setPieChartColor.
         */
        private int mPieChartColor = R.color.repeat_theme;
        final TypedValue mSelectableItemBackground = new TypedValue();
        CalendarAdapter(Theme[] items) {
            super(items);
            // Resolved from the activity theme when the adapter is built, so it must be built
            // while the fragment is attached, or requireActivity() throws.
            requireActivity().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, mSelectableItemBackground, true);
        }

        void setPieChartColor(int pieChartColor) {
            mPieChartColor = pieChartColor;
        }

        /**
         * A row can be clicked only when its next repeat date is today or earlier.
         */
        @Override
        public boolean isEnabled(int position) {
            Theme theme = getItem(position);
            Date nextDate = theme.getNextRepeatDate();
            // A missing date is reported to Crashlytics with the repeat count, and the row is
            // disabled rather than failing.
            if (nextDate == null) {
                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Theme next repeat date in null, repeated count = " + theme.getRepeatedCount()));
                return false;
            }
            return DateUtils.isTodayOrEarlier(nextDate);
        }

        @Override
        protected CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CalendarViewHolder(parent);
        }

        @Override
        protected void onBindViewHolder(CalendarViewHolder holder, int position) {
            Theme theme = getItem(position);

            holder.title.setText(theme.getWordTo());
            holder.nextDate.setText(ThemeUtils.toStringStatus(theme, getResources()));

            // A theme takes seven repetitions; with 3 done, the label reads "3 / 7".
            holder.pieCounter.setText(String.format(Locale.getDefault(), "%d / 7", theme.getRepeatedCount()));
            int color = getResources().getColor(mPieChartColor);
            int emptyColor = getResources().getColor(R.color.calendar_pie_chart_color);

            // Builds two slices: the done fraction at full opacity and the remaining fraction in
            // the empty colour. With 3 done that is 3/7 ≈ 0.43 filled and 4/7 ≈ 0.57 empty.
            holder.pieChart.setPieData(Arrays.asList(
                    new PieChart.PieData(theme.getRepeatedCount() / 7.0F,
                            ColorUtils.setAlphaComponent(color, 255)),
                    new PieChart.PieData((7 - theme.getRepeatedCount()) / 7.0F,
                            emptyColor)
            ));

            // Устанавливаем бэкграунд.
            Date nextDate = theme.getNextRepeatDate();
            if (nextDate != null) {
                if (DateUtils.isToday(nextDate)) {
                    // попадает в текущую дату
                    if (theme.getRepeatedCount() == 6) {
                        // Due today on the sixth repetition, so the next one is the seventh and
                        // last: the row gets a highlight colour. Other rows due today stay
                        // transparent.
                        holder.root.setBackgroundColor(Color.parseColor("#95D546"));
                    } else {
                        holder.root.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else if (DateUtils.isBeforeDay(nextDate, new Date())) {
                    // Overdue rows get their own colour.
                    holder.root.setBackgroundColor(Color.parseColor("#FF6A44"));
                } else {
                    holder.root.setBackgroundColor(Color.parseColor("#F3F3F3"));
                }
            } else {
                // Rows with a future date or no date get the same neutral background, as in the
                // branch above.
                holder.root.setBackgroundColor(Color.parseColor("#F3F3F3"));
            }

            // Устанавливаем доступность
            if (BritetoApp.isOffline() && !theme.isCached()) {
                // Uses the same offline-and-not-cached test as the click handler, so a row marked
                // unavailable shows the toast when tapped.
                holder.unavailableInOffline.setVisibility(View.VISIBLE);
            } else {
                holder.unavailableInOffline.setVisibility(View.GONE);
            }
        }

        /**
         * Holds the six views of one row so a reused row does not look them up again.
         */
        class CalendarViewHolder extends MonkeyAdapter.ViewHolder {

            @BindView(R.id.calendar_item_title)
            TextView title;

            @BindView(R.id.calendar_item_pie_chart)
            PieChart pieChart;

            @BindView(R.id.calendar_item_pie_counter)
            TextView pieCounter;

            @BindView(R.id.calendar_item_next_date_text)
            TextView nextDate;

            @BindView(R.id.calendar_item_unavailable_in_offline)
            TextView unavailableInOffline;

            @BindView(R.id.calendar_item_root_linear)
            ViewGroup root;

            CalendarViewHolder(ViewGroup parent) {
                View itemView = inflate(getActivity(), R.layout.calendar_item, parent);
                // The fields are bound before setView passes the row view to the base holder.
                ButterKnife.bind(this, itemView);
                setView(itemView);
            }
        }
    }
}

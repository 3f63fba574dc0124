/*
 * Shows the themes of one category as a grid under a collapsing header, and opens the learning
 * screen for a tapped theme. The category arrives in the fragment arguments. Each resume registers
 * for bus events and requests themes, and the ThemesResponse handler swaps the shared mThemes
 * array into the adapter. Scrolling produces a header alpha that fades the toolbar colour in and
 * the header text out. A connectivity receiver lives for the whole fragment lifetime, and network
 * events re-render rows so that uncached themes look disabled while offline.
 */
package ru.briteto.android.themes;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Locale;

import org.parceler.Parcels;

import ru.briteto.android.NetworkReceiver;
import ru.briteto.android.R;
import ru.briteto.android.adapters.MonkeyAdapter;
import ru.briteto.android.adapters.MonkeyArrayAdapter;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoCacher;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;
import ru.briteto.android.alibrasdk.services.learning.LearningService;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.base.DrawerActivity;
import ru.briteto.android.busevents.NetworkAvailabilityChanged;
import ru.briteto.android.learning.LearningActivity;
import ru.briteto.android.utils.ContentManager;
import ru.briteto.android.utils.ThemeUtils;
import ru.briteto.android.views.HeaderGridView;
import ru.briteto.android.views.PieChart;

/**
 * onCreateView must run setupGrid before onResume requests data, because updateThemes and onEvent
 * use mSwipeRefreshLayout and mThemesAdapter.
 */
public class ThemesFragment extends BritetoFragment {


    /**
     * Argument key for the Parcels-wrapped Category. onCreateView unwraps it and leaves the screen
     * when no arguments are present.
     */
    public static final String CATEGORY_KEY = "category id";

    @BindView(R.id.themes_grid)
    HeaderGridView mGridView;
    @BindView(R.id.themes_swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ThemesAdapter mThemesAdapter;


    /**
     * Starts empty so the adapter and the click handler both index a non-null array before the
     * first response. onEvent replaces it together with the adapter's objects, which keeps click
     * positions and displayed rows in step.
     */
    private Theme[] mThemes = new Theme[0];

    private Category mCategory;
    private TextView mHeaderCategoryName;
    private TextView mHeaderDifficultyName;
    private View mHeader;
    private View mHeaderOverlay;
    private TextView mHeaderTitle;

    private NetworkReceiver mReceiver;
    /**
     * True from a load request until a non-ignored ThemesResponse arrives. It gates the delayed
     * spinner in updateThemes.
     */
    private boolean isRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver lives from onCreate to onDestroy, unlike the bus registration, which spans
        // only resume to pause.
        mReceiver = new NetworkReceiver();
        // The overload taking an export flag exists only from API level 33, so older releases use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13
            requireActivity().registerReceiver(mReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), Context.RECEIVER_EXPORTED);
        } else {
            requireActivity().registerReceiver(mReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate. The call is skipped when getActivity returns
        // null.
        if (getActivity() != null)
            getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_themes, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            mCategory = Parcels.unwrap(getArguments().getParcelable(CATEGORY_KEY));
        } else {
            // Without arguments there is no category. The screen pops itself, the missing key is
            // reported to Crashlytics, and toolbar, grid and refresh setup are skipped, leaving
            // mCategory null.
            if (getActivity() != null)
                getActivity().getSupportFragmentManager().popBackStack();
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException(CATEGORY_KEY));
            return view;
        }
        setupToolbar();
        setupGrid();
        doSwipeRefreshStuff();

        return view;
    }

    private void setupGrid() {
        // The grid is passed as parent only for layout parameters. The header is attached later
        // through addHeaderView.
        mHeader = requireActivity().getLayoutInflater().inflate(R.layout.themes_header, mGridView, false);

        mHeaderCategoryName = mHeader.findViewById(R.id.themes_header_category_name);
        mHeaderDifficultyName = mHeader.findViewById(R.id.themes_header_difficulty_name);
        mHeaderTitle = mHeader.findViewById(R.id.themes_header_title);
        mHeaderOverlay = mHeader.findViewById(R.id.themes_header_overlay);
        ImageView headerImage = mHeader.findViewById(R.id.themes_header_image);

        // An empty or null image URL gives a flat grey header instead of an image load.
        if (!TextUtils.isEmpty(mCategory.getImage()))
            ContentManager.loadImageByPicassoOrFromLocal(mCategory.getImage(), headerImage);
        else
            headerImage.setBackgroundColor(Color.parseColor("#666666"));
        mHeaderCategoryName.setText(mCategory.getWordTo());
        mHeaderDifficultyName.setText(mCategory.getDifficultyLevel().getPublicLongTitle());
        try {
            // The difficulty label is hidden when the app type has fewer than two difficulty
            // levels. A database error leaves it visible.
            if (BritetoData.getDifficultyLevelsCount(BritetoData.getAppType(requireContext())) < 2)
                mHeaderDifficultyName.setVisibility(View.GONE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Passing false makes the header non-selectable.
        mGridView.addHeaderView(mHeader, null, false);
        mThemesAdapter = new ThemesAdapter(mThemes);
        mGridView.setAdapter(mThemesAdapter);

        mGridView.setOnItemClickListener((adapterView, view, position, id) -> {

            // Positions 0 and 1 are not themes, so themes start at position 2. For example, a tap
            // at position 5 opens mThemes[3].
            if (position > 1) {
                Theme theme = mThemes[position - 2];

                // While offline, only cached themes can be opened. Any other theme shows a toast
                // and no activity starts.
                if (BritetoApp.isOffline() && !theme.isCached()) {
                    Toast.makeText(getActivity(), R.string.theme_is_not_available_offline, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), LearningActivity.class);
                intent.putExtra(LearningActivity.THEME_KEY, Parcels.wrap(theme));
                startActivity(intent);
            }
        });

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Toolbar toolbar = getToolbar();

                // The header's on-screen offset only counts while the header is the first visible
                // item and has been laid out. In every other case the header is treated as fully
                // scrolled away.
                if (firstVisibleItem == 0 && totalItemCount > 0 && mHeader.getHeight() > 0) {
                    int[] coords = new int[2];
                    mHeader.getLocationOnScreen(coords);
                    // Alpha is the fraction of the header's scrollable height already above the
                    // screen top, scaled to 0..255. Example: header height 600, toolbar 56 and
                    // status bar 24 give 520, and a header top at -260 yields 0.5 * 255 = 127. A
                    // header still below the top gives a negative value, which is clamped to 0.
                    int alpha = (int) ((-(float) coords[1] / (mHeader.getHeight() - toolbar.getHeight() - getDrawerToolbarActivity().getStatusBarHeight())) * 255);
                    if (alpha > 255) alpha = 255;
                    else if (alpha < 0) alpha = 0;
                    setupHeaderScroll(toolbar, alpha);
                } else {
                    // Once the grid scrolls past its first row, the toolbar is kept fully opaque.
                    setupHeaderScroll(toolbar, 255);

                }
            }
        });
    }

    /**
     * Applies one scroll alpha in two directions. The theme colour and toolbar title grow more
     * opaque as alpha rises, while the header title and labels fade with 255 - alpha. Example:
     * alpha 127 gives a half-transparent overlay and title, and header text alpha 128.
     */
    private void setupHeaderScroll(Toolbar toolbar, int alpha) {
        int bkgrdColor = getResources().getColor(R.color.learning_theme);
        bkgrdColor = ColorUtils.setAlphaComponent(bkgrdColor, alpha);
        // 0xFFFFFF is white with no alpha byte, and setAlphaComponent supplies the alpha.
        int toolbarTextColor = ColorUtils.setAlphaComponent(0xFFFFFF, alpha);
        int textAlpha = 255 - alpha;
        int alphaForText = ColorUtils.setAlphaComponent(0xFFFFFF, textAlpha);

        toolbar.setTitleTextColor(toolbarTextColor);

        // The toolbar takes the theme colour and a shadow only at full opacity. Below that it
        // stays transparent, and the header overlay shows the colour instead.
        if (alpha >= 255) {
            getDrawerToolbarActivity().setToolbarAndStatusBarColor(bkgrdColor);
            getDrawerToolbarActivity().showShadowBelowAppBar(true);
            toolbar.invalidate();
        } else {
            getDrawerToolbarActivity().setToolbarAndStatusBarColor(0x00000000);
            getDrawerToolbarActivity().showShadowBelowAppBar(false);
            toolbar.invalidate();
        }

        mHeaderOverlay.setBackgroundColor(bkgrdColor);
        mHeaderTitle.setTextColor(alphaForText);
        mHeaderCategoryName.setTextColor(alphaForText);
        // The difficulty label fades through view alpha rather than through its text colour.
        mHeaderDifficultyName.setAlpha(textAlpha / 255f);

        mHeader.invalidate();
    }


    /**
     * flush is passed through to the service. The swipe gesture passes true, and onResume passes
     * false.
     */
    private void updateThemes(boolean flush) {
        // The spinner appears only if the load is still running 50 ms later, so a quick response
        // does not flash it. The swipe listener sets isRefreshing before calling here, so this
        // post is skipped when the layout is already showing its own spinner.
        if (!isRefreshing) {
            mSwipeRefreshLayout.postDelayed(() -> {
                if (isRefreshing)
                    mSwipeRefreshLayout.setRefreshing(true);
            }, 50);
            isRefreshing = true;
        }

        // A new service is created per request and nothing is returned here. The grid changes only
        // when onEvent receives a ThemesResponse.
        LearningService service = new LearningService();
        service.loadThemes(BritetoData.getAppType(requireContext()), mCategory.getBackId(), flush);
    }

    private void doSwipeRefreshStuff() {
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.briteto_red, R.color.briteto_blue, R.color.briteto_green, R.color.briteto_violet);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            isRefreshing = true;
            updateThemes(true);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so responses arriving while paused are
        // dropped. Every resume reloads the themes; a screen without a category, already popping
        // itself, loads nothing.
        if (mCategory == null) return;
        EventBus.getDefault().register(this);
        updateThemes(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the bus for each ThemesResponse while the fragment is registered. An empty
     * response from the cache is ignored, leaving the spinner and isRefreshing set so that a later
     * response can settle them. Any other response stops the spinner, but updates the grid only
     * when onLoadedDataErrorTest returns false.
     */
    public void onEvent(ThemesResponse response) {
        if (response.isFromCache() && (response.getThemes() == null || response.getThemes().length == 0)) {

        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
            if (!onLoadedDataErrorTest(response)) {
                mThemes = response.getThemes();
                mThemesAdapter.setObjects(mThemes);
                mThemesAdapter.notifyDataSetChanged();
                // Responses that already came from the cache are not written back. Fresh ones are
                // stored through BritetoCacher for the current app type.
                if (!response.isFromCache())
                    BritetoCacher.cache(BritetoData.getAppType(requireContext()), response);
            }
        }


    }

    /**
     * Rebinds every row so the offline background in onBindViewHolder follows the new network
     * state. The MainThread suffix has the bus deliver the event on the UI thread.
     */
    public void onEventMainThread(NetworkAvailabilityChanged evt) {
        mThemesAdapter.notifyDataSetChanged();
    }

    /**
     * Инициализация тулбара
     */
    private void setupToolbar() {
        setToolbarAndStatusBarColor(getResources().getColor(R.color.learning_theme));
        Toolbar toolbar = getToolbar();
        toolbar.removeAllViews();
        // Colour 0 makes the title fully transparent, and the scroll listener later raises its
        // alpha.
        toolbar.setTitleTextColor(0);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        if (getActivity() != null)
            getActivity().setTitle(R.string.themes_title);
        getDrawerToolbarActivity().setCurrentItem(DrawerActivity.ITEM_LEARNING);
        getDrawerToolbarActivity().setBackIcon(R.drawable.ic_arrow_back_white_24dp);
        // The toolbar starts transparent, with no shadow, and overlays the content so the header
        // image shows beneath it. This matches alpha 0 in setupHeaderScroll.
        getDrawerToolbarActivity().setToolbarAndStatusBarColor(0x00000000);
        getDrawerToolbarActivity().showShadowBelowAppBar(false);
        getDrawerToolbarActivity().setToolbarOverContent();
    }

    /**
     * Maps each Theme to a grid row. ViewHolder instances are reused across positions.
     */
    class ThemesAdapter extends MonkeyArrayAdapter<ThemesAdapter.ViewHolder, Theme> {

        ThemesAdapter(Theme[] objects) {
            super(objects);
        }

        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        protected void onBindViewHolder(ViewHolder holder, int position) {
            Theme theme = getItem(position);
            // Every branch sets the visibility of all four indicator views, because a reused
            // holder may still show another status's views.
            switch (theme.getStatus()) {
                case LEARN:
                    holder.mCircleImage.setVisibility(View.GONE);
                    holder.mCheckImage.setVisibility(View.GONE);
                    holder.mThemesItemCounterText.setVisibility(View.VISIBLE);
                    holder.mPieChart.setVisibility(View.VISIBLE);
                    // The learned fraction is truncated to a whole percent: 0.375 becomes 37%. The
                    // pie gets slices of 0.375 in blue and 0.625 in grey.
                    holder.mThemesItemCounterText.setText(String.format(Locale.getDefault(), "%d%%", ((int) (theme.getLearnedWordsPercent() * 100))));
                    holder.mThemesItemCounterText.setTextColor(getResources().getColor(R.color.briteto_blue));
                    holder.mPieChart.setPieData(Arrays.asList(
                            new PieChart.PieData((float) theme.getLearnedWordsPercent(), getResources().getColor(R.color.briteto_blue)),
                            new PieChart.PieData((float) (1 - theme.getLearnedWordsPercent()), getResources().getColor(R.color.briteto_grey))));
                    holder.mPieChart.animatePieChart(0, 0);
                    break;
                case FINISHED:
                    holder.mPieChart.setVisibility(View.GONE);
                    holder.mThemesItemCounterText.setVisibility(View.GONE);
                    holder.mCircleImage.setVisibility(View.VISIBLE);
                    holder.mCircleImage.setColorFilter(ThemeUtils.getStatusColor(theme, getResources()));
                    holder.mCheckImage.setVisibility(View.VISIBLE);
                    break;
                case REPEAT:
                    holder.mPieChart.setVisibility(View.GONE);
                    holder.mCheckImage.setVisibility(View.GONE);
                    holder.mThemesItemCounterText.setVisibility(View.VISIBLE);
                    holder.mCircleImage.setVisibility(View.VISIBLE);
                    holder.mCircleImage.setColorFilter(ThemeUtils.getStatusColor(theme, getResources()));
                    // Shows the repeat count out of 7, for example 3/7, in white over the
                    // status-coloured circle.
                    holder.mThemesItemCounterText.setText(String.format(Locale.getDefault(), "%d/7", theme.getRepeatedCount()));
                    holder.mThemesItemCounterText.setTextColor(0xFFFFFFFF);
                    break;
                // Any other status shows a status-coloured circle with the counter fixed at 0.
                default:
                    holder.mCheckImage.setVisibility(View.GONE);
                    holder.mPieChart.setVisibility(View.GONE);
                    holder.mCircleImage.setVisibility(View.VISIBLE);
                    holder.mCircleImage.setColorFilter(ThemeUtils.getStatusColor(theme, getResources()));
                    holder.mThemesItemCounterText.setVisibility(View.VISIBLE);
                    holder.mThemesItemCounterText.setTextColor(0xFFFFFFFF);
                    holder.mThemesItemCounterText.setText("0");
            }
            holder.mThemesItemTitle.setText(theme.getWordTo());
            holder.mThemesItemStatus.setText(ThemeUtils.toStringStatus(theme, getResources()));
            holder.mThemesItemStatus.setTextColor(ThemeUtils.adjustAlpha(ThemeUtils.getStatusColor(theme, getResources()), 0.8f));

            // While offline, rows of uncached themes get a grey background, matching the click
            // handler that refuses them. Online, every row is white.
            if (BritetoApp.isOffline()) {
                if (!theme.isCached())
                    holder.mRelativeLayout.setBackgroundColor(Color.parseColor("#FaFaFa"));
                else
                    holder.mRelativeLayout.setBackgroundColor(Color.WHITE);
            } else {
                holder.mRelativeLayout.setBackgroundColor(Color.WHITE);
            }
        }

        @Override
        public void setObjects(Theme[] objects) {
            super.setObjects(objects);
        }

        class ViewHolder extends MonkeyAdapter.ViewHolder {

            @BindView(R.id.themes_item_title)
            TextView mThemesItemTitle;
            @BindView(R.id.themes_item_counter_text)
            TextView mThemesItemCounterText;
            @BindView(R.id.themes_item_relative)
            LinearLayout mRelativeLayout;
            @BindView(R.id.themes_item_status)
            TextView mThemesItemStatus;
            @BindView(R.id.themes_item_counter_circle_image)
            ImageView mCircleImage;
            @BindView(R.id.themes_item_counter_check_image)
            ImageView mCheckImage;
            @BindView(R.id.themes_item_counter_circle_pie_chart)
            PieChart mPieChart;

            /**
             * The parent is used only for layout parameters. Binding fills the annotated fields,
             * and the row is then passed to setView.
             */
            ViewHolder(ViewGroup parent) {
                View view = requireActivity().getLayoutInflater().inflate(R.layout.themes_item, parent, false);
                ButterKnife.bind(this, view);
                setView(view);
            }

        }
    }
}

/*
 * Shows the categories of one difficulty level as a coloured list and inserts a billing row before
 * the first category that is neither free nor purchased. initialize packs the level and all
 * categories into the arguments. onCreate unpacks them and keeps only the categories whose level
 * id matches. onCreateView binds the views, attaches the adapter and wires clicks, scrolling and
 * pull-to-refresh. The parent pager fragment performs the refresh and purchase work and calls back
 * into filterAndSetCategories, stopRefreshing and updatePrice. A connectivity receiver lives from
 * onCreate to onDestroy, and bus events are received only between onResume and onPause.
 */
package ru.briteto.android.categories;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcels;

import ru.briteto.android.NetworkReceiver;
import ru.briteto.android.R;
import ru.briteto.android.adapters.MonkeyAdapter;
import ru.briteto.android.adapters.MonkeyArrayAdapter;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.busevents.NetworkAvailabilityChanged;
import ru.briteto.android.themes.CourseParameters;
import ru.briteto.android.themes.ThemesActivity;
import ru.briteto.android.utils.ContentManager;
import ru.briteto.android.views.TextViewTintable;

public class CategoriesFragment extends BritetoFragment {
    /**
     * Argument keys shared by initialize and onCreate.
     */
    private static final String DIFFICULTY_LEVEL_INSTANCE_KEY = "DIFFICULTY_LEVEL_INSTANCE_KEY";
    private static final String CATEGORIES_INSTANCE_KEY = "CATEGORIES_INSTANCE_KEY";

    /**
     * Row palette of 19 colours, indexed by row position modulo its size, so row 20 reuses the
     * colour at index 1.
     */
    private static final List<Integer> BACKGROUND_COLORS = new ArrayList<>();
    static {
        BACKGROUND_COLORS.add(Color.parseColor("#F44336"));
        BACKGROUND_COLORS.add(Color.parseColor("#9C27B0"));
        BACKGROUND_COLORS.add(Color.parseColor("#00BCD4"));
        BACKGROUND_COLORS.add(Color.parseColor("#FF9800"));
        BACKGROUND_COLORS.add(Color.parseColor("#3F51B5"));
        BACKGROUND_COLORS.add(Color.parseColor("#009688"));
        BACKGROUND_COLORS.add(Color.parseColor("#4CAF50"));
        BACKGROUND_COLORS.add(Color.parseColor("#03A9F4"));
        BACKGROUND_COLORS.add(Color.parseColor("#E91E63"));
        BACKGROUND_COLORS.add(Color.parseColor("#8BC34A"));
        BACKGROUND_COLORS.add(Color.parseColor("#9E9E9E"));
        BACKGROUND_COLORS.add(Color.parseColor("#CDDC39"));
        BACKGROUND_COLORS.add(Color.parseColor("#FFEB3B"));
        BACKGROUND_COLORS.add(Color.parseColor("#FFC107"));
        BACKGROUND_COLORS.add(Color.parseColor("#FF5722"));
        BACKGROUND_COLORS.add(Color.parseColor("#2196F3"));
        BACKGROUND_COLORS.add(Color.parseColor("#795548"));
        BACKGROUND_COLORS.add(Color.parseColor("#607D8B"));
        BACKGROUND_COLORS.add(Color.parseColor("#673AB7"));
    }

    /**
     * After filtering, holds only the categories of mDifficultyLevel. The empty start keeps the
     * adapter valid before any data arrives.
     */
    private Category[] mCategories = new Category[]{};
    private DifficultyLevel mDifficultyLevel;
    private View mHeader;
    private TextView mHeaderText;
    private CategoriesAdapter mCategoriesAdapter;
    /**
     * Colour resource id that applyTheme replaces with the theme's learning colour. Billing rows
     * use it for the button background and the highlighted level name.
     */
    private int mAccentColorRes = R.color.learning_theme;
    private NetworkReceiver mReceiver;

    @BindView(R.id.categories_swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.categories_list)
    ListView mListView;

    /**
     * The level and the category array are wrapped with Parceler, the array as a List, so the
     * Bundle can carry them.
     */
    public static CategoriesFragment initialize(DifficultyLevel difficultyLevel, Category[] categories) {
        Bundle args = new Bundle();
        args.putParcelable(DIFFICULTY_LEVEL_INSTANCE_KEY, Parcels.wrap(difficultyLevel));
        args.putParcelable(CATEGORIES_INSTANCE_KEY, Parcels.wrap(List.class, Arrays.asList(categories)));
        CategoriesFragment categoriesFragment = new CategoriesFragment();
        categoriesFragment.setArguments(args);
        return categoriesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mReceiver = new NetworkReceiver();
        // On Android 13 and later the receiver is registered with an explicit export flag. Older
        // versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(mReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                    Context.RECEIVER_EXPORTED);
        } else {
            requireActivity().registerReceiver(mReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        if(getArguments() != null) {
            // The level must be restored before filtering, because filterAndSetCategories reads
            // its id for every category.
            mDifficultyLevel = Parcels.unwrap(getArguments().getParcelable(DIFFICULTY_LEVEL_INSTANCE_KEY));
        }

        List<Category> categories = Parcels.unwrap(getArguments().getParcelable(CATEGORIES_INSTANCE_KEY));
        // Filtering runs here, before any view exists, so the adapter can be created before
        // onCreateView attaches it.
        mCategories = categories.toArray(new Category[categories.size()]);
        filterAndSetCategories(mCategories);
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Undoes the registration made in onCreate.
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        // Binding must come first because every setup step uses the bound list and refresh layout.
        // setupList runs before applyTheme so that applyTheme can colour a header that setupList
        // has just created.
        ButterKnife.bind(this, view);

        setupList();
        applyTheme();
        setupSwipeRefresh();
        return view;
    }

    private void setupSwipeRefresh() {
        // The parent pager fragment performs the reload. The spinner keeps spinning until that
        // fragment calls stopRefreshing.
        mSwipeRefreshLayout.setOnRefreshListener(() -> getCategoriesPagerFragment().loadData(true));
    }

    private void updateSwipeRefresh(int firstVisibleItem) {
        // The first child's top turns negative as soon as it is partly scrolled off. With
        // firstVisibleItem 0 and top -30, refresh is disabled so an upward drag scrolls the list
        // instead.
        int top = mListView == null || mListView.getChildCount() == 0 ? 0 : mListView.getChildAt(0).getTop();
        // Pull-to-refresh only when the list is scrolled to the very top
        boolean enabled = firstVisibleItem == 0 && top >= 0;
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    private void applyTheme() {
        Context context = requireContext();
        CourseParameters theme = BritetoApp.getCourseTheme(context);
        // The spinner cycles through four theme colours.
        mSwipeRefreshLayout.setColorSchemeResources(
                theme.getLearningColor(),
                theme.getRepeatColor(),
                theme.getHowItWorksColor(),
                theme.getAchievementsColor()
        );

        mAccentColorRes = theme.getLearningColor();
        if (mHeader != null) {
            // The header may not exist, because it is only created in header mode.
            mHeader.setBackgroundColor(ContextCompat.getColor(context, mAccentColorRes));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration is tied to resume and pause, so network events reach only a visible
        // fragment. EventBus calls onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps only categories whose level id equals mDifficultyLevel's. The counter i advances only
     * for kept ones, so the billing position indexes the filtered list. For example, kept rows
     * [free, purchased, locked, locked] put the billing row at 2. If nothing is locked, the value
     * stays null and no billing row is shown.
     */
    public void filterAndSetCategories(Category[] categories) {
        List<Category> list = new ArrayList<>();
        Integer firstLockedCategoryPosition = null;
        int i = 0;
        for (Category category : categories) {
            if (category.getDifficultyLevel().getId().equals(mDifficultyLevel.getId())) {
                list.add(category);
                if (firstLockedCategoryPosition == null && !category.isPurchased() && !category.isFree()) {
                    firstLockedCategoryPosition = i;
                }
                i++;
            }
        }
        mCategories = list.toArray(new Category[list.size()]);

        // Called both from onCreate and later by the pager, so an existing adapter is reused
        // rather than replaced.
        if (mCategoriesAdapter == null) {
            mCategoriesAdapter = new CategoriesAdapter(mCategories);
        }
        mCategoriesAdapter.setObjects(mCategories);
        // The position must be set before notifying, because getCount, getItem and the view type
        // all depend on it.
        mCategoriesAdapter.setPositionOfBillingItem(firstLockedCategoryPosition);
        mCategoriesAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(NetworkAvailabilityChanged event) {
        // Rebinding lets each row re-check offline status, so the image dimming follows
        // connectivity.
        mCategoriesAdapter.notifyDataSetChanged();
    }

    private void setupList() {
        // In header mode the header shows the title inside the list. The toolbar title starts
        // transparent, and the scroll listener fades the two into each other.
        if(getCategoriesPagerFragment().useHeaderInList()) {
            mHeader = requireActivity().getLayoutInflater().inflate(R.layout.categories_header, mListView, false);
            mHeaderText = mHeader.findViewById(R.id.categories_header_text);
            // The header is added as not selectable, so it takes no clicks and shifts every
            // adapter position up by one.
            mListView.addHeaderView(mHeader, null, false);
            getToolbar().setTitleTextColor(Color.TRANSPARENT);
        }
        if (mCategoriesAdapter == null) {
            mCategoriesAdapter = new CategoriesAdapter(mCategories);
        }
        mListView.setAdapter(mCategoriesAdapter);

        mListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            int p;
            // The list's position counts the header, so one is subtracted before asking the
            // adapter. The adapter then skips over the billing row itself.
            if (position > 0 && getCategoriesPagerFragment().useHeaderInList()) {
                p = position - 1;
            } else {
                p = position;
            }
            Category category = mCategoriesAdapter.getItem(p);

            // There are three outcomes. An offline category without cached themes only shows a
            // toast. A locked category opens the buy dialog. Any other category opens its themes
            // screen.
            if (BritetoApp.isOffline() && !category.isHasCachedThemes()) {
                Toast.makeText(getActivity(), R.string.category_is_not_available_offline, Toast.LENGTH_SHORT).show();
            } else if (!category.isPurchased() && !category.isFree()) {
                BuyDialog dialog = new BuyDialog();
                Bundle args = new Bundle();
                args.putString("ARGUMENT_CATEGORY_NAME", category.getWordTo());
                args.putParcelable("ARGUMENT_DIFFICULTY_LEVEL", Parcels.wrap(mDifficultyLevel));
                // The dialog's counts cover only this level's filtered categories.
                args.putInt("ARGUMENT_CATEGORIES_COUNT", mCategories.length);
                args.putInt("ARGUMENT_THEMES_COUNT", getTotalThemesCount());
                dialog.setArguments(args);
                if (getFragmentManager() != null) {
                    dialog.show(getFragmentManager(), null);
                }
            } else {
                Intent intent = new Intent(getActivity(), ThemesActivity.class);
                intent.putExtra("category id", Parcels.wrap(category));
                startActivity(intent);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, keeping pull-to-refresh limited to the list's
                // very top.
                updateSwipeRefresh(firstVisibleItem);

                if (mHeader == null) return;

                Toolbar toolbar = getToolbar();
                // Once the header has scrolled away or has no measured height, the toolbar title
                // becomes fully opaque, the header text is hidden and the app bar shadow returns.
                if (firstVisibleItem != 0 || totalItemCount <= 0 || mHeader.getHeight() <= 0) {
                    toolbar.setTitleTextColor(Color.WHITE);
                    toolbar.invalidate();
                    mHeaderText.setTextColor(Color.TRANSPARENT);
                    mHeaderText.invalidate();
                    getDrawerToolbarActivity().showShadowBelowAppBar(true);
                    return;
                }

                // The alpha is the scrolled-off fraction of the header times 255, capped at 255.
                // With a header height of 200 and a top of -50, the toolbar title gets alpha 63
                // and the header text gets 192.
                int headerTopY = -mHeader.getTop();
                float headerHeight = mHeader.getHeight();
                float verticalScroll = (headerTopY / headerHeight) * 255;
                verticalScroll = verticalScroll > 255 ? 255 : verticalScroll;
                toolbar.setTitleTextColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) verticalScroll));
                toolbar.invalidate();
                mHeaderText.setTextColor(ColorUtils.setAlphaComponent(Color.WHITE, 255 - (int) verticalScroll));
                mHeaderText.invalidate();
                getDrawerToolbarActivity().showShadowBelowAppBar(false);
            }
        });
    }

    private CategoriesPagerFragment getCategoriesPagerFragment() {
        // Assumes the fragment is always nested in a CategoriesPagerFragment. Any other parent
        // fails this cast.
        return (CategoriesPagerFragment) getParentFragment();
    }

    public void onSelectedInPager() {
        // Recomputes whether pull-to-refresh is allowed from the current scroll position when this
        // page becomes selected.
        updateSwipeRefresh(mListView.getFirstVisiblePosition());
    }

    public void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void purchase() {
        getCategoriesPagerFragment().buy(mDifficultyLevel);
    }

    public void updatePrice(String price) {
        // Empty prices and unchanged prices are ignored, so the database is only written on a real
        // change.
        if (!TextUtils.isEmpty(price) && !price.equals(mDifficultyLevel.getPrice())) {
            mDifficultyLevel.setPrice(price);
            try {
                BritetoData.updateDifficultyLevel(mDifficultyLevel);
            } catch (SQLException e) {
                // A failed save is only printed. The in-memory level keeps the new price, and the
                // rows still refresh.
                e.printStackTrace();
            }
            // Rebinding redraws the billing row, whose button text includes the price.
            mCategoriesAdapter.notifyDataSetChanged();
        }
    }

    private int getTotalThemesCount() {
        // Sums the theme counts of the filtered categories only.
        int totalThemesCount = 0;
        for (Category category : mCategories) {
            totalThemesCount += category.getAllThemesCount();
        }
        return totalThemesCount;
    }

    /**
     * Shows one extra billing row at mPositionOfBillingItem. That row has view type 1, adds one to
     * the count, and moves every later category one row down. With the billing row at 2 and four
     * categories there are five rows, and row 3 shows category 2.
     */
    class CategoriesAdapter extends MonkeyArrayAdapter<MonkeyAdapter.ViewHolder, Category> {
        private Integer mPositionOfBillingItem = null;

        CategoriesAdapter(Category[] objects) {
            super(objects);
        }

        @Override
        protected MonkeyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 is a category row. Every other type is the billing row.
            if(viewType == 0) {
                return new CategoryViewHolder(parent);
            } else {
                return new BillingViewHolder(parent);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The Integer is unboxed here, so the positions are compared by value.
            if(mPositionOfBillingItem != null && position == mPositionOfBillingItem) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two types returned by getItemViewType.
            return 2;
        }

        @Override
        public int getCount() {
            return super.getCount() + (mPositionOfBillingItem == null ? 0 : 1);
        }

        void setPositionOfBillingItem(Integer positionOfBillingItem) {
            mPositionOfBillingItem = positionOfBillingItem;
        }

        @Override
        public Category getItem(int position) {
            // Rows after the billing row map to the category one index earlier. Only rows of type
            // 0 are bound through this, and the click listener cannot reach the billing row.
            if (mPositionOfBillingItem == null || position < mPositionOfBillingItem) {
                return super.getItem(position);
            }
            return super.getItem(position - 1);
        }

        @Override
        public void setObjects(Category[] objects) {
            super.setObjects(objects);
        }

        @Override
        public boolean isEnabled(int position) {
            // The billing row is not clickable as a list item. Purchases go through its own
            // button.
            return mPositionOfBillingItem == null || position != mPositionOfBillingItem;
        }

        @Override
        protected void onBindViewHolder(MonkeyAdapter.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                bindCategory((CategoryViewHolder) holder, position);
            } else {
                bindBillingItem((BillingViewHolder) holder);
            }
        }

        private void bindBillingItem(BillingViewHolder viewHolder) {
            updateBuyButtonText(viewHolder);
        }

        private void bindCategory(CategoryViewHolder holder, int position) {
            Category category = getItem(position);
            holder.title.setText(category.getWordTo());
            // The colour follows the row position, which includes the billing row, not the
            // category's own index.
            holder.mRoot.setBackgroundColor(BACKGROUND_COLORS.get(position % BACKGROUND_COLORS.size()));
            if (!TextUtils.isEmpty(category.getImage())) {
                ContentManager.loadImageByPicassoOrFromLocal(category.getImage(), holder.image);
            }
            // Shows a learned-out-of-total counter once a theme is learned. Otherwise it shows the
            // total as a plural.
            if (category.getLearnedThemesCount() > 0) {
                holder.status.setText(
                        getResources().getString(R.string.categories_item_learned_pager_counter,
                                category.getLearnedThemesCount(), category.getAllThemesCount()));
            } else {
                int themesCount = category.getAllThemesCount();
                holder.status.setText(getResources().getQuantityString(R.plurals.themes_count, themesCount, themesCount));
            }

            // A darker overlay marks the same offline, uncached case that the click handler
            // rejects with a toast.
            if (BritetoApp.isOffline() && !category.isHasCachedThemes()) {
                holder.image.setColorFilter(Color.parseColor("#66000000"));
            } else {
                holder.image.setColorFilter(Color.parseColor("#22000000"));
            }

            // Free takes priority over purchased, which takes priority over locked.
            int purchaseStatusImageRes = category.isFree() ? R.drawable.category_free :
                    (category.isPurchased() ? R.drawable.category_open : R.drawable.category_locked);
            // The icon is loaded only while the fragment still has a context.
            if (getContext() != null) {
                Picasso.get().load(purchaseStatusImageRes).into(holder.purchaseStatusImage);
            }
        }

        private void updateBuyButtonText(BillingViewHolder holder) {
            // Uses the level's current price, so this runs again on every bind after updatePrice.
            String price = mDifficultyLevel.getPrice();
            if (!TextUtils.isEmpty(price)) {
                holder.buyButton.setText(getString(R.string.categories_billing_item_buy_with_price_call_button, price));
            } else {
                holder.buyButton.setText(R.string.categories_billing_item_buy_call_button);
            }
        }

        class CategoryViewHolder extends MonkeyAdapter.ViewHolder {
            @BindView(R.id.categories_item_linear_layout)
            ViewGroup mRoot;
            @BindView(R.id.categories_item_title)
            TextView title;
            @BindView(R.id.categories_item_status)
            TextView status;
            @BindView(R.id.categories_item_image)
            ImageView image;
            @BindView(R.id.categories_item_purchase_status_image)
            ImageView purchaseStatusImage;

            CategoryViewHolder(ViewGroup parent) {
                // The row is inflated, its fields are bound by Butter Knife, and then it is handed
                // to the base holder as its view.
                View view = inflate(getActivity(), R.layout.categories_item, parent);
                ButterKnife.bind(this, view);
                setView(view);
            }
        }

        class BillingViewHolder extends MonkeyAdapter.ViewHolder {
            @BindView(R.id.categories_billing_buy_button)
            Button buyButton;
            @BindView(R.id.categories_billing_get_access_text)
            TextView callToActionText;
            @BindView(R.id.categories_billing_item_first_bullet_point)
            TextViewTintable itemFirstBulletText;
            @BindView(R.id.categories_billing_item_second_bullet_point)
            TextViewTintable itemSecondBulletText;

            BillingViewHolder(ViewGroup parent) {
                View view = inflate(getActivity(), R.layout.categories_billing_item, parent);
                ButterKnife.bind(this, view);
                setView(view);

                // The button is themed with the accent colour resource chosen in applyTheme.
                buyButton.setBackgroundResource(mAccentColorRes);

                String diffLevelName = mDifficultyLevel.getPublicLongTitle();
                String s = getString(R.string.billing_item_get_access, diffLevelName);
                // The level name is coloured and bolded only where it occurs in the formatted
                // text. If it is not found, the text from the layout stays.
                int diffLevelNameIndex = s.indexOf(diffLevelName);
                if (diffLevelNameIndex > -1) {
                    Spannable text = new SpannableString(s);
                    text.setSpan(new ForegroundColorSpan(getResources().getColor(mAccentColorRes)),
                            diffLevelNameIndex, diffLevelNameIndex + diffLevelName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new StyleSpan(Typeface.BOLD),
                            diffLevelNameIndex, diffLevelNameIndex + diffLevelName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    callToActionText.setText(text);
                }

                // Both bullets describe this level's filtered categories and their combined
                // themes.
                int categoriesCount = mCategories.length;
                int themesCount = getTotalThemesCount();
                itemFirstBulletText.getTextView().setText(getResources().getQuantityString(R.plurals.billing_item_get_access_categories_count, categoriesCount, categoriesCount));
                itemSecondBulletText.getTextView().setText(getResources().getQuantityString(R.plurals.themes_count, themesCount, themesCount));

                updateBuyButtonText(this);
                // A tap forwards the purchase of this level to the parent pager fragment.
                buyButton.setOnClickListener(view1 -> CategoriesFragment.this.purchase());
            }
        }
    }
}

/*
 * Shows the course's categories as one tab per difficulty level, each tab a CategoriesFragment,
 * and handles buying locked levels through a BillingController. While resumed it is registered on
 * the EventBus: loadData asks the learning service for categories, and the answer arrives as a
 * CategoriesResponse event. When no levels or tabs are known yet, that event sets up the pager,
 * tabs and billing product ids; on every successful response it pushes the categories to each live
 * tab fragment. A purchase goes from buy to the billing controller, back through onPurchased to
 * the server call, and ends in a BuyingBooleanResponse event that forces a reload. The difficulty
 * level list is kept in the saved state bundle, and the pager adapter reads it and mCategories
 * directly to build its pages.
 */
package ru.briteto.android.categories;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.parceler.Parcels;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.alibrasdk.pojo.responses.BuyingBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.CategoriesResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.base.DrawerActivity;
import ru.briteto.android.localization.LocalizationUtils;

/**
 * Implements the billing listener so the billing controller can report completed purchases through
 * onPurchased and store prices through setPrice.
 */
public class CategoriesPagerFragment extends BritetoFragment implements BillingController.NewBillingListener {
    //Logger
    private static final String TAG = "CategoriesPagerFragment";

    //Views
    @BindView(R.id.categories_tab_layout) TabLayout mTabLayout;
    @BindView(R.id.categories_view_pager) ViewPager mViewPager;
    @BindView(R.id.categories_tab_shadow_view) View mShadow;

    //Adapters
    private TabPagerAdapter mTabPagerAdapter;

    //Billing
    private BillingController mBillingController;

    //Data
    private List<DifficultyLevel> mDifficultyLevels = new ArrayList<>();
    /**
     * Last categories received; null until the first successful CategoriesResponse, and handed to
     * each new tab fragment by the adapter's getItem.
     */
    private Category[] mCategories;

    //Init
    private boolean mIsRefreshing = false;
    /**
     * Set once a nonzero difficulty level count is found, so the toolbar button is added at most
     * once per fragment instance; a zero or failing count leaves it false and a later response
     * tries again.
     */
    private boolean mCategoriesButtonInitialized = false;


    //Theme
    private int mAccentColorRes = R.color.learning_theme;

    //Constants
    private static final String DIFFICULTY_LEVEL_KEY = "DIFFICULTY_LEVEL_KEY";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CategoriesPagerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the levels written in onSaveInstanceState; if unwrapping yields null an empty
        // list is used, which makes the next CategoriesResponse rebuild the pager.
        if (savedInstanceState != null) {
            mDifficultyLevels = Parcels.unwrap(savedInstanceState.getParcelable(DIFFICULTY_LEVEL_KEY));
            if (mDifficultyLevels == null)
                mDifficultyLevels = new ArrayList<>();
        }
        // The child fragment manager nests the tab fragments in this fragment rather than in the
        // activity.
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_categories_pager, container, false);
        // Views must be bound before applyTheme, which colours mTabLayout.
        mUnbinder = ButterKnife.bind(this, v);
        setupToolbar();
        applyTheme();
        mTabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
        // Tells the tab fragment at the newly selected position that it is shown; the lookup is
        // null if that page has no live fragment.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CategoriesFragment fragment = mTabPagerAdapter.getRegisteredFragment(position);
                if (fragment != null) {
                    fragment.onSelectedInPager();
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here lets the onEvent methods receive load and buying results;
        // loadData(false) then asks for categories without forcing an update.
        EventBus.getDefault().register(this);
        loadData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume so events are only delivered while resumed; a
        // pending load's answer is then lost, so the next resume loads again.
        EventBus.getDefault().unregister(this);
        mIsRefreshing = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the difficulty levels are saved; mCategories is not, so after recreation it stays
        // null until the next response.
        outState.putParcelable(DIFFICULTY_LEVEL_KEY, Parcels.wrap(mDifficultyLevels));
    }

    private void applyTheme() {
        Context context = requireContext();
        // The accent colour resource comes from the course theme and is kept for the purchase
        // progress dialog in onPurchased.
        mAccentColorRes = BritetoApp.getCourseTheme(context).getLearningColor();
        int themeColor = ContextCompat.getColor(context, mAccentColorRes);
        setToolbarAndStatusBarColor(themeColor);
        mTabLayout.setBackgroundColor(themeColor);
        // Blending halfway to white gives a lighter indicator, e.g. pure red 0xFFFF0000 becomes
        // 0xFFFF7F7F.
        int color = ColorUtils.blendARGB(themeColor, Color.WHITE, 0.5f);
        mTabLayout.setSelectedTabIndicatorColor(color);
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        toolbar.setTitle(R.string.categories_title);
        // Marks the learning drawer item and turns off the app bar shadow; the layout's own shadow
        // view under the tabs is shown or hidden in onEvent.
        getDrawerToolbarActivity().setCurrentItem(DrawerActivity.ITEM_LEARNING);
        getDrawerToolbarActivity().setBackIcon(R.drawable.ic_arrow_back_white_24dp);
        getDrawerToolbarActivity().showShadowBelowAppBar(false);
        getDrawerToolbarActivity().setTitle(R.string.categories_title);
    }

    /**
     * Adds a difficulty explanation button to the toolbar only when the app type has more than one
     * difficulty level; a failing count lookup is logged and treated as zero.
     */
    public void setupCategoriesButton(String appType) {
        if (!mCategoriesButtonInitialized) {
            Toolbar toolbar = getToolbar();
            long difficultyLevelCount = 0;
            try {
                difficultyLevelCount = BritetoData.getDifficultyLevelsCount(appType);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            // A count of one marks the button as done without adding it, so single-level courses
            // never get it; only a zero count lets later calls try again.
            if (difficultyLevelCount != 0) {
                mCategoriesButtonInitialized = true;
            }

            if (difficultyLevelCount > 1) {
                View categoriesButtonView = requireActivity().getLayoutInflater()
                        .inflate(R.layout.categories_toolbar_difficulty_button, toolbar, false);
                toolbar.addView(categoriesButtonView);
                Context context = requireContext();
                String courseLanguage = BritetoData.getCourseLanguage(context);
                // The second argument is true when the UI language differs from the course
                // language.
                categoriesButtonView.setOnClickListener(v -> getDrawerToolbarActivity().addFragmentWithBackStack(
                        CategoriesDifficultyExplanationFragment.newInstance(appType,
                                !LocalizationUtils.getCurrentLanguage(getResources()).equals(courseLanguage)),
                        null,
                        null,
                        getDrawerToolbarActivity().getAllContentLayoutId()
                ));
            }
        }
    }

    public void loadData(boolean forceUpdate) {
        // Guards against overlapping loads; cleared when a CategoriesResponse arrives or on pause.
        if (!mIsRefreshing) {
            // The result is not returned here; it arrives later as a CategoriesResponse event.
            BritetoServices.learning().loadCategories(BritetoData.getAppType(requireContext()), forceUpdate);
            mIsRefreshing = true;
        }
    }

    /**
     * True for at most one level, the same case in which onEvent hides the tab strip; with no
     * levels loaded yet it is also true.
     */
    public boolean useHeaderInList() {
        return mDifficultyLevels.size() <= 1;
    }

    /**
     * Runs for every categories answer, failed or not, so progress and the refreshing flag are
     * cleared before the error check.
     */
    public void onEvent(CategoriesResponse categoriesResponse) {
        hideProgress();
        mIsRefreshing = false;
        boolean errorPresent = onLoadedDataErrorTest(categoriesResponse);

        // Every instantiated tab stops its refresh indicator whatever the outcome.
        SparseArray<CategoriesFragment> registeredFragments = mTabPagerAdapter.getRegisteredFragments();
        for (int i = 0; i < registeredFragments.size(); i++) {
            int key = registeredFragments.keyAt(i);
            CategoriesFragment fragment = registeredFragments.get(key);
            fragment.stopRefreshing();
        }

        if (!errorPresent) {
            mCategories = categoriesResponse.getCategories();
            // Pager, tabs and billing are set up only when no levels are known or no tabs exist
            // yet, such as the first load or a recreated view; later responses only update tab
            // contents.
            if (mDifficultyLevels.size() == 0 || mTabLayout.getTabCount() == 0) {
                // The adapter is attached before mDifficultyLevels is replaced, and
                // notifyDataSetChanged then makes the pager re-read the count from the new list.
                mViewPager.setAdapter(mTabPagerAdapter);
                mTabLayout.setupWithViewPager(mViewPager);
                mDifficultyLevels =
                        new ArrayList<>(Arrays.asList(categoriesResponse.getDifficultyLevels()));
                mTabPagerAdapter.notifyDataSetChanged();
                // Keeps every level page alive, e.g. three levels give a limit of 3, so each stays
                // registered to receive later updates.
                mViewPager.setOffscreenPageLimit(mDifficultyLevels.size());
                if (mDifficultyLevels.size() <= 1) {
                    mTabLayout.setVisibility(View.GONE);
                    mShadow.setVisibility(View.GONE);
                } else {
                    mTabLayout.setVisibility(View.VISIBLE);
                    mShadow.setVisibility(View.VISIBLE);
                }
                // Collects the store product ids of all levels; the billing controller is created
                // once and afterwards only given the new id set.
                Set<String> ids = new HashSet<>();
                for (DifficultyLevel d : mDifficultyLevels) {
                    ids.add(d.getStoreSku());
                }
                if (mBillingController == null) {
                    mBillingController = new BillingController(getActivity(), ids);
                    mBillingController.setBillingListener(this);
                } else {
                    mBillingController.setProductIds(ids);
                }
            }

            // Tabs not yet instantiated are not reached here; they get mCategories through getItem
            // when created.
            for (int i = 0; i < registeredFragments.size(); i++) {
                int key = registeredFragments.keyAt(i);
                CategoriesFragment fragment = registeredFragments.get(key);
                fragment.filterAndSetCategories(categoriesResponse.getCategories());
            }

            // getContext can be null when the fragment is detached, and the toolbar button step is
            // then skipped.
            Context context = getContext();
            if (context != null) {
                String appType = BritetoData.getAppType(context);
                setupCategoriesButton(appType);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Billing is released with the view rather than with the fragment.
        if (mBillingController != null)
            mBillingController.dispose();
    }

    /**
     * Starts a store purchase for the level's product id; nothing happens if no successful
     * CategoriesResponse has created the billing controller yet.
     */
    public void buy(DifficultyLevel difficultyLevel) {
        String sku = difficultyLevel.getStoreSku();
        Logger.d("Buying sku " + sku);
        if (mBillingController != null)
            mBillingController.launchPurchaseFlow(sku);
    }


    /**
     * Finds the level with the bought product id and reports the purchase to the server, unless
     * the level is already known to be bought or has no course; an empty or unmatched id is
     * ignored.
     */
    @Override
    public void onPurchased(String sku) {
        Logger.d("onPurchase " + sku);
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        for (int i = 0; i < mDifficultyLevels.size(); i++) {
            DifficultyLevel d = mDifficultyLevels.get(i);
            if (sku.equals(d.getStoreSku())) {
                if (d.isKnownToBePurchased() || d.getCourse() == null) {
                    return;
                }
                BritetoServices.learning().buyDifficultyLevel(d.getCourse().getAppType(), d);
                // The server call is made even when a progress dialog is already showing; only a
                // second dialog is avoided.
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    return;
                mProgressDialog = new MaterialDialog.Builder(requireActivity())
                        .content(R.string.categories_buying_progress)
                        .progress(true, 0)
                        .widgetColor(getResources().getColor(mAccentColorRes))
                        .show();
                return;
            }
        }
    }

    /**
     * The tab index equals the level index because the adapter builds its pages from
     * mDifficultyLevels in order.
     */
    @Override
    public void setPrice(String sku, String price) {
        for (int i = 0; i < mDifficultyLevels.size(); i++) {
            if (mDifficultyLevels.get(i).getStoreSku().equals(sku)) {
                mTabPagerAdapter.getRegisteredFragment(i).updatePrice(price);
                return;
            }
        }

    }

    /**
     * Handles the server's answer to buyDifficultyLevel: on true the categories are reloaded with
     * forceUpdate and the level is marked purchased locally, leaving the progress dialog for the
     * reload's CategoriesResponse to hide; on false or error the dialog is hidden, with a toast
     * only for false.
     */
    public void onEvent(final BuyingBooleanResponse buyingResponse) {
        Logger.d("onEvent buyingBooleanResponse " + buyingResponse);
        if (!onLoadedDataErrorTest(buyingResponse)) {
            if (buyingResponse.getValue()) {
                loadData(true);
                // A failed local update is only logged; the forced reload has already been
                // requested.
                try {
                    BritetoData.setIsKnownToBePurchased(buyingResponse.getSku(), true);
                } catch (SQLException e) {
                    Logger.e("Unable to set is known to be purchased for sku " + buyingResponse.getSku());
                    e.printStackTrace();
                }
            } else {
                hideProgress();
                Toast.makeText(getActivity(), R.string.categories_billing_false_from_server, Toast.LENGTH_LONG).show();
            }
        } else hideProgress();
    }

    private void hideProgress() {
        // mProgressDialog is null until a purchase has shown the dialog.
        if (mProgressDialog != null)
            mProgressDialog.hide();
    }

    /**
     * Pages one CategoriesFragment per difficulty level and keeps the live fragments keyed by
     * position so the outer fragment can reach them.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        SparseArray<CategoriesFragment> mRegisteredFragments = new SparseArray<>();

        TabPagerAdapter(FragmentManager fm) {
            // With this behaviour only the selected tab's fragment is resumed; the others stay
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        SparseArray<CategoriesFragment> getRegisteredFragments() {
            return mRegisteredFragments;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super.instantiateItem may return an existing fragment from the manager instead of
            // calling getItem, so registering here covers both new and restored pages.
            CategoriesFragment fragment = (CategoriesFragment) super.instantiateItem(container, position);
            mRegisteredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed before the fragment is torn down so lookups never return a destroyed page.
            mRegisteredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Returns null for positions without a live fragment.
         */
        CategoriesFragment getRegisteredFragment(int position) {
            return mRegisteredFragments.get(position);
        }


        @Override
        public Fragment getItem(int position) {
            // Each page gets its level and the categories known when it is created.
            return CategoriesFragment.initialize(mDifficultyLevels.get(position), mCategories);
        }

        @Override
        public int getCount() {
            // Zero until a successful response or restored state supplies levels, so the pager
            // shows no pages before then.
            return mDifficultyLevels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDifficultyLevels.get(position).getPublicShortTitle();
        }
    }
}

/*
 * Hosts the three achievement tabs in a ViewPager linked to a TabLayout. It sets up the toolbar
 * and the theme colour, and shows a loading layout. loadData asks the achievements service for
 * statistics and passes stored statistics straight to onEvent, which also receives
 * StatisticsResponse events while the fragment is resumed. onEvent rebuilds the pager only for the
 * first response or when the finished word count changes. Each tab fragment is built from the
 * response held in mStatisticsResponse.
 */
package ru.briteto.android.achievements;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.responses.StatisticsResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.base.DrawerActivity;

/**
 * The PagerFragment that contains all achievements
 * It has 3 tabs: achievements about the words, themes and categorias.
 * For loading data for the achievements it uses BritetoServices.achievements
 */
public class AchievementsPagerFragment extends BritetoFragment {

    @BindView(R.id.achievements_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.achievements_tab_layout)
    TabLayout mTabLayout;

    /**
     * Last response shown; onEvent compares against it before replacing the tabs.
     */
    private StatisticsResponse mStatisticsResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_achievements_pager, container, false);
        ButterKnife.bind(this, v);

        setupToolbar();
        applyTheme();
        mTabLayout.setTabTextColors(Color.WHITE, Color.WHITE);

        loadData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so responses posted while paused never
        // reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Load all data for the tabs
     */
    private void loadData() {
        BritetoServices.achievements().loadStatistics(BritetoData.getAppType(getContext()));
        // The loading layout is swapped in before the stored statistics are handed to onEvent,
        // which restores the pager first thing.
        replaceViewWithLoadingLayout(mViewPager);
        onEvent(BritetoData.loadStats(getActivity()));
    }

    public void onEvent(StatisticsResponse statResponse) {
        restoreViewAfterLoading(mViewPager);

        // When the error test returns true, the view is already restored and any existing tabs
        // stay as they were.
        if (onLoadedDataErrorTest(statResponse))
            return;

        // Проверяем, если новый запрос пришёл, а он не отличается от предыдущего.
        if (mStatisticsResponse == null || !mStatisticsResponse.getWords().getFinished().equals(statResponse.getWords().getFinished())) {
            // Only the finished word count is compared, so a response differing only in themes or
            // categories leaves the tabs unchanged. A new adapter recreates all three tab
            // fragments from the new response.
            mStatisticsResponse = statResponse;
            mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    /**
     * Set the theme (colors) to the page
     */
    private void applyTheme() {
        Context context = requireContext();
        int color = ContextCompat.getColor(context, BritetoApp.getCourseTheme(context).getAchievementsColor());
        setToolbarAndStatusBarColor(color);
        mViewPager.setBackgroundColor(color);
        mTabLayout.setBackgroundColor(color);
    }

    /**
     * Setup the Toolbar
     */
    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        // Clears any child views the toolbar holds before the title, colour and navigation icon
        // are set.
        toolbar.removeAllViews();
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        requireActivity().setTitle(R.string.achievements_title);
            // Selects this screen's drawer item.
            getDrawerToolbarActivity().setCurrentItem(DrawerActivity.ITEM_ACHIEVEMENTS);
            getDrawerToolbarActivity().setBackIcon(R.drawable.ic_arrow_back_white_24dp);
        getDrawerToolbarActivity().showShadowBelowAppBar(false);
    }

    /**
     * ViewPager adapter for creating the tabs
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            // Only the visible tab is resumed; the others stop at the started state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Tab order is words, themes, categories. Any position other than 1 or 2 falls back to
            // words, and getPageTitle uses the same mapping.
            switch (position) {
                case 1:  return AchievementsFragment.initialize(AchievementsFragment.AchievementsType.THEMES, mStatisticsResponse);
                case 2:  return AchievementsFragment.initialize(AchievementsFragment.AchievementsType.CATEGORIES, mStatisticsResponse);
                default: return AchievementsFragment.initialize(AchievementsFragment.AchievementsType.WORDS, mStatisticsResponse);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Resources res = AchievementsPagerFragment.this.getResources();
            switch (position) {
                case 1:  return res.getString(R.string.achievements_themes_title);
                case 2:  return res.getString(R.string.achievements_categories_title);
                default: return res.getString(R.string.achievements_words_title);
            }
        }

        @Override
        public int getCount() {
            // Must match the positions handled in getItem and getPageTitle.
            return 3;
        }
    }

}

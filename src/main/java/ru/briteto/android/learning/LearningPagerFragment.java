/*
 * Shows the words of one theme one per page in a view pager, and adds a final done page once every
 * word is marked learned. loadWords asks the learning service for words, and the reply comes back
 * as a WordsResponse event that sets the words, counts learned and not-learned words, caches fresh
 * network data and starts downloads. The public methods learnedItem, skippedItem and deletedItem
 * take each word's outcome, update the counters and move to the next not-learned word. Counters
 * and flags survive recreation through @State fields, the word list through its own saved-state
 * key, and the downloader through the activity's retained fragment.
 */
package ru.briteto.android.learning;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import icepick.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

import ru.briteto.android.BritetoApplication;
import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.ThemeDownloader;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoCacher;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.ThemeStatus;
import ru.briteto.android.alibrasdk.pojo.model.Word;
import ru.briteto.android.alibrasdk.pojo.responses.WordsResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.base.DrawerActivity;
import ru.briteto.android.base.OnBackPressedListener;
import ru.briteto.android.localization.LocalizationUtils;
import ru.briteto.android.utils.DateUtils;
import ru.briteto.android.utils.GaUtils;
import ru.briteto.android.utils.ThemeUtils;
import ru.briteto.android.views.NonSwipeableViewPager;

public class LearningPagerFragment extends BritetoFragment implements OnBackPressedListener {

    public static final String THEME_KEY = "theme key";
    public static final String WORDS_SAVED_KEY = "words saved key";

    /**
     * Key for the activity's retained fragment, so the same downloader instance is reused after
     * the fragment is recreated.
     */
    public static final String THEME_DOWNLOADER_KEY = "themeDownloaderKey";

    private Theme mTheme;
    private PagerAdapter mPagerAdapter;

    private ThemeDownloader mThemeDownloader;

    @BindView(R.id.learning_pager_count_text) TextView mCountText;
    @BindView(R.id.learning_pager_view_pager) NonSwipeableViewPager mViewPager;

    @State int mLearnedAmount;
    @State int mNotLearnedAmount;

    /**
     * -1 means no page is chosen yet, so the first candidate in goToNextItem is (-1 + 1) % n = 0.
     */
    @State int mCurrentItem = -1;

    @State boolean mThemeWasLearned = false; // if theme was learned before we opened it
    @State boolean mAllLearned = false;      // if we marked all words learned

    /**
     * Set after a no-network reply has triggered one reload with forceUpdate false; it stops
     * further retries until a fresh network reply clears it.
     */
    @State boolean mUsingCached = false;

    /**
     * Starts as an empty array rather than null, so length checks and the adapter's clone work
     * before any words arrive.
     */
    Word[] mWords = new Word[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments that carry a wrapped Theme under THEME_KEY.
        mTheme = Parcels.unwrap(getArguments().getParcelable(THEME_KEY));
        // Words restored here keep onCreateView from reloading, because it loads only while the
        // array is empty.
        if (savedInstanceState != null && savedInstanceState.containsKey(WORDS_SAVED_KEY)) {
            List<Word> words = Parcels.unwrap(savedInstanceState.getParcelable(WORDS_SAVED_KEY));
            mWords = new Word[words.size()];
            words.toArray(mWords);
        }

        setupThemeDownloader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning_pager, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        setupToolbar();

        // The adapter keeps its own copy of the array, so every later change to mWords must be
        // passed through setWords before notifyDataSetChanged.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), mWords);
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // this point will be called:
                //  1 - when we pass any fragment to the left
                //  2 - when any fragment was learned and we automatically change current item
                updateCounterString();
                mCurrentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // An empty array here means nothing was restored, so words are requested with forceUpdate
        // true.
        if (mWords == null || mWords.length == 0) {
            mWords = new Word[0];
            loadWords(true);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means a WordsResponse posted while
        // the fragment is paused is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The word list is saved under its own key because the @State fields hold only counters
        // and flags; onCreate reads it back.
        outState.putParcelable(WORDS_SAVED_KEY, Parcels.wrap(new ArrayList<>(Arrays.asList(mWords))));
    }

    //////////////////////////
    ///  OnBackPressed
    //////////////////////////
    @Override
    public boolean onBackPressed(boolean selfTriggered) {
        // learning is left, so the downloading is no longer needed
        mThemeDownloader.cancel();

        // we don't consume this event
        return false;
    }

    /**
     * Reuses a downloader left in the retained fragment by an earlier instance, otherwise creates
     * one and stores it there.
     */
    private void setupThemeDownloader() {
        ThemeDownloader downloader = (ThemeDownloader) getDrawerToolbarActivity().getRetainedFragment().get(THEME_DOWNLOADER_KEY);
        if (downloader != null) {
            mThemeDownloader = downloader;
        } else {
            mThemeDownloader = new ThemeDownloader();
            getDrawerToolbarActivity().getRetainedFragment().put(THEME_DOWNLOADER_KEY, mThemeDownloader);
        }
    }


    /////////////////////
    ///  Learning
    /////////////////////

    private void loadWords(boolean forceUpdate) {
        // The request runs in the background; its result arrives in onEvent, which also removes
        // the loading layout.
        BritetoServices.learning().loadWords(mTheme.getBackId(), forceUpdate);
        replaceViewWithLoadingLayout(mViewPager);
    }

    // this isn't a callback from EventBus. it is just a link between LearningFragment and Pager
    // called when user marks the word as learned
    // and changes current fragment
    public void learnedItem() {
        // For example, 3 learned and 2 not learned become 4 and 1; when the not-learned count
        // reaches 0, the done page is shown instead of moving on.
        mLearnedAmount++;
        mNotLearnedAmount--;

        // this will be called when the last not learned item was learned
        if (mNotLearnedAmount == 0) {
            onAllLearned();
        } else {
            goToNextItem();
        }
    }

    public void skippedItem() {
        goToNextItem();
    }

    public void deletedItem(Word deletedWord) {

        // A deleted word counts against the learned total if it was learned, else against the
        // not-learned count.
        if (deletedWord.isLearned())
            mLearnedAmount--;
        else
            mNotLearnedAmount--;

        ArrayList<Word> temp = new ArrayList<Word>(Arrays.asList(mWords));
        temp.remove(deletedWord);

        mWords = new Word[temp.size()];
        temp.toArray(mWords);

        if (mNotLearnedAmount == 0) {
            onAllLearned();
        } else {
            goToNextItem();
        }

        // setWords must come before notifyDataSetChanged, and because getItemPosition returns
        // POSITION_NONE every page is rebuilt from the new array.
        mPagerAdapter.setWords(mWords);
        mPagerAdapter.notifyDataSetChanged();
        updateCounterString();
    }

    private void updateCounterString() {
        // Per-word progress, such as 4 learned of 10, is shown only for themes that were not
        // already learned, in the language of the current course theme.
        if (!mThemeWasLearned) {
            Resources languageResources = LocalizationUtils.getLanguageResources(requireContext(), BritetoApp.getCourseTheme(requireContext()).getLanguage());
            mCountText.setText(languageResources.getString(R.string.learned_pager_count, mLearnedAmount, mWords.length));
        }

        // When the theme has a next repeat date, that message replaces the progress: a date today
        // or later gives the next-repeat text, and an earlier date gives the had-to-repeat text.
        Date nextDate = mTheme.getNextRepeatDate();
        if (nextDate == null) return;

        Date now = new Date();
        if (DateUtils.isAfterDay(nextDate, now) || DateUtils.isToday(nextDate)) {
            mCountText.setText(getString(R.string.theme_is_learned_next_repeat, ThemeUtils.toStringNextDate(mTheme,getResources())));
        } else {
            mCountText.setText(getString(R.string.theme_is_learned_had_to_repeat, ThemeUtils.toStringNextDate(mTheme,getResources())));
        }
    }

    private void goToNextItem() {
        // Wraps around, so with 5 words and current item 4 the next is 0. mWords must be
        // non-empty, since a modulo by zero throws.
        int nextItemNumber = (mCurrentItem + 1) % mWords.length;

        // goToNextItem until it is unLearned
        int repeats = 0;
        // Skips learned words. The repeat counter ends the loop after more than length tries, and
        // then leaves the screen through the activity's back handling.
        while (mWords[nextItemNumber].isLearned()) {
            nextItemNumber = (nextItemNumber + 1) % mWords.length;

            // it can't be infinite loop, app will always come to something like onAllLearned
            // this guard is reached only if something goes wrong
            if (repeats++ > mWords.length) {
                Logger.e("Went into infinite loop!!!");
                if (getActivity() != null)
                    getActivity().onBackPressed();
                return;
            }
        }

        // setCurrentItem also fires onPageSelected, which sets mCurrentItem again and refreshes
        // the counter text.
        mCurrentItem = nextItemNumber;
        mViewPager.setCurrentItem(nextItemNumber);
    }

    // this may be called when you opened the last word in theme
    // it will never be called if theme was learned before
    private void onAllLearned() {
        Logger.d("Learned everything");
        // With mAllLearned set, getCount returns length + 1. notifyDataSetChanged must run before
        // setCurrentItem(mWords.length) so that the extra done page exists.
        mAllLearned = true;

        mPagerAdapter.notifyDataSetChanged();
        if (mWords.length == 0) {
            // happens when offline and no words were loaded before
            if (getActivity() != null)
                getActivity().onBackPressed();
            return;
        }
        mViewPager.setCurrentItem(mWords.length);

        // shift the Text on the up
        Animation anim = new TranslateAnimation(0, 0, 0, -300);
        anim.setFillAfter(true);
        anim.setDuration(1000);
        mCountText.startAnimation(anim);

        GaUtils.trackLearnedTheme(mTheme.getWordTo());
    }

    /////////////
    /// EVENTS //
    /////////////

    public void onEvent(final WordsResponse response) {
        // without network: report the error and reload once in the other mode
        if (response.isNoNetwork() && !mUsingCached) {
            onLoadedDataErrorTest(response);
            loadWords(false);
            mUsingCached = true;
            return;
        } else if (!response.isFromCache() && !response.isNoNetwork()) {
            mUsingCached = false;
        }

        // The loading layout is removed before the error test, so it goes away even when the reply
        // carries an error.
        restoreViewAfterLoading(mViewPager);
        if (onLoadedDataErrorTest(response)) return;

        // Only replies that did not come from cache are stored under the theme's back id and
        // handed to the downloader.
        if (!response.isFromCache()) {
            BritetoCacher.cache(response, mTheme.getBackId());
            mThemeDownloader.downloadWords(BritetoApplication.getContext(), response.getWords(), mTheme);
        }

        mWords = response.getWords();

        mPagerAdapter.setWords(mWords); // call this before notifyDataSetChanged
        mPagerAdapter.notifyDataSetChanged();

        // For a theme with status REPEAT or FINISHED the counters are not computed; paging is
        // simply enabled.
        if (isThemeAlreadyLearned()) {
            onAllWasLearned();
        } else {
            // The counters are made again from the new words, so a reply from the network after
            // one from cache replaces them.
            mNotLearnedAmount = 0;
            mLearnedAmount = 0;
            for (Word word : mWords) {
                if (!word.isLearned())
                    mNotLearnedAmount++;
                else
                    mLearnedAmount++;
            }

            if (mNotLearnedAmount == 0) {
                // no not learned items
                onAllWasLearned();
            } else {
                // Resetting to -1 makes goToNextItem start its search at index 0, so the first
                // not-learned word is shown.
                mCurrentItem = -1;
                goToNextItem();
                updateCounterString();
            }
        }
    }

    // this method returns if theme was learned before you opened learning activity
    private boolean isThemeAlreadyLearned() {

        return mTheme.getStatus() == ThemeStatus.REPEAT || mTheme.getStatus() == ThemeStatus.FINISHED;
    }

    private void onAllWasLearned() {
        mThemeWasLearned = true;
        mViewPager.setPagingEnabled(true);
        updateCounterString();
    }

    /////////////
    // HELPERS //
    /////////////

    private void setupToolbar() {
        setToolbarAndStatusBarColor(getResources().getColor(R.color.learning_theme));

        Toolbar toolbar = getToolbar();
        toolbar.removeAllViews();
        toolbar.setTitleTextColor(Color.WHITE);

        // A missing theme gives an empty title.
        String themeName = mTheme == null ? "" : mTheme.getWordTo();
        if (getActivity() != null)
            getActivity().setTitle(themeName);

        getDrawerToolbarActivity().setCurrentItem(DrawerActivity.ITEM_LEARNING);
        getDrawerToolbarActivity().setBackIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    /**
     * Pages 0 to n-1 are LearningFragments, one for each word; when mAllLearned is set, page n is
     * the done fragment.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        private Word[] mWords;

        public PagerAdapter(FragmentManager fm, Word[] incomeWords) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // Keeps a copy, so changes to the fragment's array appear only after setWords.
            mWords = incomeWords.clone();
        }

        public void setWords(Word[] words) {
            mWords = words.clone();
        }

        @Override
        public int getCount() {
            if (mAllLearned)
                return mWords.length + 1;
            else
                return mWords.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // which is needed because word arrays are replaced as a whole.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position < mWords.length) {
                fragment = new LearningFragment();

                Bundle arguments = new Bundle();
                arguments.putParcelable(LearningFragment.WORD_KEY, Parcels.wrap(mWords[position]));
                arguments.putParcelable(LearningFragment.THEME_KEY, Parcels.wrap(mTheme));
                // Answer buttons are shown only when the theme was not already learned before it
                // was opened.
                arguments.putBoolean(LearningFragment.SHOW_BUTTONS_KEY, !isThemeAlreadyLearned());
                fragment.setArguments(arguments);
            } else {
                fragment = LearningDoneFragment.newInstance(mTheme);
            }
            return fragment;
        }
    }
}

/*
 * Shows a theme's words as a pager of repeat pages, one per word, plus a final done page once
 * every word is repeated. onCreate reads the theme from the arguments and takes a ThemeDownloader
 * from the activity's retained store. onCreateView builds the pager and requests words; the answer
 * arrives as a WordsResponse in onEvent, which EventBus delivers only between onResume and
 * onPause. onEvent shuffles the words, counts repeated and unrepeated ones, then either finishes
 * or moves to the first unrepeated word, and repeatedItem and skippedItem step through the rest.
 * The chosen RepeatType is posted as a sticky event and passed to each new page.
 */
package ru.briteto.android.repeat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

import ru.briteto.android.BritetoApplication;
import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.alibrasdk.ThemeDownloader;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoCacher;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.logic.RepeatThemeLogic;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.ThemeStatus;
import ru.briteto.android.alibrasdk.pojo.model.Word;
import ru.briteto.android.alibrasdk.pojo.responses.WordsResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.base.DrawerActivity;
import ru.briteto.android.localization.LocalizationUtils;
import ru.briteto.android.themes.CourseParameters;
import ru.briteto.android.utils.GaUtils;

public class RepeatPagerFragment extends BritetoFragment {
    /**
     * Argument key for the Parcels-wrapped Theme; without arguments onCreate pops the back stack
     * and mTheme stays null.
     */
    public static final String THEME_KEY = "theme key";
    /**
     * Key in the activity's retained store, so one ThemeDownloader outlives recreated instances of
     * this fragment.
     */
    private static final String THEME_DOWNLOADER_KEY = "themeDownloaderKey";
    @BindView(R.id.repeat_pager_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.repeat_pager_verbally_text)
    TextView mVerballyText;
    @BindView(R.id.repeat_pager_writing_text)
    TextView mWritingText;
    private Theme mTheme;
    /**
     * Index of the word page in use, or -1 before one is chosen; goToNextItem starts at
     * mCurrentItem + 1, so -1 starts the search at 0.
     */
    private int mCurrentItem = -1;
    private Word[] mWords = new Word[0];
    private PagerAdapter mPagerAdapter;
    /**
     * Set once every word is repeated; it adds the done page to getCount and stops onAllRepeated
     * recording the repeat twice.
     */
    private boolean mAllRepeated = false;
    /**
     * True for a theme already FINISHED; onAllRepeated then records nothing, and the done page
     * receives the flag.
     */
    private boolean mRepeatLearned = false;
    private int mNotRepeatedAmount;
    private int mRepeatedAmount;
    private ThemeDownloader mThemeDownloader;
    /**
     * Set after a no-network response has started a non-forced reload, so a second no-network
     * response is shown instead of reloading again.
     */
    private boolean mUsingCached;

    /**
     * Package-private so the Icepick injector can save and restore it.
     */
    RepeatType mRepeatType = RepeatType.VERBALLY;

    public RepeatPagerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTheme = Parcels.unwrap(getArguments().getParcelable(THEME_KEY));
            if (mTheme != null && mTheme.getStatus() == ThemeStatus.FINISHED) {
                mRepeatLearned = true;
            }
            setupThemeDownloader();
        } else {
            // setupThemeDownloader is skipped here, and onCreateView returns null because mTheme
            // is null.
            if (getActivity() != null) getActivity().getSupportFragmentManager().popBackStack();
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("THEME_KEY"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a theme onCreate has popped the screen; there is nothing to show.
        if (mTheme == null) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.fragment_repeat_pager, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);

        applyTheme();

        setupToolbar();
        switchButtons(mVerballyText, mWritingText);

        // The adapter copies the array, which is still empty here; onEvent hands it the loaded
        // words through setWords.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), mWords);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title shows repeated words over total words, so it does not depend on the
                // page index.
                updateCounterString();
                mCurrentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // mWords outlives a recreated view, so words are requested again only when none are held
        // yet.
        if (mWords == null || mWords.length == 0) {
            mWords = new Word[0];
            loadWords(true);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering on resume limits WordsResponse delivery to the visible fragment; the sticky
        // post keeps the current type for subscribers that register later.
        EventBus.getDefault().register(this);
        EventBus.getDefault().postSticky(mRepeatType);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void applyTheme() {
        Context context = requireContext();
        CourseParameters courseTheme = BritetoApp.getCourseTheme(context);

        int themeColor = ContextCompat.getColor(context, courseTheme.getRepeatColor());
        setToolbarAndStatusBarColor(themeColor);

        // Button labels come from the course language's resources, not the device locale.
        Resources resources = LocalizationUtils.getLanguageResources(context, courseTheme.getLanguage());
        mVerballyText.setText(resources.getString(R.string.repeat_verbally_button));
        mWritingText.setText(resources.getString(R.string.repeat_writing_button));
    }

    private void setupThemeDownloader() {
        // Reuse a downloader kept by an earlier instance; otherwise create one and store it for
        // later instances.
        Object retained = getDrawerToolbarActivity().getRetainedFragment().get(THEME_DOWNLOADER_KEY);
        if (retained != null) {
            mThemeDownloader = (ThemeDownloader) retained;
        } else {
            mThemeDownloader = new ThemeDownloader();
            getDrawerToolbarActivity().getRetainedFragment().put(THEME_DOWNLOADER_KEY, mThemeDownloader);
        }
    }

    @OnClick(R.id.repeat_pager_writing_text)
    void onWritingClick() {
        // A click on the active type does nothing, so no duplicate sticky event is posted.
        if (mRepeatType == RepeatType.WRITING)
            return;

        mRepeatType = RepeatType.WRITING;
        EventBus.getDefault().postSticky(mRepeatType);
        switchButtons(mWritingText, mVerballyText);
    }

    @OnClick(R.id.repeat_pager_verbally_text)
    void onVerballyClick() {
        if (mRepeatType == RepeatType.VERBALLY)
            return;

        mRepeatType = RepeatType.VERBALLY;
        EventBus.getDefault().postSticky(mRepeatType);
        switchButtons(mVerballyText, mWritingText);
    }

    /**
     * The active button gets green text on white, the inactive one white text on the switcher
     * background.
     */
    private void switchButtons(TextView activeButton, TextView inactiveButton) {
        activeButton.setTextColor(getResources().getColor(R.color.briteto_green));
        activeButton.setBackgroundColor(Color.WHITE);

        inactiveButton.setTextColor(Color.WHITE);
        inactiveButton.setBackgroundColor(getResources().getColor(R.color.repeat_type_switcher_bg));
    }

    private void loadWords(boolean forceUpdate) {
        // The result comes back as a WordsResponse to onEvent; until then the pager is covered by
        // the loading layout.
        BritetoServices.learning().loadWords(mTheme.getBackId(), forceUpdate);

        replaceViewWithLoadingLayout(mViewPager);
    }

    /**
     * Gives one RepeatFragment per word, and a RepeatDoneFragment at index words.length once
     * mAllRepeated is set.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        private Word[] mWords;

        PagerAdapter(FragmentManager fm, Word[] words) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // clone copies only the array, so the Word objects and their repeated flags are shared
            // with the fragment's mWords.
            mWords = words.clone();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position < mWords.length) {
                Bundle args = new Bundle();
                args.putParcelable(RepeatFragment.WORD_KEY, Parcels.wrap(mWords[position]));
                // Repeat count and type are fixed when the page is made; POSITION_NONE below makes
                // notifyDataSetChanged rebuild pages with current values.
                args.putInt(RepeatFragment.REPEAT_COUNT_KEY, mTheme.getRepeatedCount());
                args.putSerializable(RepeatFragment.REPEAT_TYPE_KEY, mRepeatType);

                RepeatFragment fragment = new RepeatFragment();
                fragment.setArguments(args);
                return fragment;
            } else {
                return RepeatDoneFragment.newInstance(mTheme, mRepeatLearned);
            }
        }

        @Override
        public int getCount() {
            // With 5 words the pager has pages 0–4; after onAllRepeated it has 6, the done page
            // being index 5.
            return mAllRepeated ? mWords.length + 1 : mWords.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, needed because
            // the word array is replaced as a whole.
            return POSITION_NONE;
        }

        public void setWords(Word[] words) {
            mWords = words.clone();
        }
    }

    private void updateCounterString() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // For example the theme word, then 3/10 when three of ten words are repeated.
            activity.setTitle(mTheme.getWordTo() + " " + mRepeatedAmount + "/" + mWords.length);
        }
    }

    private void goToNextItem() {
        // Needs at least one word, since % 0 throws; with 4 words and mCurrentItem 3 the search
        // wraps to 0, and from -1 it starts at 0.
        int nextItem = (mCurrentItem + 1) % mWords.length;
        int loopCount = 0;
        while (mWords[nextItem].isRepeatedInCurrent()) {
            nextItem = (nextItem + 1) % mWords.length;
            // Stops after more than a full cycle of words has been passed without finding an
            // unrepeated one, and leaves the screen.
            if (loopCount > mWords.length) {
                Logger.e("Went into infinite loop in RepeatPagerFragment!!!");
                requireActivity().onBackPressed();
                return;
            }
            loopCount++;
        }

        // Stored before paging so repeatedItem and skippedItem act on this word.
        mCurrentItem = nextItem;
        mViewPager.setCurrentItem(nextItem);
    }

    private void onAllRepeated() {
        // A later words response with every word repeated records the repeat only once.
        if (!mRepeatLearned && !mAllRepeated) {
            RepeatThemeLogic.calcOnThemeRepeat(mTheme, mTheme.getRepeatedCount() + 1);

            GaUtils.trackRepeatedTheme(mTheme.getWordTo(), mTheme.getRepeatedCount() + 1);
            BritetoServices.analytics().themeRepeated();

            BritetoServices.repeat().onAllRepeated(mTheme);
        }

        mAllRepeated = true;
        mPagerAdapter.notifyDataSetChanged();
        // Index mWords.length is the done page, which exists now that getCount is one larger.
        mViewPager.setCurrentItem(mWords.length);
    }

    public void onEvent(WordsResponse response) {
        // The first no-network response while not on cache reports the error, asks for a
        // non-forced load and returns; the next such response goes on below.
        if (response.isNoNetwork() && !mUsingCached) {
            onLoadedDataErrorTest(response);
            loadWords(false);
            mUsingCached = true;
            return;
        }
        // A fresh network response clears the flag, so a later network failure can fall back
        // again.
        if (!response.isFromCache() && !response.isNoNetwork()) {
            mUsingCached = false;
        }
        // The pager is shown again before any early return below.
        restoreViewAfterLoading(mViewPager);

        if (onLoadedDataErrorTest(response)) {
            return;
        } else if (!response.isFromCache()) {
            // Network data is cached under the theme's back id and its words handed to the
            // downloader.
            BritetoCacher.cache(response, mTheme.getBackId());
            mThemeDownloader.downloadWords(BritetoApplication.getContext(), response.getWords(), mTheme);
        } else if (!mTheme.isCached()) {
            Toast.makeText(getContext(), R.string.error_no_network_found, Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(() -> {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }, 2000);

            return;
        }

        mWords = shuffleWords(response.getWords());
        mPagerAdapter.setWords(mWords);
        mPagerAdapter.notifyDataSetChanged();

        // The counts are made again from the new word list, so a second response replaces them.
        mRepeatedAmount = 0;
        mNotRepeatedAmount = 0;
        for (Word word : mWords) {
            if (word.isRepeatedInCurrent()) {
                mRepeatedAmount++;
            } else {
                mNotRepeatedAmount++;
            }
        }
        if (mNotRepeatedAmount == 0) {
            onAllRepeated();
        } else {
            // Reset to -1 so goToNextItem searches from index 0 of the new shuffled list.
            mCurrentItem = -1;
            goToNextItem();
            updateCounterString();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        // Clears views other screens may have put in the shared toolbar.
        toolbar.removeAllViews();
        toolbar.setTitleTextColor(Color.WHITE);
        requireActivity().setTitle(mTheme.getWordTo());

        getDrawerToolbarActivity().setCurrentItem(DrawerActivity.ITEM_REPETITIONS);
        getDrawerToolbarActivity().setBackIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    private Word[] shuffleWords(Word[] arrayWords) {
        List<Word> list = new ArrayList<>(Arrays.asList(arrayWords));
        // The order is random on each response, so words come in a new order each time.
        Collections.shuffle(list);

        return list.toArray(new Word[list.size()]);
    }

    void repeatedItem() {
        // Requires mCurrentItem to point at a loaded word; it is -1 until a word page has been
        // chosen. A word swiped back to and repeated again was counted the first time.
        if (!mWords[mCurrentItem].isRepeatedInCurrent()) {
            mWords[mCurrentItem].setRepeatedInCurrent(true);
            mRepeatedAmount++;
            mNotRepeatedAmount--;
        }

        // Runs even when the word was already repeated, so repeating the last remaining word again
        // still finishes.
        if (mNotRepeatedAmount == 0) {
            onAllRepeated();
        } else {
            goToNextItem();
        }
    }

    /**
     * A skipped word stays unrepeated and comes up again after the others.
     */
    void skippedItem() {
        goToNextItem();
    }
}

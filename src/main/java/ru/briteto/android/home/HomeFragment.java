/*
 * Drives the home screen: a pie chart and animated count of learned words, four tiles that open
 * the learning, repetition, how-it-works and achievements screens, a notification strip about
 * themes due for repetition, and a course header placed in the activity toolbar. onCreateView
 * binds the views, builds the header from the app type argument, applies the course theme and
 * draws progress from cached statistics. Between onResume and onPause the fragment is registered
 * on the EventBus; onResume also requests fresh statistics, rebuilds the notification strip and
 * schedules the reminder alarm once per course. StatisticsResponse events redraw the progress, and
 * MyCoursesResponse events retry the header until a course is found.
 */
package ru.briteto.android.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcels;

import ru.briteto.android.R;
import ru.briteto.android.achievements.AchievementsActivity;
import ru.briteto.android.alarm.AlarmHelper;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.databaserequests.CategoryDatabaseRequest;
import ru.briteto.android.alibrasdk.pojo.model.BritetoLanguage;
import ru.briteto.android.alibrasdk.pojo.model.Category;
import ru.briteto.android.alibrasdk.pojo.model.Course;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.responses.MyCoursesResponse;
import ru.briteto.android.alibrasdk.pojo.responses.StatisticsResponse;
import ru.briteto.android.alibrasdk.pojo.responses.StatisticsSubResponse;
import ru.briteto.android.animations.TextCountAnimation;
import ru.briteto.android.base.BritetoActivity;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.calendar.CalendarActivity;
import ru.briteto.android.categories.CategoriesActivity;
import ru.briteto.android.courses.CoursesActivity;
import ru.briteto.android.howitworks.HowItWorksActivity;
import ru.briteto.android.repeat.RepeatActivity;
import ru.briteto.android.themes.CourseParameters;
import ru.briteto.android.utils.GaUtils;
import ru.briteto.android.views.PieChart;
import ru.briteto.android.views.courseheader.CourseHeaderView;
import ru.briteto.android.views.courseheader.CourseHeaderViewListener;

/**
 * Receives header callbacks as the CourseHeaderViewListener and EventBus events through its public
 * onEvent methods, which EventBus finds by that method name.
 */
public class HomeFragment extends BritetoFragment implements CourseHeaderViewListener {

    private static final String ARGS_APP_TYPE = "ARGS_APP_TYPE";
    private static final String TAG = "home-fragment-tag";
    /**
     * Learned and total word counts that feed the chart and counter; the total starts at 2000 and
     * is replaced by cached stats and by each successful statistics event.
     */
    private int mLearnedWordsAmount, mTotalWords = 2000;
    /**
     * Measured height of the learning tile in pixels; it stays 0 until mMeasureListener runs, and
     * every character size is a fraction of it.
     */
    private float mCardHeight = 0;
    /**
     * Overwritten by applyTheme; only the ids "en-kids" and "en-junior" lead to characters being
     * sized and shown.
     */
    private String mCourseId = "sky";
    @BindView(R.id.home_words_text)
    TextView mWordsText;
    @BindView(R.id.home_learned_count_text)
    TextView mCountText;
    @BindView(R.id.home_learned_text)
    TextView mLearnedText;
    @BindView(R.id.home_pie_chart)
    PieChart mPieChart;
    @BindColor(R.color.briteto_grey)
    int mGrayColor;
    @BindColor(R.color.primary)
    int mPrimaryColor;
    @BindView(R.id.home_notification_linear)
    LinearLayout mNotificationLinear;
    @BindView(R.id.home_notification_text)
    TextView mNotificationText;
    @BindView(R.id.home_learning_character)
    ImageView mLearningCharacter;
    @BindView(R.id.home_repeat_character)
    ImageView mRepeatCharacter;
    @BindView(R.id.home_works_character)
    ImageView mWorksCharacter;
    @BindView(R.id.home_achievements_character)
    ImageView mAchievementsCharacter;
    @BindView(R.id.home_learning_fly_word1)
    TextView mLearningFlyWord1;
    @BindView(R.id.home_learning_fly_word2)
    TextView mLearningFlyWord2;
    @BindView(R.id.home_learning_fly_word3)
    TextView mLearningFlyWord3;
    @BindView(R.id.home_repeat_fly_word_1)
    TextView mRepeatFlyWord1;
    @BindView(R.id.home_repeat_fly_word_2)
    TextView mRepeatFlyWord2;
    @BindView(R.id.home_repeat_fly_word_3)
    TextView mRepeatFlyWord3;
    @BindView(R.id.home_how_it_works_fly_text_1)
    TextView mHowItWorksFlyWord1;
    @BindView(R.id.home_how_it_works_fly_text_2)
    TextView mHowItWorksFlyWord2;
    @BindView(R.id.home_how_it_works_fly_text_3)
    TextView mHowItWorksFlyWord3;
    @BindView(R.id.home_achievements_fly_word_1)
    TextView mAchievementsFlyWord1;
    @BindView(R.id.home_achievements_fly_word_2)
    TextView mAchievementsFlyWord2;
    @BindView(R.id.home_achievements_fly_word_3)
    TextView mAchievementsFlyWord3;
    @BindView(R.id.home_cards_linear)
    FrameLayout mLearningLayout;
    @BindView(R.id.home_repeat_linear)
    FrameLayout mRepeatLayout;
    @BindView(R.id.home_how_it_works_linear)
    FrameLayout mHowItWorksLayout;
    @BindView(R.id.home_achievements_linear)
    FrameLayout mAchievementsLayout;

    private CourseHeaderView mCourseHeaderView;
    /**
     * Stays true until setupHeaderView loads a course, so later MyCoursesResponse events keep
     * retrying the header until then.
     */
    private boolean mNeedSetupHeaderView = true;
    private ViewTreeObserver.OnGlobalLayoutListener mMeasureListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener unregisters itself on the first layout pass, so the tile is measured
            // and the characters sized once per registration, after the tile has a real height.
            mLearningLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mCardHeight = mLearningLayout.getMeasuredHeight();
            applyCharactersSize();
        }
    };

    /**
     * Timings in milliseconds for the chart and counter; showProgress rewrites both before each
     * use.
     */
    private static int PROGRESS_ANIMATIONS_DURATION = 500;
    private static int PROGRESS_ANIMATIONS_OFFSET = 500;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come first, because applyTheme and showProgress below touch the bound views
        // and colors.
        ButterKnife.bind(this, view);
        getDrawerToolbarActivity().setToolbarAndStatusBarColor(mGrayColor);
        getDrawerToolbarActivity().getToolbar().setBackgroundColor(mPrimaryColor);

        // The header view is built here and added to the activity toolbar, not to this fragment's
        // layout; onDestroyView takes it out again.
        mCourseHeaderView = new CourseHeaderView(container.getContext());
        // The fragment takes the header callbacks: a menu tap opens the course list, and a title
        // tap does nothing.
        mCourseHeaderView.setListener(this);
        // Without arguments or an app type the header is left empty, and since
        // onEvent(MyCoursesResponse) needs the same argument, it is never filled later either.
        if (getArguments() != null) {
            String appType = getArguments().getString(ARGS_APP_TYPE);
            if (appType != null) {
                setupHeaderView(mCourseHeaderView, appType);
            }
        }
        BritetoActivity activity = (BritetoActivity) getActivity();
        if (activity != null) {
            // The title is cleared so no title text sits in the toolbar beside the added header
            // view.
            activity.setTitle("");
        }
        if (getToolbar() != null) {
            getToolbar().addView(mCourseHeaderView, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));
        }

        // applyTheme sets mCourseId and registers the measure listener before the first layout, so
        // the later sizing sees the right course id.
        applyTheme();

        // Cached counts are read before showProgress, so the first animation shows stored values
        // until fresh statistics arrive.
        loadCachedStats();
        showProgress();
        return view;
    }

    /**
     * Reads the course for the app type from local data and fills the header title and image; a
     * missing course or an SQLException leaves mNeedSetupHeaderView true, so a later
     * MyCoursesResponse can call this again.
     */
    private void setupHeaderView(CourseHeaderView headerView, String appType) {
        try {
            Course course = BritetoData.loadCourse(appType);
            if (course == null) {
                // No course stored yet, so a course list load is requested and the header is left
                // empty for now.
                BritetoServices.learning()
                        .loadMyCourses(true);
                Log.e(TAG, "course is null");
                return;
            }
            headerView.setCourseTitle(course.getTitle());
            if (course.getImageUrl() == null) { //no image url, use the language flag drawable instead
                headerView.setCourseImage(BritetoLanguage.getFlagResource(course.getLanguage()));
            } else {
                headerView.setCourseImage(course.getImageUrl());
            }
            // Cleared only after the title and image were set, which ends the retries from
            // onEvent.
            mNeedSetupHeaderView = false;
        } catch (SQLException e) {
            Log.e(TAG, "Error loading course" + appType);
        }
    }

    /**
     * Sizes and places the four character images for the two child courses. Each height is a fixed
     * fraction of the card height, and each width keeps the image's aspect ratio noted in the
     * comments. Margins are given in dp and multiplied by the display density, so with density 2 a
     * 15 dp margin becomes 30 px. For any other course id neither branch runs and the characters
     * keep their inflated layout.
     */
    private void applyCharactersSize() {
        float scale = getResources().getDisplayMetrics().density;
        if (mCourseId.equals("en-kids")) {
            //cards size //151/280
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLearningCharacter.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.leftMargin = Math.round(15 * scale);
            // With a 440 px card: height round(440 / 2.2) = 200, width round(151 * 200 / 280) =
            // round(107.86) = 108.
            layoutParams.height = Math.round(mCardHeight / 2.2f);
            layoutParams.width = Math.round(151 * layoutParams.height / 280f);
            mLearningCharacter.setLayoutParams(layoutParams);
            mLearningCharacter.setVisibility(View.VISIBLE);

            //repeat size //197/178
            FrameLayout.LayoutParams layoutParamsForRepeat = (FrameLayout.LayoutParams) mRepeatCharacter.getLayoutParams();
            layoutParamsForRepeat.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // A negative margin pushes the character partly past the tile's right edge.
            layoutParamsForRepeat.rightMargin = Math.round(-15 * scale);
            layoutParamsForRepeat.height = Math.round(mCardHeight / 3.3f);
            layoutParamsForRepeat.width = Math.round(197 * layoutParamsForRepeat.height / 178f);
            mRepeatCharacter.setLayoutParams(layoutParamsForRepeat);
            mRepeatCharacter.setVisibility(View.VISIBLE);

            //works size //164/140
            FrameLayout.LayoutParams layoutParamsForWorks = (FrameLayout.LayoutParams) mWorksCharacter.getLayoutParams();
            layoutParamsForWorks.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParamsForWorks.rightMargin = Math.round(15 * scale);
            layoutParamsForWorks.height = Math.round(mCardHeight / 4f);
            layoutParamsForWorks.width = Math.round(164 * layoutParamsForWorks.height / 140f);
            mWorksCharacter.setLayoutParams(layoutParamsForWorks);
            mWorksCharacter.setVisibility(View.VISIBLE);

            //achieves size //127/169
            FrameLayout.LayoutParams layoutParamsForAchieves = (FrameLayout.LayoutParams) mAchievementsCharacter.getLayoutParams();
            layoutParamsForAchieves.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParamsForAchieves.leftMargin = Math.round(-5 * scale);
            layoutParamsForAchieves.height = Math.round(mCardHeight / 3f);
            layoutParamsForAchieves.width = Math.round(127 * layoutParamsForAchieves.height / 169f);
            mAchievementsCharacter.setLayoutParams(layoutParamsForAchieves);
            mAchievementsCharacter.setVisibility(View.VISIBLE);
        }

        // With a 400 px card the learning character is round(400 / 2.5) = 160 high and round(110 *
        // 160 / 200) = 88 wide.
        if (mCourseId.equals("en-junior")) {
            //cards size //110/200
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLearningCharacter.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.height = Math.round(mCardHeight / 2.5f);
            layoutParams.width = Math.round(110 * layoutParams.height / 200f);
            mLearningCharacter.setLayoutParams(layoutParams);
            mLearningCharacter.setVisibility(View.VISIBLE);

            //repeat size //158/200
            FrameLayout.LayoutParams layoutParamsForRepeat = (FrameLayout.LayoutParams) mRepeatCharacter.getLayoutParams();
            layoutParamsForRepeat.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParamsForRepeat.rightMargin = Math.round(-20 * scale);
            layoutParamsForRepeat.height = Math.round(mCardHeight / 2.5f);
            layoutParamsForRepeat.width = Math.round(158 * layoutParamsForRepeat.height / 200f);
            mRepeatCharacter.setLayoutParams(layoutParamsForRepeat);
            mRepeatCharacter.setVisibility(View.VISIBLE);

            //works size //184/134
            FrameLayout.LayoutParams layoutParamsForWorks = (FrameLayout.LayoutParams) mWorksCharacter.getLayoutParams();
            layoutParamsForWorks.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParamsForWorks.topMargin = Math.round(13 * scale);
            layoutParamsForWorks.leftMargin = Math.round(16 * scale);
            layoutParamsForWorks.height = Math.round(mCardHeight / 4.2f);
            // With a 400 px card: height round(400 / 4.2) = 95, width round(184 * 95 / 134) =
            // round(130.45) = 130.
            layoutParamsForWorks.width = Math.round(184 * layoutParamsForWorks.height / 134f);
            mWorksCharacter.setLayoutParams(layoutParamsForWorks);
            mWorksCharacter.setVisibility(View.VISIBLE);

            //achieves size //134/218
            FrameLayout.LayoutParams layoutParamsForAchieves = (FrameLayout.LayoutParams) mAchievementsCharacter.getLayoutParams();
            layoutParamsForAchieves.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParamsForAchieves.rightMargin = Math.round(5 * scale);
            layoutParamsForAchieves.topMargin = Math.round(10 * scale);
            layoutParamsForAchieves.height = Math.round(mCardHeight / 2.7f);
            layoutParamsForAchieves.width = Math.round(134 * layoutParamsForAchieves.height / 218f);
            mAchievementsCharacter.setLayoutParams(layoutParamsForAchieves);
            mAchievementsCharacter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the current course theme: the tile backgrounds, the same fly word in each tile's
     * three fly labels, and, for the two child courses, the character images. Sizing is deferred
     * to mMeasureListener because the tile has no measured height yet at this point in
     * onCreateView.
     */
    private void applyTheme() {
        CourseParameters parameters = BritetoApp.getCourseTheme(requireContext());
        mCourseId = parameters.getCourseId();
        mLearningLayout.setBackgroundResource(parameters.getLearningColor());
        mRepeatLayout.setBackgroundResource(parameters.getRepeatColor());
        mHowItWorksLayout.setBackgroundResource(parameters.getHowItWorksColor());
        mAchievementsLayout.setBackgroundResource(parameters.getAchievementsColor());
        String flyWord = parameters.getLearingFlyWord();
        mLearningFlyWord1.setText(flyWord);
        mLearningFlyWord2.setText(flyWord);
        mLearningFlyWord3.setText(flyWord);
        flyWord = parameters.getRepeatFlyWord();
        mRepeatFlyWord1.setText(flyWord);
        mRepeatFlyWord2.setText(flyWord);
        mRepeatFlyWord3.setText(flyWord);
        flyWord = parameters.getHowItWorksFlyWord();
        mHowItWorksFlyWord1.setText(flyWord);
        mHowItWorksFlyWord2.setText(flyWord);
        mHowItWorksFlyWord3.setText(flyWord);
        flyWord = parameters.getAchievementsWord();
        mAchievementsFlyWord1.setText(flyWord);
        mAchievementsFlyWord2.setText(flyWord);
        mAchievementsFlyWord3.setText(flyWord);

        if (parameters.getCourseId().equals("en-kids")) {
            mAchievementsCharacter.setImageResource(R.drawable.kids_achievs_image);
            mLearningCharacter.setImageResource(R.drawable.kids_learning_image);
            mRepeatCharacter.setImageResource(R.drawable.kids_repeat_image);
            mWorksCharacter.setImageResource(R.drawable.kids_works_image);
            // The listener is added only in the two child-course branches, so for other courses
            // mCardHeight stays 0 and applyCharactersSize never runs.
            mLearningLayout.getViewTreeObserver().addOnGlobalLayoutListener(mMeasureListener);
        }

        if (parameters.getCourseId().equals("en-junior")) {
            mAchievementsCharacter.setImageResource(R.drawable.junior_achievs_image);
            mLearningCharacter.setImageResource(R.drawable.junior_learning_image);
            mRepeatCharacter.setImageResource(R.drawable.junior_repeat_image);
            mWorksCharacter.setImageResource(R.drawable.junior_works_image);
            mLearningLayout.getViewTreeObserver().addOnGlobalLayoutListener(mMeasureListener);
        }
    }
    /**
     * Without an attached activity the fields keep their current values, 0 learned out of 2000 on
     * first creation.
     */
    private void loadCachedStats() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            StatisticsSubResponse wordsStat = BritetoData.loadWordsStats(activity);
            mLearnedWordsAmount = wordsStat.getFinished();
            mTotalWords = wordsStat.getAll();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_drawer_black, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before loadStatistics so the response can reach onEvent; onPause unregisters,
        // so events posted while paused are not received.
        EventBus.getDefault().register(this);

        loadStatistics();

        updateNotification();
        setAlarms();
    }

    /**
     * Rebuilds the notification strip from local data for the app type argument and picks one of
     * four states: several themes to repeat today, exactly one, none due but unlearned themes
     * left, or nothing, which hides the strip.
     */
    private void updateNotification() {
        if (getArguments() != null) {
            String appType = getArguments().getString(ARGS_APP_TYPE);
            if (appType == null) {
                return;
            }
            List<Theme> themesToRepeat = null;
            int repeatSize = 0;
            int notRepeatedSize = 0;
            // On an SQLException the counts keep whatever was reached; if the theme query fails,
            // repeatSize stays 0 and the strip falls through to the later cases.
            try {
                themesToRepeat = BritetoData.loadThemesToRepeatToday(appType);
                repeatSize = themesToRepeat.size();
                final List<Category> categories = Arrays.asList(new CategoryDatabaseRequest(appType).request(getContext()).getCategories());
                for (Category category : categories) {
                    // Sums the unlearned themes of every category; categories with 10 themes and 4
                    // learned, and with 5 and 5, give 6.
                    notRepeatedSize += category.getAllThemesCount() - category.getLearnedThemesCount();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            GaUtils.homeNotificationClicked(repeatSize);
            if (mNotificationLinear.getVisibility() != View.VISIBLE) {
                mNotificationLinear.setVisibility(View.VISIBLE);
            }
            // For example 3 due themes pick the plural text with 3 and open the calendar on tap;
            // exactly one names that theme's word and opens its repetition directly.
            if (repeatSize > 1) {
                final String themesString = getResources().getQuantityString(R.plurals.today_you_have_to_repeat_n_themes, repeatSize, repeatSize);
                mNotificationText.setText(themesString);
                mNotificationLinear.setOnClickListener(v -> startActivity(new Intent(getActivity(),
                        CalendarActivity.class)));
            } else if (repeatSize == 1) {
                final String themeString = getString(R.string.today_you_have_to_repeat, themesToRepeat.get(0).getWordTo());
                mNotificationText.setText(themeString);
                // A separate local is needed because themesToRepeat is reassigned above, and a
                // lambda may capture only effectively final variables.
                List<Theme> finalThemesToRepeat = themesToRepeat;
                mNotificationLinear.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), RepeatActivity.class);
                    // The Theme is wrapped with Parceler so it can travel as a Parcelable extra.
                    intent.putExtra(RepeatActivity.THEME_KEY, Parcels.wrap(finalThemesToRepeat.get(0)));
                    startActivity(intent);
                });
            } else if (notRepeatedSize > 0) {
                // Nothing is due today but themes remain unlearned, so a tap leads to the
                // categories to learn new ones.
                mNotificationText.setText(R.string.home_no_repeat_today);
                mNotificationLinear.setOnClickListener(view -> startActivity(new Intent(getActivity(),
                        CategoriesActivity.class)));
            } else {
                mNotificationLinear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Schedules the reminder alarm once per course: the first resume writes the "init notif" flag
     * to that course's preferences, and every later resume returns at the contains check.
     */
    private void setAlarms() {
        final String appType = BritetoData.getAppType(requireContext());
        final SharedPreferences coursePreferences = BritetoApp.getCoursePreferences(requireContext(), appType);
        if (coursePreferences.contains("init notif")) {
            return;
        }
        // The flag is stored before the alarm is set, so a failure inside setAlarm is not retried
        // on later resumes.
        coursePreferences.edit().putBoolean("init notif", true).apply();

        AlarmHelper.setAlarm(requireContext(), appType);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getToolbar() != null) {
            // The header lives in the activity toolbar, which outlives this view; without removal
            // a recreated view would add a second header.
            getToolbar().removeView(mCourseHeaderView);
        }
    }

    /**
     * Takes the total from each successful response but redraws only when the learned count
     * changed, so a new total alone leaves the chart as it was until the next learned change. Any
     * exception while reading the words block is printed and ignored.
     */
    public void onEvent(StatisticsResponse response) {
        if (response.isOk()) {
            try {
                mTotalWords = response.getWords().getAll();
                int newAmount = response.getWords().getFinished();
                if (newAmount != mLearnedWordsAmount) {
                    mLearnedWordsAmount = newAmount;
                    showProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(MyCoursesResponse response) {
        // Once the header is set, further course list responses are ignored.
        if (!mNeedSetupHeaderView) {
            return;
        }
        if (response.getJsonRpcResponse() != null && getArguments() != null) {
            String appType = getArguments().getString(ARGS_APP_TYPE);
            if (appType != null && mCourseHeaderView != null) {
                setupHeaderView(mCourseHeaderView, appType);
            }
        }
    }
    /**
     * Sends a statistics request for the current app type; nothing is returned here, and progress
     * changes only when onEvent receives a StatisticsResponse.
     */
    private void loadStatistics() {
        final String appType = BritetoData.getAppType(requireContext());
        BritetoServices.achievements()
                .loadStatistics(appType);
    }

    /**
     * Each tile handler first logs its analytics event and then opens the matching screen.
     */
    @OnClick(R.id.home_how_it_works_linear)
    void onHowItWorksClick() {
        GaUtils.homeHowItWordsClick();
        startActivity(new Intent(getActivity(), HowItWorksActivity.class));
    }

    @OnClick(R.id.home_cards_linear)
    void onCardsClick() {
        GaUtils.homeLearningClick();
        startActivity(new Intent(getActivity(), CategoriesActivity.class));
    }

    @OnClick(R.id.home_repeat_linear)
    void onRepeatClick() {
        GaUtils.homeRepetitionsClick();
        // The repetition tile opens the calendar, the same screen as the several-themes
        // notification.
        startActivity(new Intent(getActivity(), CalendarActivity.class));
    }

    @OnClick(R.id.home_achievements_linear)
    void onAchievementsClick() {
        GaUtils.homeAchievementsClick();
        startActivity(new Intent(getActivity(), AchievementsActivity.class));
    }

    /**
     * Runs once from onCreateView with the cached counts, and again from onEvent only when the
     * learned count changes. The two timing fields are static, so each call sets both anew.
     */
    private void showProgress() {
        // With nothing learned, both timings drop to zero so the chart and counter show at once.
        if (mLearnedWordsAmount == 0) {
            PROGRESS_ANIMATIONS_DURATION = 0;
            PROGRESS_ANIMATIONS_OFFSET = 0;
        } else {
            // Integer math from 500 ms. With 1000 learned and 2000 total: 500*1000/2000/2 = 125,
            // so the duration becomes 625.
            PROGRESS_ANIMATIONS_DURATION = 500 + 500 * mLearnedWordsAmount / mTotalWords / 2;
            PROGRESS_ANIMATIONS_OFFSET = 500;
        }

        // The counter text is set to the final value at once; the count animation below runs from
        // this view.
        mCountText.setText(String.valueOf(mLearnedWordsAmount));
        mWordsText.setText(getResources().getQuantityText(R.plurals.words, mLearnedWordsAmount));
        // The red slice is the learned share and the white slice the rest; 500 learned of 2000
        // gives 0.25 and 0.75, with a duration of 500 + 500 * 500 / 2000 / 2 = 562 ms.
        List<PieChart.PieData> data = Arrays.asList(
                new PieChart.PieData(((float) mLearnedWordsAmount) / mTotalWords, getResources().getColor(R.color.briteto_red)),
                new PieChart.PieData(((float) (mTotalWords - mLearnedWordsAmount)) / mTotalWords, Color.WHITE)
        );
        mPieChart.setPieData(data);
        mPieChart.animatePieChart(PROGRESS_ANIMATIONS_DURATION, PROGRESS_ANIMATIONS_OFFSET);

        //Animations
        AnimationSet scaleAnimationWithPause = new AnimationSet(false);
        // The count-up runs over the duration after the offset; then the scale, starting at
        // duration plus offset, shrinks the number to half size about its center over 500 ms.
        TextCountAnimation textCountAnimation = new TextCountAnimation(PROGRESS_ANIMATIONS_DURATION, PROGRESS_ANIMATIONS_OFFSET, mLearnedWordsAmount, mCountText);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setStartOffset(PROGRESS_ANIMATIONS_DURATION + PROGRESS_ANIMATIONS_OFFSET);
        scaleAnimationWithPause.addAnimation(textCountAnimation);
        scaleAnimationWithPause.addAnimation(scaleAnimation);
        // Fill-after keeps the counter at half size once the set ends, instead of snapping back to
        // full size.
        scaleAnimationWithPause.setFillAfter(true);
        mCountText.startAnimation(scaleAnimationWithPause);

        // One fade-in object is shared by both labels, so they appear together right when the
        // count-up finishes.
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(500);
        alphaAnim.setStartOffset(PROGRESS_ANIMATIONS_DURATION + PROGRESS_ANIMATIONS_OFFSET);
        mWordsText.startAnimation(alphaAnim);
        mLearnedText.startAnimation(alphaAnim);
    }

    @Override
    public void onCourseTitleClick() {
    }

    @Override
    public void onCourseMenuClick() {
        // Needs an attached activity to start the course list.
        if (getActivity() != null) {
            CoursesActivity.start(getActivity());
        }
    }

    /**
     * The app type stored here is what the header setup, the header retry and the notification
     * strip read back; a fragment built without it shows neither.
     */
    public static HomeFragment newInstance(String appType) {
        final Bundle args = new Bundle();
        args.putString(ARGS_APP_TYPE, appType);
        final HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

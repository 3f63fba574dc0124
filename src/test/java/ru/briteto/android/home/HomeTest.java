/*
 * Robolectric tests of the home screen for course sky. They cover the learned-word count and the
 * reminder alarm, the progress animation's timing, the toolbar header after the view is made
 * again, where the banner leads, and which screen each card opens. prepare() signs in and waits
 * until the course and categories are in the store, and learn() reports words as learned two days
 * ago. The private helpers due() and tapBanner() are used by the banner test: due() caches one
 * more due theme and waits until the store counts it, and tapBanner() pauses and resumes home
 * before clicking. prepare and learn are public for use by other tests.
 */
package ru.briteto.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.concurrent.Callable;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.achievements.AchievementsActivity;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoCacher;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.ThemeStatus;
import ru.briteto.android.alibrasdk.pojo.requests.WordWithTimeRequest;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;
import ru.briteto.android.alibrasdk.services.DataRequestSource;
import ru.briteto.android.calendar.CalendarActivity;
import ru.briteto.android.categories.CategoriesActivity;
import ru.briteto.android.courses.CoursesActivity;
import ru.briteto.android.howitworks.HowItWorksActivity;
import ru.briteto.android.repeat.RepeatActivity;
import ru.briteto.android.views.courseheader.CourseHeaderView;

/** Home (JOBS.md §5) of course `sky`. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void dashboardShowsCourseLearnedWordsAndSetsReminderOnce() throws Exception {
        prepare();
        learn("10001", "10002", "10003");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView count = home.get().findViewById(R.id.home_learned_count_text);
        // Polled, because the count reaches 3 only after loading and the count-up.
        Backend.await(() -> "3".contentEquals(count.getText()));
        assertTrue(Backend.screenText(home.get()).contains("English"));
        // A second resume, so that a single alarm below shows the reminder was not set again.
        home.pause().resume();
        assertTrue(BritetoApp.getCoursePreferences(home.get(), "sky").contains("init notif"));
        assertEquals(1, shadowOf((AlarmManager) home.get().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void progressAnimationLastsAsLongOnEachVisit() throws Exception {
        prepare();
        learn("10001", "10002", "10003");
        long[] delays = new long[2];
        // Each pass builds a new HomeActivity over the same three learned words.
        for (int i = 0; i < 2; i++) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TextView count = home.findViewById(R.id.home_learned_count_text);
            Backend.await(() -> "3".contentEquals(count.getText()));
            delays[i] = ((AnimationSet) count.getAnimation()).getAnimations().get(1).getStartOffset(); // the shrink after the count-up
        }
        // Equal start offsets show that the second visit is not shortened.
        assertEquals(delays[0], delays[1]);
        assertTrue(delays[0] > 1000); // a 500 ms pause, then a count-up of 500 ms and more
    }

    @Test
    public void homeViewMadeAgainLeavesOneCourseHeader() throws Exception {
        prepare();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentManager fragments = home.getSupportFragmentManager();
        // Detaching and re-attaching the fragment in drawer_content_frame makes its view again;
        // commitNow applies each step at once, so the toolbar can be counted right after.
        fragments.beginTransaction().detach(fragments.findFragmentById(R.id.drawer_content_frame)).commitNow();
        fragments.beginTransaction().attach(fragments.findFragmentById(R.id.drawer_content_frame)).commitNow();

        Toolbar toolbar = home.getToolbar();
        int headers = 0;
        // Only direct children of the toolbar are counted.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof CourseHeaderView) headers++;
        }
        assertEquals(1, headers);
    }

    @Test
    public void bannerLeadsToLearningThenThemeThenCalendar() throws Exception {
        prepare();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(home.get()).clearNextStartedActivities(); // the permission requests
        // With no theme due, the banner leads to the categories.
        assertEquals(CategoriesActivity.class.getName(), tapBanner(home).getComponent().getClassName());
        // One due theme makes the banner open its repeat screen, carrying the theme key.
        due("1001", 1);
        Intent repeat = tapBanner(home);
        assertEquals(RepeatActivity.class.getName(), repeat.getComponent().getClassName());
        assertTrue(repeat.hasExtra("theme key"));
        // The cache keeps the first theme, so due("1002", 2) waits for two, and with two due the
        // banner opens the calendar.
        due("1002", 2);
        assertEquals(CalendarActivity.class.getName(), tapBanner(home).getComponent().getClassName());
    }

    @Test
    public void cardsAndCourseMenuOpenTheirScreens() throws Exception {
        prepare();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities(); // the permission requests
        // Parallel arrays: clicking cards[i] must start screens[i], so both must keep the same
        // length and order.
        int[] cards = {R.id.home_cards_linear, R.id.home_repeat_linear, R.id.home_how_it_works_linear,
                R.id.home_achievements_linear, R.id.course_header_menu};
        Class<?>[] screens = {CategoriesActivity.class, CalendarActivity.class, HowItWorksActivity.class,
                AchievementsActivity.class, CoursesActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after this
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static Intent tapBanner(ActivityController<HomeActivity> home) {
        // Pausing and resuming lets the banner refresh from the store before the click.
        home.pause().resume();
        home.get().findViewById(R.id.home_notification_linear).performClick();
        return shadowOf(home.get()).getNextStartedActivity();
    }

    /** Stores theme `id` as due today, as the app does with the themes of a server answer. */
    private static void due(String id, int dueCount) throws Exception {
        Theme theme = new Theme();
        theme.setBackId(id);
        // Both ids are set to the given string, so each call stores a distinct theme.
        theme.setWordTo(id);
        theme.setStatus(ThemeStatus.REPEAT);
        // A repeat date of now puts the theme among today's repeats.
        theme.setNextRepeatDate(new Date());
        BritetoCacher.cacheWithoutCategoryBind("sky", new ThemesResponse(new Theme[]{theme}));
        // Polled until exactly dueCount themes are due today; get() turns the query's checked
        // exception into a RuntimeException.
        Backend.await(() -> get(() -> BritetoData.loadThemesToRepeatToday("sky").size()) == dueCount);
    }

    /** Signed in with course `sky`, its course, levels and categories stored as the app stores them. */
    public static void prepare() throws Exception {
        Backend.signIn("sky");
        // Courses come from the network, and the wait below holds until course sky is in the
        // store.
        BritetoServices.learning().loadCourses(DataRequestSource.NETWORK);
        Backend.await(() -> get(() -> BritetoData.loadCourse("sky")) != null);
        BritetoServices.learning().loadCategories("sky", true);
        // Waits until loadCategories("11") returns at least one category.
        Backend.await(() -> get(() -> BritetoData.loadCategories("11").size()) > 0);
    }

    /** Reports the words as learned two days ago, so their theme is due today. */
    public static void learn(String... wordIds) {
        WordWithTimeRequest[] words = new WordWithTimeRequest[wordIds.length];
        for (int i = 0; i < wordIds.length; i++) {
            // 2 × 86,400,000 ms = 172,800,000 ms before now, which is two days.
            words[i] = new WordWithTimeRequest(wordIds[i], new Date(System.currentTimeMillis() - 2 * 86400000L));
        }
        BritetoServices.learning().learnedWords(words);
    }

    /**
     * Lets store queries that throw checked exceptions run inside the lambdas passed to
     * Backend.await, rethrowing any failure as a RuntimeException.
     */
    private static <T> T get(Callable<T> query) {
        try {
            return query.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Robolectric tests of CoursesActivity for a user of "sky" who has also opened "deutsch".
 * courses() prepares the home state, learns three words and loads the deutsch statistics, then
 * waits until both courses are listed. The tests switch and add courses through the shared row
 * helpers, see a level lose its buy button once bought, keep the language step through recreation,
 * and open a course's level explanation.
 */
package ru.briteto.android.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.BritetoLanguage;
import ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel;
import ru.briteto.android.home.HomeActivity;
import ru.briteto.android.home.HomeTest;

import static ru.briteto.android.courseselector.CourseChoiceTest.row;
import static ru.briteto.android.courseselector.CourseChoiceTest.shows;
import static ru.briteto.android.courseselector.CourseChoiceTest.tapRow;

/** My courses (JOBS.md §6): a user of `sky` who has also opened `deutsch`. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    private static Activity courses() throws Exception {
        HomeTest.prepare();
        HomeTest.learn("10001", "10002", "10003");
        // Loading the deutsch statistics puts the second course on the list; the wait below needs
        // its German basics row.
        BritetoServices.achievements().loadStatistics("deutsch");
        Activity activity = Robolectric.buildActivity(CoursesActivity.class).setup().get();
        Backend.await(() -> row(activity, R.id.courses_recycler, "German basics") != null);
        return activity;
    }

    @Test
    public void listShowsLevelsAndDueThemesAndSwitchesCourse() throws Exception {
        Activity activity = courses();
        View sky = row(activity, R.id.courses_recycler, "Everyday English");
        // The sky row's badge reads 1 and its levels include Intermediate.
        assertEquals("1", ((TextView) sky.findViewById(R.id.my_courses_item_notification_count)).getText().toString());
        assertTrue(shows(sky, "Intermediate"));
        // Tapping the other course starts HomeActivity and stores "deutsch" as the app type.
        tapRow(activity, R.id.courses_recycler, "German basics");
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("deutsch", BritetoData.getAppType(activity));
    }

    @Test
    public void addsCourseByLanguageFlag() throws Exception {
        Activity activity = courses();
        // The flag opens the course choice for German, whose go button leads to the course.
        activity.findViewById(R.id.courses_flag_deutsch).performClick();
        tapRow(activity, R.id.course_select_recycler, "German basics");
        activity.findViewById(R.id.course_description_go).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("deutsch", BritetoData.getAppType(activity));
    }

    @Test
    public void boughtLevelLosesItsBuyButton() throws Exception {
        Activity activity = courses();
        DifficultyLevel level = new DifficultyLevel();
        level.setTitle("intermediate");
        level.setSku("sky-intermediate");
        // Buying the level outside the screen must still reach the list; the wait polls until the
        // second laid-out level row is Intermediate and its buy button is GONE.
        BritetoServices.learning().buyDifficultyLevel("sky", level); // as after the store's purchase
        Backend.await(() -> {
            RecyclerView levels = row(activity, R.id.courses_recycler, "Everyday English").findViewById(R.id.my_courses_item_difficulty_levels_recycler);
            View intermediate = levels.getChildAt(1);
            return shows(intermediate, "Intermediate") && intermediate.findViewById(R.id.item_course_difficulty_buy).getVisibility() == View.GONE;
        });
    }

    @Test
    public void restoredLanguageStepKeepsChoosingInItsTab() throws Exception {
        Backend.signIn("sky");
        ActivityController<CoursesActivity> controller = Robolectric.buildActivity(CoursesActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.courses_tabs)).getTabAt(1).select();
        Activity activity = controller.recreate().get();
        tapRow(activity, R.id.language_select_recycler, activity.getString(BritetoLanguage.getLanguage("de").getTitle()));

        // After recreation the tabs are still there, and the tapped language's courses load into
        // the course list.
        assertNotNull(activity.findViewById(R.id.courses_tabs));
        Backend.await(() -> row(activity, R.id.course_select_recycler, "German basics") != null);
    }

    @Test
    public void levelExplanationShowsCourseLevels() throws Exception {
        Activity activity = courses();
        // The determine-level button on the sky row opens the explanation; the test waits for its
        // first text, then checks its next-step label.
        row(activity, R.id.courses_recycler, "Everyday English").findViewById(R.id.my_courses_item_determine_level).performClick();
        Backend.await(() -> Backend.screenText(activity).contains("Два уровня."));
        assertTrue(Backend.screenText(activity).contains("Дальше"));
    }
}

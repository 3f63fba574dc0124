/*
 * Robolectric tests of CalendarActivity against the fake backend. With nothing to repeat, its
 * button leads to the categories screen. Themes are coloured by how their repeat dates fall, and
 * only due or overdue themes can be opened. A count of repeated themes, kept in default shared
 * preferences, decides when the rating prompt appears, and that prompt leads to a review dialog.
 * The open and learnThemesDueIn helpers are public so other tests can reuse them.
 */
package ru.briteto.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.Screen;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.categories.CategoriesActivity;

/** The repetition calendar: themes whose words were all learned, with their next dates. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** Opens the calendar as the home screen does once the server's themes (or none) are shown. */
    public static CalendarActivity open(String shownText) throws Exception {
        // setup() starts the screen, which loads on its own; the wait polls until the given text
        // shows.
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        Backend.await(() -> Backend.screenText(screen).contains(shownText));
        return screen;
    }

    /** Fruit, Drinks and Airport learned; the server has them due in the given number of days. */
    public static void learnThemesDueIn(int fruit, int drinks, int airport) throws Exception {
        Backend.signIn("sky");
        // Seven words are learned, then each theme's next repeat date is set for the signed-in
        // account as a day offset from today.
        Screen.learn("10001", "10002", "10003", "10004", "10005", "10006", "10007");
        String account = BritetoApp.getAuth().getId();
        Backend.start().setNextRepeatDate(account, "1001", fruit);
        Backend.start().setNextRepeatDate(account, "1002", drinks);
        Backend.start().setNextRepeatDate(account, "1003", airport);
    }

    private static int colour(CalendarActivity screen, String title) {
        // Climbs from the view showing the title to the row's calendar_item_root_linear, whose
        // background must be a ColorDrawable for the colour to be read.
        View row = Screen.find(screen.getWindow().getDecorView(), title);
        while (row.getId() != R.id.calendar_item_root_linear) row = (View) row.getParent();
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void withNothingToRepeatItLeadsToLearning() throws Exception {
        Backend.signIn("sky");
        CalendarActivity screen = open(RuntimeEnvironment.getApplication().getString(R.string.layout_continue_learning));

        Screen.click(screen.getWindow().getDecorView(), R.id.calendar_no_repeats_continue_learning_button);

        assertEquals(CategoriesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overdueAndDueThemesAreColouredAndOnlyTheyOpen() throws Exception {
        // Fruit is two days overdue, Drinks is due today and Airport is due tomorrow. The rows are
        // expected as #FF6A44, transparent and #F3F3F3, with rows 0 and 1 enabled and row 2 not.
        learnThemesDueIn(-2, 0, 1);
        CalendarActivity screen = open("Airport");

        assertEquals(Color.parseColor("#FF6A44"), colour(screen, "Fruit"));
        assertEquals(Color.TRANSPARENT, colour(screen, "Drinks"));
        assertEquals(Color.parseColor("#F3F3F3"), colour(screen, "Airport"));
        ListView list = screen.findViewById(R.id.calendar_theme_list);
        assertTrue(list.getAdapter().isEnabled(0) && list.getAdapter().isEnabled(1));
        assertFalse(list.getAdapter().isEnabled(2));
    }

    @Test
    public void repeatsCountedBeforeARestartCountTowardsTheRatePrompt() {
        // commit() writes at once, so the analytics read 9 as the count carried over, and one more
        // repeat makes 10.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("stats.repeated.themes", 9).commit(); // stored by an earlier run of the app
        BritetoServices.analytics().themeRepeated();

        assertTrue(BritetoServices.analytics().shouldShowRatingAlert());
    }

    @Test
    public void rateAppPromptLeadsToSendingAReview() throws Exception {
        Backend.signIn("sky");
        // Calls themeRepeated until the prompt is due, at most ten times, so the test does not
        // depend on the exact threshold.
        for (int i = 0; i < 10 && !BritetoServices.analytics().shouldShowRatingAlert(); i++) {
            BritetoServices.analytics().themeRepeated(); // up to the 10th repeated theme
        }
        open(RuntimeEnvironment.getApplication().getString(R.string.layout_continue_learning));
        // Declining in the like-app dialog is what opens the review dialog checked below.
        Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.like_app_negative_view);

        Dialog review = ShadowDialog.getLatestDialog();
        View send = review.findViewById(R.id.send_review_button);
        // The send button stays disabled until review text is entered.
        assertFalse(send.isEnabled());
        ((EditText) review.findViewById(R.id.send_review_text)).setText("Too few words");
        Screen.click(review.getWindow().getDecorView(), R.id.send_review_button);

        // Sending goes through the fake backend, so the test waits until the toast thanking the
        // user appears.
        Backend.await(() -> "Thank you for your review!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}

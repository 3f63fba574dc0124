/*
 * Checks the themes screen of the category Food. open signs in, has the server mark given word ids
 * learned, starts the categories screen, taps Food and waits until the theme Drinks is drawn. The
 * tests read each theme's progress and status from the screen text, open a theme that is not
 * stored while offline, cache a themes reply whose category is not stored yet, and show a
 * ThemesFragment built without a category.
 */
package ru.briteto.android.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.Screen;
import ru.briteto.android.alibrasdk.FakeNetworkWorker;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoCacher;
import ru.briteto.android.alibrasdk.pojo.responses.CacheBooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.ThemesResponse;
import ru.briteto.android.categories.CategoriesActivity;
import ru.briteto.android.categories.CategoriesTest;

/** The themes of the category Food: Fruit (apple, pear, plum) and Drinks (water, tea). */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /** Signs in, has the server mark wordIds learned, and opens Food from the categories screen. */
    public static ThemesActivity open(String... learnedWordIds) throws Exception {
        Backend.signIn("sky");
        Screen.learn(learnedWordIds);
        CategoriesActivity categories = CategoriesTest.start();
        Screen.clickRow(categories, "Food");
        ThemesActivity screen = Backend.follow(categories);
        // The grid fills asynchronously, so the presence of "Drinks" marks the end of loading.
        Backend.await(() -> Screen.find(screen.getWindow().getDecorView(), "Drinks") != null);
        return screen;
    }

    @Test
    public void gridShowsStatusAndProgressOfEachTheme() throws Exception {
        // Marks four of the five Food words learned before reading the grid.
        String text = Backend.screenText(open("10001", "10002", "10003", "10004"));

        // Each tile's text reads progress, then title, then status, one per line.
        assertTrue(text, text.contains("0/7\nFruit\nRepeat tomorrow\n"));
        assertTrue(text, text.contains("50%\nDrinks\nLearning\n"));
    }

    @Test
    public void themeNotStoredIsRefusedOffline() throws Exception {
        ThemesActivity screen = open();
        BritetoApp.setIsOffline(true); // no caller in the app sets it (JOBS.md §11)
        // Offline, tapping a theme that is not stored must show the "not available offline" toast
        // and open nothing.
        Screen.clickRow(screen, "Fruit");

        assertEquals(screen.getString(R.string.theme_is_not_available_offline), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void themesOfACategoryNotStoredYetAreCached() throws Exception {
        FakeNetworkWorker.Events events = new FakeNetworkWorker.Events();
        EventBus.getDefault().register(events);
        // Builds a one-theme reply from JSON so that it goes through the same Gson setup the app
        // uses.
        ThemesResponse response = BritetoApp.getGson().fromJson("[{\"id\":\"1001\",\"status\":\"new\"}]", ThemesResponse.class);
        response.setCategoryBackId("101"); // Food, whose categories reply is not stored yet

        BritetoCacher.cache("sky", response);

        // Waits for exactly one CacheBooleanResponse; isOk must be true even though the category's
        // own reply is not stored.
        Backend.await(() -> events.count(CacheBooleanResponse.class) == 1);
        assertTrue(events.first(CacheBooleanResponse.class).isOk());
    }

    @Test
    public void screenWithoutCategoryGoesBackToThePreviousOne() throws Exception {
        ThemesActivity screen = open();
        // A ThemesFragment with no category is pushed on the back stack; the screen must return to
        // the previous fragment, where Drinks shows again.
        screen.replaceFragmentWithBackStack(new ThemesFragment(), null, null);
        Screen.idle();

        Backend.await(() -> Screen.find(screen.getWindow().getDecorView(), "Drinks") != null);
    }
}

/*
 * Robolectric tests of CategoriesActivity for the course "sky". open signs in and calls start, and
 * start builds the screen and waits until the backend's categories appear. The tests cover one tab
 * per level, the buy dialog for a locked category, the offline refusal, and a reload when the
 * screen comes back after being paused during a refresh. open and start are public; the billing
 * tests also use open.
 */
package ru.briteto.android.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.Screen;
import ru.briteto.android.alibrasdk.FakeNetworkWorker;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.pojo.responses.CategoriesResponse;

/** The categories screen of the course "sky": Food (beginner, free) and Travel (intermediate, locked). */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /**
     * Callers that have already prepared a signed-in state can call start directly instead.
     */
    public static CategoriesActivity open() throws Exception {
        Backend.signIn("sky");
        return start();
    }

    /** Opens the screen as the home screen does and waits for the server's categories. */
    public static CategoriesActivity start() throws Exception {
        CategoriesActivity screen = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        Backend.await(() -> Screen.find(screen.getWindow().getDecorView(), "Food") != null);
        return screen;
    }

    @Test
    public void eachLevelHasItsTabOfCategories() throws Exception {
        CategoriesActivity screen = open();

        TabLayout tabs = screen.findViewById(R.id.categories_tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // One tab per level, A1 first and B1 second; selecting B1 and idling brings Travel, the
        // intermediate category, on screen.
        assertEquals("A1", tabs.getTabAt(0).getText());
        assertEquals("B1", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        Screen.idle();
        assertTrue(Backend.screenText(screen).contains("Travel"));
    }

    @Test
    public void lockedCategoryOffersTheLevel() throws Exception {
        CategoriesActivity screen = open();
        Screen.clickRow(screen, "Travel");

        // The dialog title names both the category and its level, and no activity is started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String title = ((TextView) dialog.findViewById(R.id.categories_dialog_buy_title)).getText().toString();
        assertTrue(title, title.contains("Travel") && title.contains("Intermediate"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void categoryWithoutStoredThemesIsRefusedOffline() throws Exception {
        CategoriesActivity screen = open();
        BritetoApp.setIsOffline(true); // no caller in the app sets it (JOBS.md §11)
        // Food is free, so only the offline flag can be the cause of the toast and of no screen
        // being started.
        Screen.clickRow(screen, "Food");

        assertEquals(screen.getString(R.string.category_is_not_available_offline), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void categoriesLoadAgainAfterLeavingDuringARefresh() throws Exception {
        Backend.signIn("sky");
        ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class).setup();
        Backend.await(() -> Screen.find(controller.get().getWindow().getDecorView(), "Food") != null);
        // Events, a subscriber on the default EventBus, counts the responses posted from here on,
        // and it is unregistered at the end so later tests start uncounted.
        FakeNetworkWorker.Events events = new FakeNetworkWorker.Events();
        EventBus.getDefault().register(events);
        // a pull to refresh, and the user leaves before the answer
        ((CategoriesPagerFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.drawer_content_frame)).loadData(true);
        // Pausing before the answer arrives and waiting for exactly one response shows the refresh
        // finished while the screen was paused.
        controller.pause();
        Backend.await(() -> events.count(CategoriesResponse.class) == 1);

        controller.resume();
        // After resume, a count above one shows the screen asked for its categories again.
        Backend.await(() -> events.count(CategoriesResponse.class) > 1);
        EventBus.getDefault().unregister(events);
    }
}

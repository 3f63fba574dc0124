/*
 * Checks that the achievements screen, opened before any words are learned, picks up the server's
 * new statistics once seven words are learned. It then checks that a locked tile opens nothing and
 * that an unlocked tile opens its detail. Sharing that tile must start an ACTION_SEND with text
 * and a JPEG stream, and must record an analytics event.
 */
package ru.briteto.android.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.briteto.android.Backend;
import ru.briteto.android.BritetoApplication;
import ru.briteto.android.R;
import ru.briteto.android.Screen;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;

/** Achievements from the server's statistics; sharing an unlocked one. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    @Test
    public void unlockedAchievementIsSharedWithItsImage() throws Exception {
        // Sign-in comes before the screen is built; the words learned and the statistics loaded
        // below are for this same `sky` course.
        Backend.signIn("sky");
        // Opened before learning, its tab pages are made from the stored count; the server's new count
        // must replace them on the open screen.
        AchievementsActivity screen = Robolectric.buildActivity(AchievementsActivity.class).setup().get();
        Screen.learn("10001", "10002", "10003", "10004", "10005", "10006", "10007");
        // The app type is read back from the screen, so the statistics request is for the course
        // the screen shows.
        BritetoServices.achievements().loadStatistics(BritetoData.getAppType(screen));
        // Backend.await polls rather than idling once, because the server's answer comes from
        // background work; the text must show the new count 7 next to its goal.
        Backend.await(() -> Backend.screenText(screen).contains("7\nGoal: 7 words\n"));
        assertTrue(Backend.screenText(screen).contains("Words\nThemes\nCategories\n"));

        // The grid is taken from the pager's current page, so it holds the tiles of the tab shown
        // now.
        GridView tiles = Screen.page(screen, R.id.achievements_view_pager).findViewById(R.id.achievements_grid);
        // A null view is passed because the click listener uses only the position; position 3 is
        // the locked 100-word tile.
        tiles.performItemClick(null, 3, 0); // 100 words: locked
        shadowOf(Looper.getMainLooper()).idle();
        // A locked tile opens no fragment, so the content frame stays empty.
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.drawer_all_content_frame));
        tiles.performItemClick(null, 3 + 8, 0); // all 7 words
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.screenText(screen).contains("7 words learned"));

        // Storage permission is granted before the tap, so the share is expected to start at once
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.achievements_share_button).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I have learned 7 words in Briteto!", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The tracker keeps each hit as a map of parameters, and "&ea" holds the event action.
        assertTrue(((BritetoApplication) screen.getApplication()).getTracker().getHits().stream()
                .anyMatch(hit -> "Achievement share".equals(hit.get("&ea"))));
    }
}

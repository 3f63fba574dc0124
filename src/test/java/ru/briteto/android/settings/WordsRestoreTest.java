/*
 * Lists a deleted word on the words restore screen and restores it. The test signs in, deletes
 * word 10001 through the SDK and waits for the server's BooleanResponse, then opens settings and
 * fires the restore preference's click listener. The screen it starts must list that one word and
 * enable restoring only once the row is selected. Restoring ends with a success toast and an empty
 * list.
 */
package ru.briteto.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import de.greenrobot.event.EventBus;
import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.Screen;
import ru.briteto.android.alibrasdk.FakeNetworkWorker;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.requests.WordWithTimeRequest;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponse;
import ru.briteto.android.base.DrawerActivity;
import ru.briteto.android.base.DrawerToolbarActivity;

/** Deleted words are listed from the settings and restored on request. */
@RunWith(RobolectricTestRunner.class)
public class WordsRestoreTest {

    @Test
    public void selectedDeletedWordIsRestored() throws Exception {
        Backend.signIn("sky");
        // The listener is registered before the request so the deletion reply is counted.
        FakeNetworkWorker.Events events = new FakeNetworkWorker.Events();
        EventBus.getDefault().register(events);
        BritetoServices.learning().deletedWords(new WordWithTimeRequest[]{new WordWithTimeRequest("10001", new Date())});
        Backend.await(() -> events.count(BooleanResponse.class) > 0);

        DrawerToolbarActivity settings = Robolectric.buildActivity(DrawerToolbarActivity.class,
                DrawerActivity.newIntent(RuntimeEnvironment.getApplication(), DrawerActivity.ITEM_SETTINGS)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Preference restore = ((SettingsFragment) settings.getFragmentManager()
                .findFragmentById(R.id.drawer_content_frame)).findPreference("words restore");
        // The click listener is called directly, so the preference never has to be laid out on
        // screen.
        restore.getOnPreferenceClickListener().onPreferenceClick(restore);
        DrawerToolbarActivity screen = Backend.follow(settings);
        ListView list = screen.findViewById(R.id.words_restore_list_view);
        // The list is filled asynchronously, so the test waits for exactly one row.
        Backend.await(() -> list.getChildCount() == 1);
        // The row shows the word in both languages, one per line.
        assertTrue(Backend.screenText(screen).contains("яблоко\napple\n"));

        View restoreText = screen.findViewById(R.id.words_restore_restore_text);
        restoreText.performClick();
        Screen.idle();
        // With nothing selected, pressing restore must open no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        list.getChildAt(0).findViewById(R.id.deleted_words_item_linear).performClick();
        // Selecting the row enables the restore button.
        assertTrue(restoreText.isEnabled());
        restoreText.performClick();
        // Waits for both the toast and the emptied adapter, since they can arrive at different
        // times.
        Backend.await(() -> ShadowToast.getLatestToast() != null && list.getAdapter().getCount() == 0);
        assertEquals(screen.getString(R.string.words_successfully_restored), ShadowToast.getTextOfLatestToast());
    }
}

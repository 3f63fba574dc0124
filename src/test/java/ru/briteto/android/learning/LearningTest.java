/*
 * Robolectric tests of learning the theme Fruit. They cover the order in which remember and repeat
 * bring words back, words loaded again not being counted twice, deletion and its effect on the
 * learned share, a sound download that is cut off, playing a word's sound, and a word learned
 * offline being sent later. openFruit() goes from the themes list to the learning screen and waits
 * for apple. text() reads from the current pager page, except for the counter, which sits outside
 * the pager. The tests otherwise share no state.
 */
package ru.briteto.android.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.Screen;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.categories.CategoriesActivity;
import ru.briteto.android.categories.CategoriesTest;
import ru.briteto.android.themes.ThemesActivity;
import ru.briteto.android.themes.ThemesTest;
import ru.briteto.android.utils.ContentManager;

/** Learning the theme Fruit: apple (definition, example, sound), pear, plum. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    private static LearningActivity openFruit() throws Exception {
        ThemesActivity themes = ThemesTest.open();
        Screen.clickRow(themes, "Fruit");
        // Backend.follow returns the learning screen the themes list started.
        LearningActivity screen = Backend.follow(themes);
        Backend.await(() -> "apple".equals(text(screen, R.id.learning_word_text)));
        return screen;
    }

    private static View page(LearningActivity screen) {
        return Screen.page(screen, R.id.learning_pager_view_pager);
    }

    private static String text(LearningActivity screen, int id) {
        // The counter lives in the activity's layout, outside the pager; every other id is looked
        // up on the current page.
        TextView view = id == R.id.learning_pager_count_text ? screen.findViewById(id) : page(screen).findViewById(id);
        return view.getText().toString();
    }

    @Test
    public void unlearnedWordsComeOnePerPageUntilTheDonePage() throws Exception {
        LearningActivity screen = openFruit();
        // None of the three words is learned yet.
        assertEquals("0 / 3", text(screen, R.id.learning_pager_count_text));

        // Traced: remembering apple shows pear; repeating pear moves on to plum and brings pear
        // back; remembering plum shows pear; remembering pear opens the done page.
        Screen.click(page(screen), R.id.learning_remember_button_linear);
        assertEquals("pear", text(screen, R.id.learning_word_text));
        Screen.click(page(screen), R.id.learning_repeat_button_linear);
        assertEquals("plum", text(screen, R.id.learning_word_text));
        Screen.click(page(screen), R.id.learning_remember_button_linear);
        assertEquals("pear", text(screen, R.id.learning_word_text));
        Screen.click(page(screen), R.id.learning_remember_button_linear);

        assertEquals("Fruit", text(screen, R.id.learning_done_theme_text));
    }

    @Test
    public void wordsFromStoreThenServerAreCountedOnce() throws Exception {
        LearningActivity screen = openFruit();
        // The theme's words are loaded again while the pager is open; three remembers still reach
        // the done page, so no word was added twice.
        Screen.loadWords("1001");

        for (int i = 0; i < 3; i++) {
            Screen.click(page(screen), R.id.learning_remember_button_linear);
        }
        assertEquals("Fruit", text(screen, R.id.learning_done_theme_text));
    }

    @Test
    public void deletingAWordAsksFirstThenTakesItOut() throws Exception {
        LearningActivity screen = openFruit();
        // The dialog's title is checked before anything is deleted.
        Screen.click(page(screen), R.id.learning_delete_image_button);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.learning_delete_dialog_title), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Screen.idle();

        // The total falls from 3 to 2 with nothing learned, and apple is no longer the current
        // word.
        assertEquals("0 / 2", text(screen, R.id.learning_pager_count_text));
        assertNotEquals("apple", text(screen, R.id.learning_word_text));
    }

    @Test
    public void deletingAWordKeepsTheShareOfLearnedWords() throws Exception {
        LearningActivity screen = openFruit();
        Screen.click(page(screen), R.id.learning_remember_button_linear); // apple: 1 of 3 learned
        Screen.click(page(screen), R.id.learning_delete_image_button); // pear
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Polled, because the store updates asynchronously; the value is a fraction, 0.5, not 50.
        Backend.await(() -> fruitLearned() == 0.5); // 1 of 2
    }

    /**
     * Reads the first theme from loadThemes("101") and turns SQLException into AssertionError, so
     * the call fits inside the await lambda.
     */
    private static double fruitLearned() {
        try {
            return BritetoData.loadThemes("101").get(0).getLearnedWordsPercent();
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void soundCutOffMidwayIsNotTakenAsDownloaded() throws Exception {
        // Port 0 lets the system pick a free port, and try-with-resources closes the server
        // afterwards.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Skips request lines up to the blank line that ends the headers.
                    while (!request.readLine().isEmpty()) { }
                    // The chunk header announces 0x400 = 1024 bytes, but only three are sent
                    // before the socket closes, so the body ends partway through.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nID3".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            Context app = RuntimeEnvironment.getApplication();

            // The download runs on this thread and returns after the cut-off transfer.
            ContentManager.downloadFileSync(app, "cut.mp3", "http://127.0.0.1:" + server.getLocalPort() + "/cut.mp3", "sound");

            // The partial file must not count as downloaded.
            assertFalse(ContentManager.isDownloaded(app, "cut.mp3", "sound"));
        }
    }

    @Test
    public void deletingTheCardJustLearnedLeavesTheOthersToLearn() throws Exception {
        LearningActivity screen = openFruit();
        Screen.click(page(screen), R.id.learning_remember_button_linear);
        ViewPager pager = screen.findViewById(R.id.learning_pager_view_pager);
        // The adapter hands back the fragment already at position 0, apple's, whose view is still
        // attached while the pager moves on.
        View apple = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).requireView(); // still sliding away
        Screen.click(apple, R.id.learning_delete_image_button);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screen.idle();

        // After apple is deleted, pear and plum are still to learn; remembering pear leads to
        // plum.
        Screen.click(page(screen), R.id.learning_remember_button_linear);
        assertEquals("plum", text(screen, R.id.learning_word_text));
    }

    @Test
    public void radioButtonsSwitchTheText() throws Exception {
        LearningActivity screen = openFruit();
        // The definition is the text shown first.
        assertEquals("a round fruit", text(screen, R.id.learning_additional_text));

        Screen.click(page(screen), R.id.learning_radio_example);
        assertEquals("An apple a day.", text(screen, R.id.learning_additional_text));
        Screen.click(page(screen), R.id.learning_radio_translation);
        assertEquals("яблоко", text(screen, R.id.learning_additional_text));
        Screen.click(page(screen), R.id.learning_radio_definition);
        assertEquals("a round fruit", text(screen, R.id.learning_additional_text));
    }

    @Test
    public void tappingTheTranscriptionPlaysTheWord() throws Exception {
        // A list that can be added to while Backend.await is reading it.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every media source reports 800 ms of duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LearningActivity screen = openFruit();

        Screen.click(page(screen), R.id.learning_transcription_linear);

        // Exactly one player must be created, and it must reach STARTED.
        Backend.await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void wordLearnedOfflineIsSentWhenTheNetworkIsBack() throws Exception {
        LearningActivity screen = openFruit();
        // With the network off, the remembered word stays in the queue; the await checks for
        // exactly one queued item.
        Screen.offline(true);
        Screen.click(page(screen), R.id.learning_remember_button_linear);
        Backend.await(() -> Screen.queued() == 1);
        Screen.offline(false);

        // Coming back online and opening Food's themes flushes the queue; Fruit then shows 33%,
        // which is 1 of 3 words.
        CategoriesActivity categories = CategoriesTest.start();
        Screen.clickRow(categories, "Food");
        ThemesActivity themes = Backend.follow(categories);
        Backend.await(() -> Screen.queued() == 0 && Backend.screenText(themes).contains("33%\nFruit"));
    }
}

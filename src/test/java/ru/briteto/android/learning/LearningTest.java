package ru.briteto.android.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.Screen;
import ru.briteto.android.categories.CategoriesActivity;
import ru.briteto.android.categories.CategoriesTest;
import ru.briteto.android.themes.ThemesActivity;
import ru.briteto.android.themes.ThemesTest;

/** Learning the theme Fruit: apple (definition, example, sound), pear, plum. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    private static LearningActivity openFruit() throws Exception {
        ThemesActivity themes = ThemesTest.open();
        Screen.clickRow(themes, "Fruit");
        LearningActivity screen = Backend.follow(themes);
        Backend.await(() -> "apple".equals(text(screen, R.id.learning_word_text)));
        return screen;
    }

    private static View page(LearningActivity screen) {
        return Screen.page(screen, R.id.learning_pager_view_pager);
    }

    private static String text(LearningActivity screen, int id) {
        TextView view = id == R.id.learning_pager_count_text ? screen.findViewById(id) : page(screen).findViewById(id);
        return view.getText().toString();
    }

    @Test
    public void unlearnedWordsComeOnePerPageUntilTheDonePage() throws Exception {
        LearningActivity screen = openFruit();
        assertEquals("0 / 3", text(screen, R.id.learning_pager_count_text));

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
    public void deletingAWordAsksFirstThenTakesItOut() throws Exception {
        LearningActivity screen = openFruit();
        Screen.click(page(screen), R.id.learning_delete_image_button);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.learning_delete_dialog_title), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Screen.idle();

        assertEquals("0 / 2", text(screen, R.id.learning_pager_count_text));
        assertNotEquals("apple", text(screen, R.id.learning_word_text));
    }

    @Test
    public void radioButtonsSwitchTheText() throws Exception {
        LearningActivity screen = openFruit();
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
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LearningActivity screen = openFruit();

        Screen.click(page(screen), R.id.learning_transcription_linear);

        Backend.await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void wordLearnedOfflineIsSentWhenTheNetworkIsBack() throws Exception {
        LearningActivity screen = openFruit();
        Screen.offline(true);
        Screen.click(page(screen), R.id.learning_remember_button_linear);
        Backend.await(() -> Screen.queued() == 1);
        Screen.offline(false);

        CategoriesActivity categories = CategoriesTest.start();
        Screen.clickRow(categories, "Food");
        ThemesActivity themes = Backend.follow(categories);
        Backend.await(() -> Screen.queued() == 0 && Backend.screenText(themes).contains("33%\nFruit"));
    }
}

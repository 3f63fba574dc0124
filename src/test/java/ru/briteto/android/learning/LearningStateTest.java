/*
 * Robolectric test: it opens the theme Fruit from the themes list and remembers apple, recreates
 * the learning activity as a rotation does, then remembers once more. The pager must resume at
 * pear and go on to plum, with the counter at 2 / 3, so the remembered count and position survive
 * the recreation. text() reads from the pager's current page.
 */
package ru.briteto.android.learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.Screen;
import ru.briteto.android.themes.ThemesActivity;
import ru.briteto.android.themes.ThemesTest;

/** Rotating the learning pager keeps its @State counters (Icepick through Bridge). */
@RunWith(RobolectricTestRunner.class)
public class LearningStateTest {

    /**
     * Looks the id up inside the current pager page only, not in the whole activity.
     */
    private static String text(LearningActivity screen, int id) {
        return ((TextView) Screen.page(screen, R.id.learning_pager_view_pager).findViewById(id)).getText().toString();
    }

    @Test
    public void rotationKeepsTheCounters() throws Exception {
        ThemesActivity themes = ThemesTest.open();
        Screen.clickRow(themes, "Fruit");
        // The learning screen is built from the intent the themes list started when Fruit was
        // clicked.
        ActivityController<LearningActivity> controller =
                Robolectric.buildActivity(LearningActivity.class, shadowOf(themes).getNextStartedActivity()).setup();
        // Polled until apple is shown.
        Backend.await(() -> "apple".equals(text(controller.get(), R.id.learning_word_text)));
        Screen.click(Screen.page(controller.get(), R.id.learning_pager_view_pager), R.id.learning_remember_button_linear);

        // recreate() destroys the activity and builds a new one from its saved state;
        // controller.get() then returns the new instance.
        controller.recreate();
        // Runs the work the new activity posted before its views are read.
        Screen.idle();

        LearningActivity screen = controller.get();
        assertEquals("pear", text(screen, R.id.learning_word_text));
        Screen.click(Screen.page(screen, R.id.learning_pager_view_pager), R.id.learning_remember_button_linear);
        assertEquals("plum", text(screen, R.id.learning_word_text));
        // One word remembered before the recreation and one after gives 2 of 3.
        assertEquals("2 / 3", ((TextView) screen.findViewById(R.id.learning_pager_count_text)).getText().toString());
    }
}

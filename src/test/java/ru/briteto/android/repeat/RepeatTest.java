/*
 * Walks one repetition round of the theme Drinks on RepeatActivity. openDrinks prepares a due
 * theme through CalendarTest, opens it from the calendar, follows into the repeat screen and waits
 * until the first card's word is loaded. The helpers act on the page Screen.page returns for the
 * pager: write types an answer and checks it, and remember reveals a card and marks it known.
 * Tests then read the done page's counter and next-repetition text. Others cover the offline
 * answer queue, a pager fragment built without arguments, words loaded twice, and a card repeated
 * after swiping back.
 */
package ru.briteto.android.repeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.Screen;
import ru.briteto.android.calendar.CalendarActivity;
import ru.briteto.android.calendar.CalendarTest;

/** Repeating the theme Drinks (water, tea), due today, in its first round. */
@RunWith(RobolectricTestRunner.class)
public class RepeatTest {

    private static RepeatActivity openDrinks() throws Exception {
        CalendarTest.learnThemesDueIn(1, 0, 1);
        CalendarActivity calendar = CalendarTest.open("Drinks");
        Screen.clickRow(calendar, "Drinks");
        RepeatActivity screen = Backend.follow(calendar);
        // The word text stays empty until the first card is loaded, so waiting on it keeps tests
        // from reading a blank page.
        Backend.await(() -> !word(screen).isEmpty());
        return screen;
    }

    private static View page(RepeatActivity screen) {
        return Screen.page(screen, R.id.repeat_pager_view_pager);
    }

    /** The answer of the card shown (kept hidden until checked). */
    private static String word(RepeatActivity screen) {
        return ((TextView) page(screen).findViewById(R.id.repeat_verbally_word_text)).getText().toString();
    }

    /**
     * Returns the wrong-answer text after the check; an accepted answer is seen by the card
     * changing instead.
     */
    private static String write(RepeatActivity screen, String answer) {
        ((EditText) page(screen).findViewById(R.id.repeat_edit)).setText(answer);
        Screen.click(page(screen), R.id.repeat_check_text);
        return ((TextView) page(screen).findViewById(R.id.repeat_wrote_wrong_text)).getText().toString();
    }

    /**
     * In the verbal mode the first check click reveals the answer and its correct/wrong buttons,
     * and the second click marks it correct.
     */
    private static void remember(RepeatActivity screen) {
        Screen.click(page(screen), R.id.repeat_check_text);
        Screen.click(page(screen), R.id.repeat_verbally_correct_text);
    }

    @Test
    public void writtenRoundChecksAnswersAndEndsWithTheNextDate() throws Exception {
        RepeatActivity screen = openDrinks();
        // The writing toggle belongs to the screen rather than the page, so it is looked up on the
        // decor view.
        Screen.click(screen.getWindow().getDecorView(), R.id.repeat_pager_writing_text);
        String first = word(screen);

        // The first wrong try shows only "Wrong"; the second also reveals the expected word.
        assertEquals("Wrong", write(screen, "xxxxx"));
        assertEquals("Wrong. Correct: " + first, write(screen, "xxxxx"));
        write(screen, first);
        Screen.click(page(screen), R.id.repeat_check_text); // two mistakes: not remembered
        // After the failed card is checked, the pager moves on to another word.
        assertNotEquals(first, word(screen));
        // An upper-cased answer is accepted, so checking ignores case; the card that was not
        // remembered then comes back.
        write(screen, word(screen).toUpperCase());
        Screen.click(page(screen), R.id.repeat_check_text);
        assertEquals(first, word(screen));
        write(screen, first);
        Screen.click(page(screen), R.id.repeat_check_text);

        // After both words are done the pie counter reads "1 / 7" and the next repetition is
        // tomorrow.
        assertEquals("1 / 7", ((TextView) page(screen).findViewById(R.id.repeat_done_pie_counter)).getText().toString());
        assertEquals("Next repetition: tomorrow",
                ((TextView) page(screen).findViewById(R.id.repeat_done_next_repeat_text)).getText().toString());
    }

    @Test
    public void verbalAnswersGivenOfflineAreSentWhenTheNetworkIsBack() throws Exception {
        RepeatActivity screen = openDrinks();
        Screen.offline(true);

        // The network is off from here on, so the answers given below must be held back.
        Screen.click(page(screen), R.id.repeat_check_text);
        assertEquals(View.VISIBLE, page(screen).findViewById(R.id.repeat_verbally_correct_wrong_buttons_linear).getVisibility());
        Screen.click(page(screen), R.id.repeat_verbally_wrong_text);
        // After one wrong and two correct answers the round ends; the test then expects two items
        // waiting in the queue.
        for (int i = 0; i < 2; i++) {
            Screen.click(page(screen), R.id.repeat_check_text);
            Screen.click(page(screen), R.id.repeat_verbally_correct_text);
        }
        assertEquals("1 / 7", ((TextView) page(screen).findViewById(R.id.repeat_done_pie_counter)).getText().toString());
        Backend.await(() -> Screen.queued() == 2);

        Screen.offline(false);
        // The test relies on opening the calendar once the network is back to send the queued
        // answers, and waits until none remain.
        CalendarTest.open("1 / 7");
        Backend.await(() -> Screen.queued() == 0);
    }

    @Test
    public void pagerWithoutArgumentsBuildsNoScreen() {
        // The activity is only created and started, with no extras; a RepeatPagerFragment added
        // without arguments must then produce no view.
        RepeatActivity screen = Robolectric.buildActivity(RepeatActivity.class).create().start().get();
        RepeatPagerFragment pager = new RepeatPagerFragment();
        screen.getSupportFragmentManager().beginTransaction().add(R.id.drawer_content_frame, pager).commitNow();
        assertNull(pager.getView());
    }

    @Test
    public void wordsFromStoreThenServerAreCountedOnce() throws Exception {
        RepeatActivity screen = openDrinks();
        // A second load of the words arrives after the stored ones; finishing the round must still
        // count the theme once.
        Screen.loadWords("1002");

        remember(screen);
        remember(screen);
        assertEquals("1 / 7", ((TextView) page(screen).findViewById(R.id.repeat_done_pie_counter)).getText().toString());
    }

    @Test
    public void wordRepeatedAgainAfterSwipingBackCountsOnce() throws Exception {
        RepeatActivity screen = openDrinks();
        ViewPager pager = screen.findViewById(R.id.repeat_pager_view_pager);
        int first = pager.getCurrentItem();
        String firstWord = word(screen);
        remember(screen);
        // setCurrentItem back to the first position stands in for a swipe; Screen.idle lets the
        // pager settle before the next step.
        pager.setCurrentItem(first); // swiped back
        Screen.idle();

        remember(screen);
        // Remembering the card reached after swiping back must move on to a different word.
        assertNotEquals(firstWord, word(screen));
    }
}

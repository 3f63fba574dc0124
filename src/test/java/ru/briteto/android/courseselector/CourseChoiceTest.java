/*
 * Robolectric tests of the course-choice flow, plus the row helpers that other tests call. A new
 * user picks German, reads the description and can go to login or registration. A signed-in user
 * goes from MainActivity through the same choice into HomeActivity. With a single language, the
 * screen moves on to its courses only once, so back stays on the languages. tapRow and row make
 * the RecyclerView lay out its rows before searching them, and shows matches exact text anywhere
 * in a view tree.
 */
package ru.briteto.android.courseselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.briteto.android.Backend;
import ru.briteto.android.MainActivity;
import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.FakeNetworkWorker;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.network.HttpResult;
import ru.briteto.android.alibrasdk.pojo.model.BritetoLanguage;
import ru.briteto.android.alibrasdk.pojo.responses.CoursesResponse;
import ru.briteto.android.home.HomeActivity;
import ru.briteto.android.login.LoginActivity;
import ru.briteto.android.login.RegistrationActivity;

/** Course choice (JOBS.md §2): languages, a language's courses, the description, then login or the course. */
@RunWith(RobolectricTestRunner.class)
public class CourseChoiceTest {

    @Test
    public void newUserReadsCourseThenGoesToLoginOrRegistration() throws Exception {
        // The backend runs with no one signed in, so the description offers login and
        // registration.
        Backend.start();
        Activity activity = Robolectric.buildActivity(CourseSelectActivity.class).setup().get();
        chooseDeutsch(activity);
        assertTrue(Backend.screenText(activity).contains("German words to begin with."));
        // Each getNextStartedActivity call takes the next started intent, so enter leads to
        // LoginActivity and register to RegistrationActivity.
        activity.findViewById(R.id.course_description_enter).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.course_description_register).performClick();
        assertEquals(RegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInUserStartsCourse() throws Exception {
        Backend.signIn(null);
        // follow returns the screen that MainActivity goes on to, and the course choice steps
        // below run on it.
        Activity activity = Backend.follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        chooseDeutsch(activity);
        activity.findViewById(R.id.course_description_go).performClick();
        Activity home = Backend.follow(activity);
        assertTrue(home instanceof HomeActivity);
        assertEquals("deutsch", BritetoData.getAppType(home));
        Backend.await(() -> Backend.screenText(home).contains("Deutsch"));
    }

    @Test
    public void singleLanguageMovesOnOnceSoBackStaysOnIt() throws Exception {
        // The fake network answers every request with one course in one language, de.
        FakeNetworkWorker.install().reply = body -> new HttpResult("{\"result\":[{\"id\":\"2\",\"app_type\":\"deutsch\","
                + "\"title\":\"Deutsch\",\"subtitle\":\"German basics\",\"language\":\"de\"}]}", 200);
        Activity activity = Robolectric.buildActivity(CourseSelectActivity.class).setup().get();
        // With one language the screen moves straight on to the course list.
        Backend.await(() -> row(activity, R.id.course_select_recycler, "German basics") != null);
        FakeNetworkWorker.Events events = new FakeNetworkWorker.Events();
        EventBus.getDefault().register(events);
        activity.onBackPressed();
        // Back shows the languages again; the wait lets both course answers arrive before the
        // check that the screen stayed there.
        Backend.await(() -> events.count(CoursesResponse.class) >= 2); // stored and server courses
        EventBus.getDefault().unregister(events);

        assertNotNull(row(activity, R.id.language_select_recycler, activity.getString(BritetoLanguage.getLanguage("de").getTitle())));
    }

    private static void chooseDeutsch(Activity activity) throws Exception {
        tapRow(activity, R.id.language_select_recycler, activity.getString(BritetoLanguage.getLanguage("de").getTitle()));
        tapRow(activity, R.id.course_select_recycler, "German basics");
    }

    /** Taps the row of the list `listId` that shows `text`, once the list has it. */
    public static void tapRow(Activity activity, int listId, String text) throws Exception {
        // row is called again after the wait because the wait keeps no result, and the looper is
        // idled so the click's effects have run.
        Backend.await(() -> row(activity, listId, text) != null);
        row(activity, listId, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row of the list `listId` that shows `text`, or null. */
    public static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // A missing list, or one with no adapter yet, gives null, so await simply polls again.
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        // Exact 480 by 2000 measuring and layout make the RecyclerView bind holders; only
        // positions with a laid-out holder are searched, and the first that shows the text is
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    public static boolean shows(View view, String text) {
        // contentEquals compares the characters of the TextView's CharSequence, so the text must
        // match exactly; groups are searched child by child, depth first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

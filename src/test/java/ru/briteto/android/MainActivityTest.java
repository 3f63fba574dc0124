/*
 * Each test sets a sign-in state (none, signed in with course "sky", or signed in without a
 * course), starts MainActivity through launch() and checks which activity it led to. The last test
 * instead checks that a URL in the launch intent comes back as a VIEW intent for that URL.
 */
package ru.briteto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.briteto.android.courseselector.CourseSelectActivity;
import ru.briteto.android.home.HomeActivity;

/**
 * The app's start as the launcher does it: MainActivity routes to the first screen, which is then
 * run against the backend replacement and printed. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity launch() throws Exception {
        Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity only routes, so it must already be finishing after setup; Backend.follow
        // then starts whatever activity it asked for.
        assertTrue(main.isFinishing());
        Activity screen = Backend.follow(main);
        // The reached screen fills in from the backend replacement asynchronously, so the printout
        // waits until some visible text exists.
        Backend.await(() -> !Backend.screenText(screen).isEmpty());
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + Backend.screenText(screen));
        return screen;
    }

    @Test
    public void newUserSeesCourseSelection() throws Exception {
        Activity screen = launch();
        assertTrue(screen instanceof CourseSelectActivity);
    }

    @Test
    public void signedInUserWithCourseSeesHome() throws Exception {
        Backend.signIn("sky");
        Activity screen = launch();
        assertTrue(screen instanceof HomeActivity);
    }

    @Test
    public void signedInUserWithoutCourseChoosesOne() throws Exception {
        Backend.signIn(null);
        Activity screen = launch();
        assertTrue(screen instanceof CourseSelectActivity);
        // For a signed-in user without a course, the selection screen must keep its enter button
        // GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.language_select_enter_button).getVisibility());
    }

    @Test
    public void redirectUrlIsOpened() throws Exception {
        Intent intent = MainActivity.newIntent(RuntimeEnvironment.getApplication(), "https://briteto.ru/news");
        // The intent MainActivity started is only inspected here, not launched.
        Intent next = shadowOf(Robolectric.buildActivity(MainActivity.class, intent).setup().get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://briteto.ru/news", next.getDataString());
    }
}

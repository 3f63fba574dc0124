/*
 * One Robolectric test: a touch swipe dragged leftwards from the right edge of the courses
 * screen's root view finishes the activity.
 */
package ru.briteto.android.courses;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.briteto.android.Backend;
import ru.briteto.android.Screen;

/** The courses screen closes with a swipe from its right edge. */
@RunWith(RobolectricTestRunner.class)
public class CoursesSwipeBackTest {

    @Test
    public void swipeFromRightEdgeClosesTheScreen() throws Exception {
        Backend.signIn("sky");
        CoursesActivity activity = Robolectric.buildActivity(CoursesActivity.class).setup().get();
        Screen.idle();
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The touch starts 2 pixels inside the right edge, at a fixed height of 200.
        float right = root.getWidth() - 2;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, right, 200, 0));
        // Ten moves, 10 ms apart, each 30 pixels further left: the last is at right - 300 after
        // 100 ms, and ACTION_UP lands there at 120 ms.
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, right - step * 30, 200, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, right - 300, 200, 0));

        assertTrue(activity.isFinishing());
    }
}

/*
 * One Robolectric test: it stores "deutsch" as the app type, opens How it works, and checks that
 * the deutsch content text is on screen. It also checks that the content title's colour equals the
 * colour CourseParameters gives that course.
 */
package ru.briteto.android.howitworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.themes.CourseParameters;

/** How it works tells about the chosen course, in its colour. */
@RunWith(RobolectricTestRunner.class)
public class HowItWorksTest {

    @Test
    public void showsTheCourseTextInItsColour() {
        // The type is set before the activity is built, so the screen is created with it.
        BritetoData.setAppType("deutsch", RuntimeEnvironment.getApplication());
        HowItWorksActivity screen = Robolectric.buildActivity(HowItWorksActivity.class).setup().get();
        CourseParameters deutsch = CourseParameters.getCourseParams("deutsch");
        assertTrue(Backend.screenText(screen).contains(screen.getString(R.string.how_it_works_content_deutsch)));
        // The course gives a colour resource id, which is resolved to a colour value before it is
        // compared with the title's current colour.
        assertEquals(ContextCompat.getColor(screen, deutsch.getHowItWorksColor()),
                ((TextView) screen.findViewById(R.id.how_it_works_content_title)).getCurrentTextColor());
    }
}

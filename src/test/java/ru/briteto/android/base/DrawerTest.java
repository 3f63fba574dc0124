/*
 * Robolectric tests of the drawer screens, each starting from DrawerToolbarActivity opened on its
 * settings item. A drawer row starts its screen with that row checked, back goes first to the
 * shown fragment, and the log-out row returns to login with sign-in and course data gone. Both
 * helpers idle the main looper after acting, so posted work such as fragment transactions and
 * activity starts has run before anything is asserted.
 */
package ru.briteto.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.emailconfirmation.EmailAdditionFragment;
import ru.briteto.android.howitworks.HowItWorksActivity;
import ru.briteto.android.howitworks.HowItWorksFragment;
import ru.briteto.android.login.AuthInfo;
import ru.briteto.android.login.AuthType;
import ru.briteto.android.login.LoginActivity;

/** The drawer of the screens, back handling and log out, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The intent asks for the settings item, and setup() takes the activity through create, start
     * and resume before the looper is drained.
     */
    private DrawerToolbarActivity startSettings() {
        Intent intent = DrawerActivity.newIntent(RuntimeEnvironment.getApplication(), DrawerActivity.ITEM_SETTINGS);
        DrawerToolbarActivity activity = Robolectric.buildActivity(DrawerToolbarActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks the row by position, with no view and the row number as id, then returns the intent
     * of the next activity started, or null when none was started.
     */
    private Intent clickDrawerRow(DrawerToolbarActivity activity, int row) {
        ListView list = activity.findViewById(R.id.drawer_list);
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemOpensItsScreen() {
        Intent started = clickDrawerRow(startSettings(), DrawerActivity.ITEM_HOW_IT_WORKS);
        assertEquals(HowItWorksActivity.class.getName(), started.getComponent().getClassName());

        // Building the started screen from that same intent shows what it does with the item it
        // was given: the How it works fragment in the content frame and that row checked.
        HowItWorksActivity screen = Robolectric.buildActivity(HowItWorksActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.drawer_content_frame) instanceof HowItWorksFragment);
        assertEquals(DrawerActivity.ITEM_HOW_IT_WORKS, ((ListView) screen.findViewById(R.id.drawer_list)).getCheckedItemPosition());
    }

    @Test
    public void backIsAskedOfTheShownFragmentFirst() {
        DrawerToolbarActivity activity = startSettings();
        activity.replaceFragment(new EmailAdditionFragment(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // While EmailAdditionFragment is shown, back does not close the activity: the boolean
        // overload reports true and the activity is not finishing.
        activity.onBackPressed();
        assertTrue(activity.onBackPressed(true));
        assertFalse(activity.isFinishing());

        // commitNow removes the fragment at once, so the next back finds no fragment in the
        // content frame and the activity finishes.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(R.id.drawer_content_frame)).commitNow();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutReturnsToLoginWithAuthAndCourseCleared() {
        // Auth and a course are stored first, so the assertions below can show log-out clearing
        // both.
        BritetoApp.setAuth(new AuthInfo("token", "42", AuthType.EMAIL_AUTH, "user@example.com"));
        BritetoData.setAppType("deutsch", RuntimeEnvironment.getApplication());
        Intent started = clickDrawerRow(startSettings(), DrawerActivity.ITEM_LOGOUT);

        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(BritetoApp.isAuthenticated());
        // Log-out leaves the "auth" preferences file with no entries.
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("auth", 0).getAll().isEmpty());
        assertFalse(BritetoData.hasAppType(RuntimeEnvironment.getApplication())); // the next sign-in chooses a course
    }
}

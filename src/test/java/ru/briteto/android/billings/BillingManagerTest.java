/*
 * Robolectric tests in which no purchase completes. A purchase whose signature does not match the
 * app's key is dropped before it reaches the listener. Pressing buy on the categories screen or
 * the courses screen starts no activity and leaves the screen as it was. The screens are opened
 * with helpers from the category, course-choice and home tests, and they wait on the fake
 * backend's data before they act.
 */
package ru.briteto.android.billings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.briteto.android.Backend;
import ru.briteto.android.R;
import ru.briteto.android.Screen;
import ru.briteto.android.categories.CategoriesActivity;
import ru.briteto.android.categories.CategoriesTest;
import ru.briteto.android.courses.CoursesActivity;
import ru.briteto.android.courseselector.CourseChoiceTest;
import ru.briteto.android.home.HomeTest;

/** Billing under Robolectric: the store answers BILLING_UNAVAILABLE, so no buy flow starts, and R.string.bk holds no key. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * Each call of onPurchasesUpdated adds a new list holding the purchases it was given, so the
     * test can count the calls and see what each one passed on.
     */
    private final List<List<Purchase>> mUpdates = new ArrayList<>();

    @Test
    public void purchaseWithMadeUpSignatureIsNotBought() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager manager = new BillingManager(activity, new BillingManager.BillingUpdatesListener() {
            @Override public void onBillingClientSetupFinished() { }
            @Override public void onConsumeFinished(String token, int result) { }
            @Override public void onPurchasesUpdated(List<Purchase> purchases) { mUpdates.add(new ArrayList<>(purchases)); }
            @Override public void onProductDetailsUpdated(List<ProductDetails> details) { }
        });
        // A well-formed purchase JSON paired with a signature string not made by any key the
        // manager checks against.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"ru.briteto.android\","
                + "\"productId\":\"level_1\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"tok\"}",
                "bWFkZS11cCBzaWduYXR1cmU=");

        // The manager is called directly with an OK result, as the billing client would report a
        // finished purchase.
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));

        // Exactly one update arrives, and it is empty, so the purchase was refused while the
        // listener was still told.
        assertEquals(1, mUpdates.size());
        assertTrue(mUpdates.get(0).isEmpty());
    }

    /** The first shown view with this id under root. */
    private static View shown(View root, int id) {
        // Depth-first search that returns root itself when it has the id and isShown() is true,
        // which needs root and all its ancestors visible; otherwise it returns the first match
        // among the children in order, or null. Several course rows can carry the same button id,
        // so only a visible one counts.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void categoriesBuyEndsUnavailable() throws Exception {
        CategoriesActivity screen = CategoriesTest.open();
        Screen.clickRow(screen, "Travel");
        // Travel is the locked category, so its row opens the buy dialog, and its buy button is
        // pressed from there.
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_dialog_buy_button).performClick();
        Screen.idle();

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The dialog has closed, and the screen still shows the call-to-buy text of the locked
        // category.
        assertTrue(Backend.screenText(screen).contains(screen.getString(R.string.categories_billing_item_buy_call_button)));
    }

    @Test
    public void coursesBuyEndsUnavailable() throws Exception {
        HomeTest.prepare();
        Activity screen = Robolectric.buildActivity(CoursesActivity.class).setup().get();
        // Waits until the Everyday English row is laid out, so a visible buy button exists to be
        // found.
        Backend.await(() -> CourseChoiceTest.row(screen, R.id.courses_recycler, "Everyday English") != null);
        Button buy = (Button) shown(screen.getWindow().getDecorView(), R.id.item_course_difficulty_buy);
        String label = buy.getText().toString();

        buy.performClick();
        Screen.idle();

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        // The label is read before the click, so the test can show that the button text did not
        // change.
        assertEquals(label, buy.getText().toString());
    }
}

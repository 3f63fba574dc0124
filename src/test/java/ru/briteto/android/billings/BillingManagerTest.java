package ru.briteto.android.billings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.briteto.android.categories.BillingController;

/** Billing under Robolectric: the store answers BILLING_UNAVAILABLE and R.string.bk holds no key. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<List<Purchase>> mUpdates = new ArrayList<>();

    @Test
    public void purchaseWithMadeUpSignatureIsNotBought() throws Exception {
        BillingManager manager = new BillingManager(mActivity, new BillingManager.BillingUpdatesListener() {
            @Override public void onBillingClientSetupFinished() { }
            @Override public void onConsumeFinished(String token, int result) { }
            @Override public void onPurchasesUpdated(List<Purchase> purchases) { mUpdates.add(new ArrayList<>(purchases)); }
            @Override public void onProductDetailsUpdated(List<ProductDetails> details) { }
        });
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"ru.briteto.android\","
                + "\"productId\":\"level_1\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"tok\"}",
                "bWFkZS11cCBzaWduYXR1cmU=");

        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));

        assertEquals(1, mUpdates.size());
        assertTrue(mUpdates.get(0).isEmpty());
    }

    @Test
    public void buyFlowEndsUnavailable() throws Exception {
        List<String> calls = new ArrayList<>();
        BillingController controller = new BillingController(mActivity, Collections.singleton("level_1"));
        controller.setBillingListener(new BillingController.NewBillingListener() {
            @Override public void onPurchased(String productId) { calls.add("purchased " + productId); }
            @Override public void setPrice(String productId, String price) { calls.add("price " + productId); }
        });

        controller.launchPurchaseFlow("level_1");
        shadowOf(Looper.getMainLooper()).idle();

        Field field = BillingController.class.getDeclaredField("mBillingManager");
        field.setAccessible(true);
        assertEquals(BillingResponseCode.BILLING_UNAVAILABLE,
                ((BillingManager) field.get(controller)).getBillingClientResponseCode());
        assertTrue(calls.isEmpty());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}

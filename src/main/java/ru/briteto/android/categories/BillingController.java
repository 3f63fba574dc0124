/*
 * Connects the screen to Google Play Billing for one-time (INAPP) products through a
 * BillingManager, which reports back to the inner UpdateListener. Once setup finishes, it queries
 * product details for every id in mProductIds. Formatted prices go to the NewBillingListener
 * through setPrice. Unacknowledged purchases are acknowledged first and then reported through
 * onPurchased. mProductIds is read by every callback to filter which products are reported, and
 * callbacks that arrive before setBillingListener is called are dropped.
 */
package ru.briteto.android.categories;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ru.briteto.android.alibrasdk.Logger;
import ru.briteto.android.billings.BillingManager;

public class BillingController {
    /**
     * Used as the Toast context and passed to BillingManager.
     */
    private Activity mActivity;

    // The helper object
    private BillingManager mBillingManager;

    // Purchases keyed by purchase token
    private HashMap<String, Purchase> mPurchases = new HashMap<>();
    /**
     * Product ids this controller handles; every query is built from them and every callback is
     * filtered by them. setProductIds replaces the set.
     */
    private Set<String> mProductIds;

    // Listener that's called when we finish reading purchases and products
    private NewBillingListener mBillingListener = null;

    // Whether the billing client setup has finished
    private boolean mBillingSetupFinished = false;

    /**
     * Callbacks to the UI: onPurchased fires once per handled product in an acknowledged,
     * purchased purchase; setPrice receives the store-formatted price of one product.
     */
    public interface NewBillingListener {
        void onPurchased(String productId);
        void setPrice(String productId, String formatedPrice);
    }

    public BillingController(Activity ctx, Set<String> productIds) {
        mActivity = ctx;

        mProductIds = productIds;

        // The manager reports to an UpdateListener, so all billing results come back into this
        // object's inner class.
        mBillingManager = new BillingManager(mActivity, new UpdateListener());
    }

    /**
     * Logs and toasts the same text, both prefixed with "Error: ".
     */
    private void complain(String message) {
        Logger.e("Error: " + message);
        alert("Error: " + message);
    }

    private void alert(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    public void setProductIds(Set<String> productIds) {
        mProductIds = productIds;

        // Для повторного запроса цен
        if (mBillingManager != null && mBillingSetupFinished) {
            // Before setup finishes nothing is queried here; onBillingClientSetupFinished reads
            // mProductIds at that moment, so the new set is still used.
            List<QueryProductDetailsParams.Product> products = mapIdsToProducts(productIds);
            mBillingManager.queryProductDetailsAsync(products);
        }
    }

    /**
     * Each id becomes an INAPP product query entry in the set's iteration order; an empty set
     * gives an empty list.
     */
    private List<QueryProductDetailsParams.Product> mapIdsToProducts(
            Set<String> ids) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : ids) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            productList.add(product);
        }

        return productList;
    }

    public void setBillingListener(NewBillingListener l) {
        mBillingListener = l;
    }

    /**
     * Ids outside mProductIds are ignored. Details for all handled ids are fetched, then the flow
     * starts for the matching product that has one-time offer details. Example: with ids {a, b},
     * launchPurchaseFlow("b") queries a and b and starts the flow for b only.
     */
    public void launchPurchaseFlow(String productId) {
        if (mProductIds.contains(productId)) {
            List<QueryProductDetailsParams.Product> products = mapIdsToProducts(mProductIds);
            mBillingManager.queryProductDetailsAsync(products, (result, productDetailsResult) -> {
                for (ProductDetails sku : productDetailsResult.getProductDetailsList()) {
                    if (!sku.getProductId().equals(productId)) {
                        continue;
                    }
                    ProductDetails.OneTimePurchaseOfferDetails details = sku.getOneTimePurchaseOfferDetails();
                    if (details == null) {
                        continue;
                    }
                    mBillingManager.initiatePurchaseFlow(sku);
                }
            });
        }
    }

    /**
     * Releases the billing manager when the owner is done with this controller.
     */
    void dispose() {
        mBillingManager.destroy();
    }

    // Receives setup, consumption, purchase and product details callbacks from the billing manager
    private class UpdateListener implements BillingManager.BillingUpdatesListener {

        @Override
        public void onBillingClientSetupFinished() {
            // Set before querying so that later setProductIds calls re-query prices.
            mBillingSetupFinished = true;
            Logger.d("Setup finished. Quering inventory");
            List<QueryProductDetailsParams.Product> products = mapIdsToProducts(mProductIds);
            mBillingManager.queryProductDetailsAsync(products);
        }

        @Override
        public void onConsumeFinished(String token, int result) {
            Logger.d("Consumption finished. Purchase token: " + token + ", result: " + result);

            // On OK the token's entry leaves mPurchases; any other code is logged and shown as a
            // toast.
            if (result == BillingClient.BillingResponseCode.OK) {
                Logger.d("Consumption successful. Provisioning.");
                mPurchases.remove(token);
            } else {
                complain("Error while consuming: " + result);
            }

            Logger.d("End consumption flow.");
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // mPurchases is emptied on every purchases update.
            mPurchases.clear();
            for (Purchase purchase : purchases) {
                // Purchases are only handled while a listener is set. Only unacknowledged ones are
                // acknowledged, and the listener is called only when the acknowledgement returns
                // OK.
                if (mBillingListener != null) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        mBillingManager.acknowledgePurchase(
                                params, billingResult -> {

                                    // Read from the captured purchase object, so a pending
                                    // purchase yields no onPurchased even after an OK
                                    // acknowledgement.
                                    boolean acknowledged =
                                            purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;

                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && acknowledged) {
                                        for (String productId : purchase.getProducts()) {
                                            if (mProductIds.contains(productId)) {
                                                mBillingListener.onPurchased(productId);
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        }

        @Override
        public void onProductDetailsUpdated(List<ProductDetails> skusList) {
            // With no listener set, price results are discarded.
            if (mBillingListener != null) {
                // Only the first known product is handled
                for (ProductDetails sku : skusList) {
                    String productId = sku.getProductId();
                    if (mProductIds.contains(productId)) {
                        ProductDetails.OneTimePurchaseOfferDetails details = sku.getOneTimePurchaseOfferDetails();
                        // A handled product without one-time offer details still ends the loop at
                        // the return below, with no price set.
                        if (details != null) {
                            mBillingListener.setPrice(productId, details.getFormattedPrice());
                        }
                        return;
                    }
                }
            }
        }
    }

}

package ru.briteto.android.billings;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.briteto.android.R;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection (после падения)
 * and caches Purchases.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * A reference to billing client
     */
    @Nullable
    private BillingClient mBillingClient;

    /**
     * True if billing service is connected now.
     */
    private boolean mIsServiceConnected;

    @NonNull
    private final List<Purchase> mPurchases = new ArrayList<>();

    @NonNull
    private final Activity mActivity;

    @NonNull
    private final BillingUpdatesListener mBillingUpdatesListener;

    /**
     * Stays -1 until the first setup callback. It then holds the latest setup response code, OK or
     * not.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * Uses Crashlytics for logging BillingExceptions
     */
    private FirebaseCrashlytics mCrashlytics = FirebaseCrashlytics.getInstance();

    /**
     * Purchase tokens of purchases being consumed now
     */
    private Set<String> mTokensToBeConsumed;

    private static final String TAG = "BillingManager";

    private static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    /**
     * Key read from a string resource and passed to the signature check for every purchase.
     */
    private String mSignatureBase64;

    public BillingManager(@NonNull Activity activity, @NonNull final BillingUpdatesListener updatesListener) {
        Log.d(TAG, "Creating Billing client.");
        mActivity = activity;

        mSignatureBase64 = activity.getString(R.string.bk);
        mBillingUpdatesListener = updatesListener;

        // Pending purchases are enabled for one-time products and prepaid plans, so purchases
        // still awaiting payment are also reported through onPurchasesUpdated.
        PendingPurchasesParams params = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build();

        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(params)
                .build();

        Log.d(TAG, "Starting setup.");

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        startServiceConnection(() -> {
            // Notifying the listener that billing client is ready
            mBillingUpdatesListener.onBillingClientSetupFinished();
            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            queryPurchases();
        });
    }

    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, @Nullable final List<Purchase> list) {
        // A null or empty list returns before the response code is read, so cancels or errors
        // without purchases are neither logged nor recorded.
        if (list == null || list.isEmpty()) {
            return;
        }

        final int responseCode = billingResult.getResponseCode();
        switch (responseCode) {
            // Verified purchases are appended to mPurchases, which accumulates across calls; only
            // onQueryPurchasesFinished clears it. The listener always receives the whole cached
            // list.
            case BillingResponseCode.OK:
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
                mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
                break;
            case BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
                break;
            default:
                // The bare Exception only carries a stack trace for the Crashlytics report.
                mCrashlytics.recordException(new BillingException(responseCode, "onPurchasesUpdated() got unknown result", new Exception()));
                Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }
    }

    /**
     * Start a purchase flow
     *
     * @param productDetail ProductDetails of an item to purchase
     */
    public void initiatePurchaseFlow(ProductDetails productDetail) {
        final String offerToken = productDetail.getOneTimePurchaseOfferDetails().toString();

        // Runs now if connected, otherwise after a successful reconnect. If setup fails, the
        // request is dropped.
        executeServiceRequest(() -> {
            if (mBillingClient == null) {
                return;
            }
            // Specify a product to purchase.
            BillingFlowParams.ProductDetailsParams productDetailsParamsList = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setOfferToken(offerToken)
                    .setProductDetails(productDetail)
                    .build();

            // Launch the billing flow
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(productDetailsParamsList))
                    .build();

            mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
        });
    }

    /**
     * Clear the resources
     */
    public void destroy() {
        Log.d(TAG, "Destroying the manager.");

        // The client is released and nulled only when ready. After that, every request returns
        // early on its null check.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Unlike the other requests, there is no null check here, so this must not be called after
        // destroy has released the client.
        mBillingClient.acknowledgePurchase(params, listener);
    }

    public void queryProductDetailsAsync(List<QueryProductDetailsParams.Product> productList) {
        // Results go to onProductsDetailsResponse, which forwards the product list only on OK.
        executeServiceRequest(() -> {
            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder().setProductList(productList);

            if (mBillingClient == null) {
                return;
            }

            mBillingClient.queryProductDetailsAsync(
                    builder.build(),
                    this::onProductsDetailsResponse);
        });
    }


    /**
     * Query inventory information (prices and details) for all the items of selected type.
     *
     * @param productList type of items to query
     */
    public void queryProductDetailsAsync(List<QueryProductDetailsParams.Product> productList, ProductDetailsResponseListener listener) {
        executeServiceRequest(() -> {
            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder().setProductList(productList);

            if (mBillingClient == null) {
                return;
            }
            mBillingClient.queryProductDetailsAsync(builder.build(), listener);
        });
    }

    public void onProductsDetailsResponse(BillingResult result, QueryProductDetailsResult productDetailsResult) {
        int responseCode = result.getResponseCode();

        if (mBillingClient != null && responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "Query inventory was successful.");
            // Update the UI and purchases inventory with new list of items
            mBillingUpdatesListener.onProductDetailsUpdated(productDetailsResult.getProductDetailsList());
        } else {
            // Plain ERROR responses are only logged. Every other failure is also sent to
            // Crashlytics.
            if (responseCode != BillingClient.BillingResponseCode.ERROR) {
                mCrashlytics.recordException(new BillingException(responseCode, "Billing client was null or result code was bad - quitting", new Exception()));
            }
            Log.w(TAG, "Billing client was null or result code (" + responseCode + ") was bad - quitting");
        }
    }

    public void consumeAsync(final String purchaseToken) {
        // The set is created lazily. Tokens are added once and never removed, so each token is
        // consumed at most once per manager instance.
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }

        mTokensToBeConsumed.add(purchaseToken);

        // Every consume result, success or failure, is reported with its token.
        ConsumeResponseListener listener = (result, token) -> mBillingUpdatesListener.onConsumeFinished(token, result.getResponseCode());

        executeServiceRequest(() -> {
            if (mBillingClient == null) {
                return;
            }

            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            mBillingClient.consumeAsync(consumeParams, listener);
        });
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * Handle a new purchase
     *
     * @param purchase Purchase
     */
    private void handlePurchase(@NonNull Purchase purchase) {
        // Purchases failing the signature check are left out of the cache and never reach the
        // listener.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Log.d(TAG, "Got a verified purchase: " + purchase);
        mPurchases.add(purchase);
    }

    private void onQueryPurchasesFinished(BillingResult result, List<Purchase> purchases) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != BillingResponseCode.OK) {
            mCrashlytics.recordException(new BillingException(result.getResponseCode(), "Billing client was null or result code was bad - quitting", new Exception()));
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");

        // Update the UI and purchases inventory with new list of purchases
        mPurchases.clear();
        // The cache is cleared first, so the query result replaces it. With an empty purchase
        // list, onPurchasesUpdated returns early and the listener is not called at all.
        onPurchasesUpdated(result, purchases);
    }

    /**
     * Checks if subscriptions are supported for current client
     * <p>Note: This method does not automatically retry for RESULT_SERVICE_DISCONNECTED.
     * </p>
     */
    public boolean areSubscriptionsSupported() {
        if (mBillingClient == null) {
            return false;
        }

        // Synchronous check. A non-OK code is reported and treated as unsupported.
        BillingResult result = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        int responseCode = result.getResponseCode();
        if (responseCode != BillingResponseCode.OK) {
            mCrashlytics.recordException(new BillingException(responseCode, "areSubscriptionsSupported() got an error response", new Exception()));
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingResponseCode.OK;
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    public void queryPurchases() {
        executeServiceRequest(() -> {
            if (mBillingClient == null) {
                return;
            }
            // Start time for the elapsed-time logs below.
            final long time = System.currentTimeMillis();

            final QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            // In-app purchases are queried first. Subscriptions are queried only when supported,
            // and their results are added to the in-app list only on OK.
            mBillingClient.queryPurchasesAsync(params, (inappResult, inappResultList) -> {
                if (areSubscriptionsSupported()) {
                    final QueryPurchasesParams subsParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build();
                    mBillingClient.queryPurchasesAsync(subsParams, (subsResult, subsResultList) -> {
                        Log.i(TAG, "Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - time) + "ms" + ". Result code: " + subsResult.getResponseCode());
                        // If there are problems during subscriptions query, skip it
                        if (subsResult.getResponseCode() == BillingResponseCode.OK) {
                            inappResultList.addAll(subsResultList);
                        } else {
                            mCrashlytics.recordException(new BillingException(subsResult.getResponseCode(), "Got an error response trying to query subscription purchases", new Exception()));
                            Log.e(TAG, "Got an error response trying to query subscription purchases");
                        }
                    });
                } else if (inappResult.getResponseCode() == BillingResponseCode.OK) {
                    // Skip subscriptions query as they are not supported by the device
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    mCrashlytics.recordException(new BillingException(inappResult.getResponseCode(), "queryPurchases() got an error response code", new Exception()));
                    Log.w(TAG, "queryPurchases() got an error response code: " + inappResult.getResponseCode());
                }
                onQueryPurchasesFinished(inappResult, inappResultList);
            });
            // Measured right after the async query is started, not when it completes.
            Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
        });
    }

    /**
     * Start a fresh connection to Play Store service
     *
     * @param executeOnSuccess A runnable to be executed after the setup was successful
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        // No-op once destroy has nulled the client, so executeOnSuccess never runs.
        if (mBillingClient == null) {
            return;
        }

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                final int responseCode = result.getResponseCode();

                Log.d(TAG, "Setup finished. Response code: " + responseCode);

                // executeOnSuccess runs only on OK. Other codes are stored and the runnable is
                // dropped.
                if (responseCode == BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }

                // Stored after the runnable, so during it getBillingClientResponseCode still
                // returns the previous value.
                mBillingClientResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The next request reconnects first instead of running immediately.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Runs an operation immediately (if the service is connected) or
     * connects first and then runs the operation
     *
     * @param runnable Runnable to execute
     */
    private void executeServiceRequest(final Runnable runnable) {
        // The flag changes only in the setup and disconnect callbacks.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     * <p>Note: It's strongly recommended to perform such check on your backend since hackers can
     * replace this method with "constant true" if they decompile/rebuild your app.
     * </p>
     */
    private boolean verifyValidSignature(String signedData, String signature) {

        // An IOException counts as an invalid signature, so that purchase is skipped.
        try {
            return Security.verifyPurchase(mSignatureBase64, signedData, signature);
        } catch (IOException e) {
            mCrashlytics.recordException(e);
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Callbacks through which the manager reports setup, purchases, consumes and product details.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        /**
         * Called once per consume attempt with its token and response code.
         */
        void onConsumeFinished(String token, @BillingResponseCode int result);

        void onPurchasesUpdated(List<Purchase> purchases);

        void onProductDetailsUpdated(List<ProductDetails> productDetails);
    }
}

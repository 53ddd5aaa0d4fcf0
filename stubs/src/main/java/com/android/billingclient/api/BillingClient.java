// Stand-in for Google Play Billing's BillingClient (billing is not rebuilt): connects, makes up product details for the ids asked, answers each billing flow as cancelled and owns no purchases, unless a test's own call (setTestPurchase, addTestOwnedPurchase) gave it one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String INAPP = ProductType.INAPP;
        public static final String SUBS = ProductType.SUBS;
    }

    private static final int ITEM_NOT_OWNED = 8;

    // The store account, shared by every client: its purchases not yet consumed, by product type.
    private static final Map<String, List<Purchase>> owned = new HashMap<>();
    // Set by a test: order id, purchase token and signature of the purchase the next billing flow makes.
    private static String[] testPurchase;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests: the next billing flow answers OK with a purchase of the flow's product for the flow's order, which the account then owns until it is consumed. */
    public static synchronized void setTestPurchase(String orderId, String purchaseToken, String signature) {
        testPurchase = new String[]{orderId, purchaseToken, signature};
    }

    /** For tests: the account already owns this purchase (e.g. one left unconsumed); purchase queries of its type answer with it until it is consumed. */
    public static synchronized void addTestOwnedPurchase(String productType, Purchase purchase) {
        ownedOf(productType).add(purchase);
    }

    private static List<Purchase> ownedOf(String productType) {
        List<Purchase> list = owned.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            owned.put(productType, list);
        }
        return list;
    }

    private static Purchase findOwned(String purchaseToken, boolean remove) {
        for (List<Purchase> list : owned.values()) {
            for (Iterator<Purchase> it = list.iterator(); it.hasNext(); ) {
                Purchase purchase = it.next();
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    if (remove) {
                        it.remove();
                    }
                    return purchase;
                }
            }
        }
        return null;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing. The Play Billing library's build throws unless pending purchases were
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accepts a null listener, which Play Billing's build rejects. Here a missing listener
         * only fails later, when launchBillingFlow posts its answer.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * Always succeeds, posted to the main looper. The real client can answer with an error code
     * instead.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(ok());
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Ignores which feature is asked and always answers OK; Play Billing answers per feature and
     * device.
     */
    public BillingResult isFeatureSupported(String feature) {
        return ok();
    }

    /**
     * No call here checks ready. Play Billing answers SERVICE_DISCONNECTED when a request comes
     * before the connection is set up.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.productType, listener);
    }

    public void queryPurchasesAsync(String productType, final PurchasesResponseListener listener) {
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(ownedOf(productType));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(ok(), purchases);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(ok(), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (testPurchase != null) {
                ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
                try {
                    JSONObject json = new JSONObject();
                    json.put("orderId", testPurchase[0]);
                    json.put("packageName", context.getPackageName());
                    json.put("productId", details.getProductId());
                    json.put("purchaseTime", System.currentTimeMillis());
                    json.put("purchaseState", 0);
                    json.put("purchaseToken", testPurchase[1]);
                    json.put("acknowledged", false);
                    json.put("obfuscatedAccountId", params.obfuscatedAccountId);
                    purchase = new Purchase(json.toString(), testPurchase[2]);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                testPurchase = null;
                if (params.subscriptionUpdateParams != null) {
                    // An upgrade or downgrade takes the old subscription off the account before
                    // the new one is added, so a later query returns only the new purchase.
                    findOwned(params.subscriptionUpdateParams.oldPurchaseToken, true);
                }
                ownedOf(details.getProductType()).add(purchase);
            }
        }
        final Purchase bought = purchase;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> purchases = new ArrayList<>();
                if (bought != null) {
                    purchases.add(bought);
                    purchasesUpdatedListener.onPurchasesUpdated(ok(), purchases);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase"), purchases);
                }
            }
        });
        return ok();
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = findOwned(params.purchaseToken, true);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Consuming a token twice gives ITEM_NOT_OWNED the second time, because the first
                // consume removed it from the account.
                listener.onConsumeResponse(purchase != null ? ok() : new BillingResult(ITEM_NOT_OWNED, "Item is not owned by the user"), params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final Purchase purchase;
        synchronized (BillingClient.class) {
            // Acknowledging leaves the purchase owned, so it is still returned by queries until it
            // is consumed.
            purchase = findOwned(params.purchaseToken, false);
            if (purchase != null) {
                purchase.setAcknowledged();
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(purchase != null ? ok() : new BillingResult(ITEM_NOT_OWNED, "Item is not owned by the user"));
            }
        });
    }
}

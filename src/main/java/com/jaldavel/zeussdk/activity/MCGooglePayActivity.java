/*
 * Runs one Play Billing purchase for the current order and reports the outcome through
 * MCChoosePayModel.sendPayResult before finishing. onCreate reads the product, subscription flag
 * and replaced product from MCPayModel's order, and the key and order number from the intent. A
 * background thread checks subscription support when needed and queries existing purchases.
 * Unacknowledged purchases are server-verified and consumed or acknowledged first; then product
 * details load and the billing flow launches. New purchases return through the updated listener,
 * pass MCZeusService verification, and the handler's reply drives consume or acknowledge. Every
 * billing call goes through checkBillingAndRetry's shared client, pending callback and retry
 * counter.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Pay;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.model.MCChoosePayModel;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MCGooglePayActivity extends MCBaseActivity {


    /**
     * Product id to buy, taken from the current order; when it is empty the activity reports a
     * parameter error and finishes before any billing work.
     */
    private String purchaseId;
    private Activity activity;
    private BillingClient billingClient;
    /**
     * Read from the "google_public_key" intent extra; besides the empty check it is only used when
     * payConsumeBack forwards the purchase data.
     */
    private String base64EncodedPublicKey;
    private final String TAG = "MCGooglePayActivity";
    private String orderNo;
    /**
     * Set when the first purchase query finds unacknowledged purchases; disposeSubsOrPayResult
     * clears it on the next OK result and continues to querySkuDetails instead of reporting
     * success.
     */
    private boolean is_need_consume = false;

    /**
     * Latest result of the purchase query; the product details listener searches it for the token
     * of the subscription being replaced.
     */
    private List<Purchase> purchaseList = new ArrayList<>();

    /**
     * Chooses SUBS or INAPP product type everywhere, and acknowledge instead of consume after
     * verification.
     */
    private boolean isSubscription = false;

    /**
     * Product id of a subscription to replace; it is only used when isSubscription is true.
     */
    private String oldPurchaseId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = MCGooglePayActivity.this;

        base64EncodedPublicKey = getIntent().getStringExtra("google_public_key");

        orderNo = getIntent().getStringExtra("out_trade_no");


        if (MCPayModel.Instance().order() != null && MCPayModel.Instance().order().getProductID() != null) {
            // Only the string "1" marks a subscription; any other value means a one-time product.
            isSubscription = MCPayModel.Instance().order().getIsSubscription().equals("1") ? true : false;

            purchaseId = MCPayModel.Instance().order().getProductID();
        }

        // The three checks run in this order and each failure returns before a billing client
        // exists, so only the first missing value is reported.
        if (MCTextUtil.isEmpty(purchaseId)) {
            MCToastUtil.show(this, "GooglePay purchaseId is null");
            payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay purchaseId is null, because order or getProductID is null"));
            return;
        }

        if (MCTextUtil.isEmpty(base64EncodedPublicKey)) {
            MCToastUtil.show(this, "GooglePay base64Key is null");
            payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay base64Key is null"));
            return;
        }

        if (MCTextUtil.isEmpty(orderNo)) {
            MCToastUtil.show(this, "GooglePay orderNo is null");
            payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay orderNo is null"));
            return;
        }


        // Read only after all checks pass; payConsumeBack, paySuccessBack, payFailBackFinish and
        // payCancelBackFinish reset it on the order so the next order starts without a
        // replacement.
        if (MCPayModel.Instance().order() != null && MCPayModel.Instance().order().getOldPurchaseID() != null) {
            oldPurchaseId = MCPayModel.Instance().order().getOldPurchaseID();
        }

        startPay();
    }

    private void startPay() {
        // The whole billing sequence starts from a new thread; later steps run in whatever thread
        // the library delivers each listener callback on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isSubscription) {
                    isFeatureSupported();
                } else {
                    startQueryPurchases();
                }
            }
        }).start();
    }

    /**
     * Subscription orders only: the feature check must pass before purchases are queried.
     */
    private void isFeatureSupported() {

        checkBillingAndRetry(new Callback() {
            @Override
            public void onSuccess() {

                // isFeatureSupported answers synchronously, so the branch can be taken inside the
                // connection callback.
                BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay not support for subscription"));
                } else {
                    startQueryPurchases();
                }


            }
        });

    }


    /**
     * Queries purchases of the same product type as the order; the answer arrives in
     * mPurchasesResponseListener.
     */
    private void startQueryPurchases() {
        checkBillingAndRetry(new Callback() {
            @Override
            public void onSuccess() {
                if (isSubscription) {
                    MCLogUtil.i(TAG, "GooglePay startQueryPurchases: queryPurchases: SUBS");
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(), mPurchasesResponseListener
                    );
                } else {
                    MCLogUtil.i(TAG, "GooglePay startQueryPurchases: queryPurchases: INAPP");
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), mPurchasesResponseListener);
                }
            }
        });

    }

    /**
     * An empty list counts as all acknowledged and goes straight to product details. If any
     * purchase is unacknowledged, every returned purchase, acknowledged or not, is sent to server
     * verification, and the new purchase waits until a consume or acknowledge succeeds.
     */
    PurchasesResponseListener mPurchasesResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
            // Replaces the empty list created with the field, so a later subscription replacement
            // can find the old token.
            purchaseList = purchases;
            boolean isAcknowledged = isAcknowledgementStatus(purchases);
            MCLogUtil.i(TAG, "GooglePay onQueryPurchasesResponse: isAcknowledged " + isAcknowledged);
            if (isAcknowledged) {
                querySkuDetails();
            } else {
                // Set before verification starts so the OK result of the resulting consume or
                // acknowledge resumes the purchase instead of finishing.
                is_need_consume = true;
                for (Purchase purchase : purchases) {
                    payServerVerify(purchase);
                }
            }
        }
    };

    /**
     * Builds a single-product query for purchaseId with the order's product type; the answer
     * arrives in mProductDetailsResponseListener.
     */
    public void querySkuDetails() {
        checkBillingAndRetry(new Callback() {
            @Override
            public void onSuccess() {
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(purchaseId).setProductType(isSubscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP).build());
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                MCLogUtil.i(TAG, "GooglePay querySkuDetailsAsync isSubscription:" + isSubscription);
                billingClient.queryProductDetailsAsync(params, mProductDetailsResponseListener);

            }
        });
    }

    ProductDetailsResponseListener mProductDetailsResponseListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(BillingResult billingResult,
                                             List<ProductDetails> skuDetailsList) {
            // Process the result.
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            // 0 is BillingResponseCode.OK; any other code reports failure with the code and debug
            // message.
            if (responseCode == 0) {
                MCLogUtil.i(TAG, "GooglePay onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // An OK answer with no products, for example an id unknown to the store, ends as a
                // parameter error.
                if (skuDetailsList.size() == 0) {
                    payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay onSkuDetailsResponse: null or 0 SkuDetails list ,responseCode:" + responseCode + " debugMessage:" + debugMessage));
                } else {
                    String oldSku = "";

                    // A replacement is only attempted for subscriptions; for one-time products
                    // oldSku stays empty.
                    if (isSubscription && !MCTextUtil.isEmpty(oldPurchaseId)) {
                        oldSku = oldPurchaseId;
                    }

                    List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

                    for (ProductDetails skuDetails : skuDetailsList) {


                        ProductDetailsParams.Builder productDetailsParamsBuilder = ProductDetailsParams.newBuilder();

                        // Subscription products need an offer token in their params; the first
                        // offer listed for the product is used.
                        if (skuDetails.getProductType().equals(BillingClient.SkuType.SUBS)) {
                            String offerToken = skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                            productDetailsParamsBuilder.setOfferToken(offerToken);
                        }

                        productDetailsParamsBuilder
                                .setProductDetails(skuDetails);

                        productDetailsParamsList.add(productDetailsParamsBuilder.build());

                    }


                    BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(orderNo);


                    // Needs both a replaced product id and a loaded purchase list; if no purchase
                    // matches the old product id, the flow launches as a plain new purchase.
                    if (!MCTextUtil.isEmptyStr(oldSku) && purchaseList != null && purchaseList.size() > 0) {
                        Purchase purchase = getPurchase(purchaseList, oldSku);
                        BillingFlowParams.SubscriptionUpdateParams.Builder
                                subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder();

                        if (purchase != null) {
                            subscriptionUpdateParams.setOldPurchaseToken(purchase.getPurchaseToken());
                            //修改订阅置换模式
                            //IMMEDIATE_WITH_TIME_PRORATION 立即生效，并按照订阅替换时间按比例退款
                            //IMMEDIATE_AND_CHARGE_FULL_PRICE 立即生效并且不退款
                            //IMMEDIATE_WITHOUT_PRORATION 立即生效，不按比例退款
                            //DEFERRED 修改将在原始订阅到期并发送后生效
                            //IMMEDIATE_AND_CHARGE_PRORATED_PRICE 立即生效，如果在时间周期中更新则会按价差收款
                            subscriptionUpdateParams.setReplaceProrationMode(BillingFlowParams.ProrationMode.UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY);

                            // Only set when the old purchase was found, giving the library the old
                            // token together with the chosen replacement mode.
                            billingFlowParams.setSubscriptionUpdateParams(subscriptionUpdateParams.build());
                        }

                    }
                    launchBillingFlow(activity, billingFlowParams.build());

                }
            } else {
                payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay onSkuDetailsResponse: null or 0 SkuDetails list ,responseCode:" + responseCode + " debugMessage:" + debugMessage));
            }
        }

    };


    /**
     * The returned BillingResult only says whether the purchase screen opened and is just logged;
     * the user's outcome arrives in mPurchasesUpdatedListener, which was registered when the
     * client was built.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        checkBillingAndRetry(new Callback() {
            @Override
            public void onSuccess() {
                BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
                MCLogUtil.i(TAG, "GooglePay launchBillingFlow: BillingResponse " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }
        });
    }


    PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            MCLogUtil.i(TAG, "GooglePay onPurchasesUpdated: responseCode:" + responseCode + " debugMessage:" + debugMessage);
            // OK verifies each purchase, a user cancel reports cancellation, and every other code
            // reports failure and finishes.
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    MCLogUtil.e(TAG, "GooglePay onPurchasesUpdated: BillingClient.BillingResponseCode.OK");
                    for (Purchase purchase : purchases) {
                        payServerVerify(purchase);
                    }
                    break;

                case BillingClient.BillingResponseCode.USER_CANCELED:
                    payCancelBackFinish("GooglePay onPurchasesUpdated: User canceled the purchase");
                    break;
                default:
                    payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay onPurchasesUpdated: responseCode:" + responseCode + " debugMessage:" + debugMessage));
                    break;

            }

        }
    };


    /**
     * Sends the purchase JSON and signature to MCZeusService; the reply arrives on handler with
     * what 135 carrying the Purchase or 136 carrying an error JSONObject.
     */
    private void payServerVerify(Purchase purchase) {
        String jsonPurchase = purchase.getOriginalJson();
        MCLogUtil.i(TAG, "GooglePay payServerVerify: " + jsonPurchase);
        try {
            JSONObject orderJson = new JSONObject(jsonPurchase);
            // optString gives an empty string when the purchase has no account id, so
            // developerPayload is always present in the sent JSON.
            orderJson.put("developerPayload", orderJson.optString("obfuscatedAccountId"));
            MCZeusService.googlePayVerify(orderJson.toString(), purchase.getSignature(), purchase, handler);
        } catch (JSONException e) {
            payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay payServerVerify: " + e.toString()));
            e.printStackTrace();
        }
    }


    // 135: server verify ok, 136: server verify failed
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes other than 135 and 136 are ignored and leave the activity open.
            switch (msg.what) {
                case 135:
                    Purchase purchase = (Purchase) (msg.obj);
                    if (purchase == null) {
                        payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("ServerVerify Fail: purchase is null."));
                    } else {
                        startGetPayResultDataConsume(purchase);
                    }

                    break;
                case 136:
                    // The server's error object is passed on unchanged as the failure result.
                    payFailBackFinish((JSONObject) msg.obj);
                    break;
            }
        }
    };


    /**
     * After server verification, subscriptions are acknowledged and one-time products consumed;
     * both answers meet in disposeSubsOrPayResult.
     */
    private void startGetPayResultDataConsume(Purchase purchase) {
        if (purchase == null) {
            payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay startGetPayResultDataConsume: purchase is null"));
            return;
        }

        if (isSubscription) {
            startAcknowledgePurchase(purchase);
        } else {
            startConsumePay(purchase);
        }

    }

    /**
     * Subscriptions are acknowledged rather than consumed; an empty string stands in for the token
     * in the shared result handler, where it is only logged.
     */
    public void startAcknowledgePurchase(Purchase purchase) {

        checkBillingAndRetry(new Callback() {
            @Override
            public void onSuccess() {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        disposeSubsOrPayResult(billingResult, "", purchase);
                    }
                });
            }
        });

    }

    /**
     * Consuming lets the same one-time product be bought again; the listener receives the consumed
     * token, which is only logged.
     */
    private void startConsumePay(Purchase purchase) {

        checkBillingAndRetry(new Callback() {
            @Override
            public void onSuccess() {
                billingClient.consumeAsync(
                        ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                disposeSubsOrPayResult(billingResult, purchaseToken, purchase);
                            }
                        });

            }
        });

    }


    /**
     * OK either resumes the pending purchase or finishes with success; any other code hands the
     * purchase data to payConsumeBack.
     */
    private void disposeSubsOrPayResult(BillingResult billingResult, String purchaseToken, Purchase purchase) {
        MCLogUtil.i(TAG, "GooglePay disposeSubsOrPayResult code = " + billingResult.getResponseCode() + " msg =" + billingResult.getDebugMessage() + " purchaseToken =" + purchaseToken);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Example: the query finds one unacknowledged in-app purchase, verification and
            // consume succeed, the flag is cleared and querySkuDetails opens the new purchase;
            // that purchase's later consume sees false and reports success.
            if (is_need_consume) {
                is_need_consume = false;
                querySkuDetails();
            } else {
                // finish() comes first and the success result is posted to the UI thread by
                // paySuccessBack.
                finish();
                paySuccessBack();
            }

        } else {
            payConsumeBack(purchase);
        }
    }

    /**
     * 消耗/确认失败时回传订单信息
     */
    private void payConsumeBack(Purchase purchase) {

        // Builds the failure payload from the purchase JSON, adding the public key, the order
        // number as orderId, and productId.
        String jsonPurchase = purchase.getOriginalJson();
        MCLogUtil.i(TAG, "GooglePay payConsumeBack: " + jsonPurchase);
        try {
            JSONObject jo = new JSONObject(jsonPurchase);
            jo.put("publicKey", base64EncodedPublicKey);
            jo.put("orderId", jo.optString("obfuscatedAccountId"));
            // Rewrites productId through optString, so a missing key becomes an empty string
            // instead of being absent.
            jo.put("productId", jo.optString("productId"));

            // The result is sent on the UI thread because this method runs inside a billing
            // callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MCChoosePayModel.sendPayResult(-3, jo.toString());
                }
            });
        } catch (JSONException e) {
            payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay payConsumeBack: " + "JSONException"));
            e.printStackTrace();
        }

        // Runs even when the JSON step failed, so the replaced product id is always cleared before
        // finishing.
        if (MCPayModel.Instance().order() != null) {
            MCPayModel.Instance().order().setOldPurchaseID(null);
        }

        finish();
    }


    /**
     * 订单是否已确认状态
     */
    private boolean isAcknowledgementStatus(List<Purchase> purchases) {
        // Returns false at the first unacknowledged purchase; an empty list returns true.
        for (Purchase purchase : purchases
        ) {
            if (!purchase.isAcknowledged()) {
                return false;
            }
        }
        return true;
    }


    /**
     * 支付-消除  成功回调
     */
    private void paySuccessBack() {

        // Does not finish the activity itself; disposeSubsOrPayResult calls finish() just before
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCChoosePayModel.sendPayResult(0, "Googlepay call success");
            }
        });

        if (MCPayModel.Instance().order() != null) {

            MCPayModel.Instance().order().setOldPurchaseID(null);
        }
    }

    /**
     * 支付-消除  失败回调
     */
    private void payFailBackFinish(JSONObject jo) {
        // Logs the error, posts it to the UI thread, clears the replaced product id and finishes
        // the activity.
        MCLogUtil.e(TAG, jo.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCChoosePayModel.sendPayResult(-1, jo.toString());
            }
        });

        if (MCPayModel.Instance().order() != null) {

            MCPayModel.Instance().order().setOldPurchaseID(null);
        }

        finish();
    }


    /**
     * Same sequence as payFailBackFinish but reports the cancel with its own code and a plain
     * message.
     */
    private void payCancelBackFinish(String msg) {
        MCLogUtil.e(TAG, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCChoosePayModel.sendPayResult(-4, msg);
            }
        });

        if (MCPayModel.Instance().order() != null) {
            MCPayModel.Instance().order().setOldPurchaseID(null);
        }

        finish();
    }

    /**
     * Matches only the first product id of each purchase against oldSku; returns null when the
     * list is null or nothing matches.
     */
    private Purchase getPurchase(List<Purchase> purchases, String oldSku) {
        if (purchases != null) {
            for (Purchase p : purchases) {
                if (oldSku.equals(p.getSkus().get(0))) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Reset to false by each checkBillingAndRetry call and set only by a successful setup.
     */
    private boolean isConnected = false;

    /**
     * Connection attempts for the current request; retry allows four before giving up.
     */
    private int tryCount = 0;
    /**
     * Only one request can wait for a connection; a new checkBillingAndRetry call replaces the
     * stored callback.
     */
    private Callback callback;

    /**
     * Reason and code of the last failed setup or disconnect, reported when the attempts run out;
     * a USER_CANCELED code turns the report into a cancel.
     */
    private String tryOverMsg = "GooglePay billingClient is not ready";

    private int code = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
    /**
     * Both outcomes call retry, which runs the stored callback when connected or starts another
     * connection attempt.
     */
    BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            MCLogUtil.i(TAG, "GooglePay onBillingSetupFinished code = " + billingResult.getResponseCode() + " msg =" + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                isConnected = true;
            } else {
                code = billingResult.getResponseCode();
                tryOverMsg = "GooglePay onBillingSetupFinished code = " + billingResult.getResponseCode() + " msg =" + billingResult.getDebugMessage();
            }
            retry();

        }


        @Override
        public void onBillingServiceDisconnected() {
            // A disconnect counts as a failed attempt and restores the default unavailable code.
            code = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
            tryOverMsg = "GooglePay mBillingClientStateListener callback to onBillingServiceDisconnected";
            retry();
        }
    };

    interface Callback {
        void onSuccess();
    }

    /**
     * Resets the counter and connection flag for every request; a ready client runs the callback
     * at once without touching the retry state.
     */
    private void checkBillingAndRetry(Callback back) {
        callback = back;
        isConnected = false;
        tryCount = 0;

        if (billingClient != null && billingClient.isReady()) {
            callback.onSuccess();
            return;
        }
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this).setListener(mPurchasesUpdatedListener).enablePendingPurchases().build();
        }
        retry();
    }

    private void retry() {
        // Post-increment lets tryCount values 0 to 3 through: four failed setups leave it at 4,
        // and the fifth call fails the test and reports. After a good setup isConnected
        // short-circuits the test, so the counter is not advanced.
        if (!isConnected && tryCount++ <= 3) {
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(this).setListener(mPurchasesUpdatedListener).enablePendingPurchases().build();
            }
            billingClient.startConnection(mBillingClientStateListener);
            return;
        }
        if (!isConnected) {
            if (code == BillingClient.BillingResponseCode.USER_CANCELED
            ) {
                payCancelBackFinish("User canceled");
            } else {
                payFailBackFinish(Pay.BILLING_CLIENT_NOT_READY.jsonWithMsg(tryOverMsg));
            }
            return;
        }
        // Reached only after a successful setup, running the request stored by the latest
        // checkBillingAndRetry call.
        callback.onSuccess();

    }


    /**
     * Activity-free recovery: builds a client on the SDK context, ignores purchase updates, and
     * once connected verifies and completes every unacknowledged in-app and subscription purchase;
     * results are only logged.
     */
    public static void recover() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Assigned to the static client, which the two static handlers below use to
                // consume or acknowledge; each call replaces it.
                client = BillingClient.newBuilder(MCApiFactoryControl.getInstance().getContext()).setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

                    }
                }).enablePendingPurchases().build();
                client.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        MCLogUtil.e("recover", "onBillingServiceDisconnected");
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        MCLogUtil.e("recover", "onBillingSetupFinished");

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        ) {
                            MCLogUtil.e("recover", "onBillingSetupFinished  OK");
                            // Both product types are queried with the same connected client; their
                            // answers are handled independently.
                            getOrder(BillingClient.SkuType.INAPP);
                            getOrder(BillingClient.SkuType.SUBS);
                        } else {
                            MCLogUtil.e("recover", "google service unavailable");
                        }

                    }
                });
            }
        }).start();
    }

    static BillingClient client;

    /**
     * Runs the purchase query for one product type and sends each unacknowledged purchase to
     * orderVerify; acknowledged ones are only logged.
     */
    private static void getOrder(String type) {
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                        MCLogUtil.d("recover", "find " + purchases.size() + " orders, their type is " + type);


                        for (Purchase purchase : purchases
                        ) {
                            if (!purchase.isAcknowledged()) {

                                orderVerify(purchase, type);


                            } else {
                                MCLogUtil.d("recover", "this order has been consumed.");
                            }
                        }
                    }
                }
        );
    }


    /**
     * Prepares the purchase JSON as payServerVerify does, but also passes an order bean whose only
     * set field is the subscription flag, and picks the reply handler by product type.
     */
    private static void orderVerify(Purchase purchase, String type) {
        String jsonPurchase = purchase.getOriginalJson();
        MCLogUtil.d("recover", "this order need consume: \n" + jsonPurchase);
        try {
            JSONObject orderJson = new JSONObject(jsonPurchase);
            orderJson.put("developerPayload", orderJson.optString("obfuscatedAccountId"));


            boolean isSubscription = type.equals(BillingClient.SkuType.SUBS) ? true : false;

            MCOrderInfoBean orderInfoBean = new MCOrderInfoBean();
            orderInfoBean.setIsSubscription(isSubscription ? "1" : "0");

            Handler handlerSubscription = subscriptionHandler;
            Handler handlerInApp = orderHandler;

            MCZeusService.googlePayVerify(orderJson.toString(), purchase.getSignature(), purchase, isSubscription ? handlerSubscription : handlerInApp, orderInfoBean);

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    /**
     * On 135 the verified in-app purchase is consumed with the static client; on 136 the failure
     * is only logged and the purchase stays pending.
     */
    private static final Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 135:
                    MCLogUtil.d("recover", "order verify success");

                    MCLogUtil.d("recover", "order start consume");
                    Purchase purchase = (Purchase) (msg.obj);
                    client.consumeAsync(
                            ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                    recoverOver(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
                                }
                            });

                    break;
                case 136:
                    MCLogUtil.e("recover", "ZeusServer return fail:");
                    break;
            }
        }
    };


    /**
     * On 135 the verified subscription is acknowledged with the static client; on 136 it is only
     * logged.
     */
    private static final Handler subscriptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 135:
                    MCLogUtil.d("recover", "order verify success");

                    MCLogUtil.d("recover", "order start consume");
                    Purchase purchase = (Purchase) (msg.obj);

                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    client.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            recoverOver(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
                        }
                    });


                    break;
                case 136:
                    MCLogUtil.e("recover", "ZeusServer return fail");

                    break;
            }
        }
    };


    /**
     * Only logs whether the consume or acknowledge step succeeded after verification.
     */
    private static void recoverOver(boolean b) {

        if (b) {
            MCLogUtil.d("recover", "Verify success, consume success");
        } else {
            MCLogUtil.d("recover", "Verify success, consume fail");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the connection only when ready; the client is dropped either way, so any later
        // request would build a new one.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        billingClient = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press reports a cancel and finishes the activity, then still passes the key event
        // on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            payCancelBackFinish("GooglePay onKeyDown: call cancel");
        }
        return super.onKeyDown(keyCode, event);
    }
}

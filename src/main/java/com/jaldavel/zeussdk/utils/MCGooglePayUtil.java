/*
 * Runs one Google Play Billing purchase check for the current order, from connecting to server
 * verification, and reports the outcome through MCChoosePayModel.sendPayResult. Construction
 * connects a BillingClient. Once setup succeeds, owned purchases of the order's product type are
 * queried. Those purchases, and any delivered to the purchase listener, are acknowledged if the
 * order is a subscription and consumed otherwise. Each purchase that clears that step is sent with
 * its signature to MCZeusService, and the handler turns the reply into success or failure. The
 * order in MCPayModel is shared state: its isSubscription value "1" picks the subscription path
 * throughout, and every terminal report clears its old purchase ID.
 */
package com.jaldavel.zeussdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.model.MCChoosePayModel;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MCGooglePayUtil {
    private final String TAG = "MCGooglePayUtil";
    /**
     * Created in startGooglePay and set to null by onDestroy. The callbacks test it for null, so
     * work that arrives after teardown reports a failure instead of touching a closed client.
     */
    private BillingClient billingClient;
    /**
     * Taken from MCApiFactoryControl at construction and used only as the context for the
     * BillingClient builder.
     */
    private final Activity activity;

    /**
     * Each argument is checked only for emptiness; each empty one is logged and reported as a -1
     * result.
     */
    public MCGooglePayUtil(String base64, String orderId, String purchase_id) {
        activity = MCApiFactoryControl.getInstance().getContext();
        if (MCTextUtil.isEmpty(purchase_id)) {
            MCLogUtil.e(TAG, "GooglePay purchaseId is null");
            payFailBackFinish("GooglePay purchaseId is null");
        }
        if (MCTextUtil.isEmpty(base64)) {
            MCLogUtil.e(TAG, "GooglePay base64Key is null");
            payFailBackFinish("GooglePay base64Key is null");
        }
        if (MCTextUtil.isEmpty(orderId)) {
            MCLogUtil.e(TAG, "GooglePay orderNo is null");
            payFailBackFinish("GooglePay orderNo is null");
        }
        // Field initializers for the listeners and the handler run before this constructor body,
        // so startGooglePay hands non-null listeners to the client.
        startGooglePay();
    }

    private void startGooglePay() {
        // The connection result arrives asynchronously in mBillingClientStateListener, which
        // drives the rest of the flow.
        billingClient = BillingClient.newBuilder(activity).setListener(mPurchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(mBillingClientStateListener);
    }

    PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult == null) {
                payFailBackFinish("GooglePay onPurchasesUpdated: billingResult is null");
                return;
            }
            int code = billingResult.getResponseCode();
            String msg = billingResult.getDebugMessage();
            MCLogUtil.i(TAG, "GooglePay onPurchasesUpdated: responseCode:" + code + " debugMessage:" + msg);
            // Codes 0 and 1 are BillingResponseCode.OK and USER_CANCELED; any other code is
            // reported with its debug message.
            switch (code) {
                case 0: {
                    // A successful update carries the new purchases, which go straight to
                    // acknowledge or consume without the owned-purchases query.
                    startGetPayResultDataConsume(purchases);
                    break;
                }
                case 1: {
                    payFailBackFinish("GooglePay onPurchasesUpdated: User canceled the purchase");
                    break;
                }
                default: {
                    payFailBackFinish("GooglePay onPurchasesUpdated: responseCode:" + code + " debugMessage:" + msg);
                    break;
                }
            }
        }
    };

    BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {//设置Google play 通知观察者
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            //Google play 连接状态
            if (billingClient != null && billingResult != null) {
                int resultCode = billingResult.getResponseCode();//通知结果值
                String debugMessage = billingResult.getDebugMessage();
                MCLogUtil.i(TAG, "GooglePay onBillingSetupFinished: " + resultCode + " " + debugMessage);
                if (resultCode == 0) {
                    if (MCPayModel.Instance().order() != null) {
                        // A subscription order also needs the SUBSCRIPTIONS feature on this
                        // device; one-time products skip that check.
                        if (MCPayModel.Instance().order().getIsSubscription().equals("1")) {
                            if (!isFeatureSupported()) {
                                payFailBackFinish("GooglePay onBillingSetupFinished: " + resultCode + " " + debugMessage);
                                return;
                            }
                        }

                        if (billingClient != null && !billingClient.isReady()) {
                            payFailBackFinish("GooglePay onBillingSetupFinished: queryPurchases BillingClient is not ready");
                            return;
                        }
                        // Asks Play for purchases still held for this order's product type, so
                        // that unacknowledged ones are picked up and processed.
                        startQueryPurchases();//查询未被消耗的商品
                    } else {
                        payOrderIsNullFinish();
                    }
                } else {
                    //google play 连接失败
                    payFailBackFinish("GooglePay onBillingSetupFinished: " + resultCode + " " + debugMessage);
                }
            } else {
                payFailBackFinish("GooglePay onBillingSetupFinished: billingClient billingResult is null");
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Retries with the same listener while the client exists and is not ready; a
            // successful retry rejoins the flow at onBillingSetupFinished.
            if (billingClient != null && !billingClient.isReady()) {
                billingClient.startConnection(mBillingClientStateListener);
            } else {
                payFailBackFinish("GooglePay onBillingServiceDisconnected: billingClient is null not ready");
            }
        }
    };

    private void startQueryPurchases() {
        if (billingClient != null && billingClient.isReady()) {
            if (MCPayModel.Instance().order() != null) {
                // The queried product type must match the order: SUBS for isSubscription "1",
                // INAPP for anything else.
                if (MCPayModel.Instance().order().getIsSubscription().equals("1")) {
                    MCLogUtil.i(TAG, "GooglePay startQueryPurchases: queryPurchases: SUBS");
                    billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, mPurchasesResponseListener);
                } else {
                    MCLogUtil.i(TAG, "GooglePay startQueryPurchases: queryPurchases: INAPP");
                    billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, mPurchasesResponseListener);
                }
            } else {
                payOrderIsNullFinish();
            }
        } else {
            payFailBackFinish("GooglePay startQueryPurchases billingClient is null not ready");
        }
    }

    PurchasesResponseListener mPurchasesResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
            if (billingResult != null && purchasesList != null) {
                // If every owned purchase is already acknowledged, including when the list is
                // empty, this listener sends no result and takes no further step.
                boolean isAcknowledged = isAcknowledgementStatus(purchasesList);
                MCLogUtil.i(TAG, "GooglePay onQueryPurchasesResponse: isAcknowledged " + isAcknowledged);
                if (!isAcknowledged) {//未处理过  继续处理
                    // Once any single entry is unacknowledged, the whole list is processed,
                    // acknowledged entries included.
                    startGetPayResultDataConsume(purchasesList);
                }
            } else {
                payFailBackFinish("GooglePay onQueryPurchasesResponse: billingResult purchasesList is null");
            }
        }
    };

    private void startGetPayResultDataConsume(List<Purchase> purchases) {
        if (purchases == null || purchases.size() == 0) {
            payFailBackFinish("GooglePay startGetPayResultDataConsume: purchase is null");
            return;
        }
        // Acknowledging leaves a subscription owned, while consuming a one-time product lets it be
        // bought again.
        if (MCPayModel.Instance().order().getIsSubscription().equals("1")) {
            startAcknowledgePurchase(purchases);
        } else {
            startConsumePay(purchases);
        }
    }

    /*
     * 处理订阅
     * */
    public void startAcknowledgePurchase(List<Purchase> purchases) {
        if (billingClient != null) {
            // One asynchronous request per purchase, so two purchases give two
            // disposeSubsOrPayResult calls, each ending in its own verification or result.
            for (Purchase purchaseTemp : purchases) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseTemp.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // The acknowledge callback carries no token, so an empty string is passed;
                        // it appears only in the log line.
                        disposeSubsOrPayResult(billingResult, "", purchaseTemp);
                    }
                });
            }
        } else {
            payFailBackFinish("googlepay billingClient acknowledgePurchase is null !");
        }
    }

    /*
     * 处理消耗性商品
     * */
    private void startConsumePay(List<Purchase> purchases) {
        if (billingClient != null) {
            MCLogUtil.i(TAG, "GooglePay startConsumePay purchases:" + purchases.size());
            // Each consume callback captures its own purchaseTemp, so verification gets the full
            // Purchase rather than just the returned token.
            for (Purchase purchaseTemp : purchases) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseTemp.getPurchaseToken())
                                .build();
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        disposeSubsOrPayResult(billingResult, purchaseToken, purchaseTemp);
                    }
                });
            }
        } else {
            payFailBackFinish("GooglePay startConsumePay billingClient is null");
        }
    }

    private void disposeSubsOrPayResult(BillingResult billingResult, String purchaseToken, Purchase purchaseTemp) {
        if (billingClient != null && billingResult != null) {
            MCLogUtil.i(TAG, "GooglePay disposeSubsOrPayResult code = " + billingResult.getResponseCode() + " msg =" + billingResult.getDebugMessage() + " purchaseToken =" + purchaseToken);
            // Only OK moves on to server verification; any other code sends the raw purchase JSON
            // with result -2 instead of -1.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                payServerVerify(purchaseTemp);//消耗成功开始服务器验证
            } else {
                payConsumeBack(purchaseTemp);//消耗失败
            }
        } else {
            payFailBackFinish("GooglePay disposeSubsOrPayResult billingResult billingResult  purchaseToken is null");
        }
    }

    private void payServerVerify(Purchase purchase) {
        String googleRes = purchase.getOriginalJson();
        MCLogUtil.i(TAG, "GooglePay payServerVerify: " + googleRes);
        try {
            JSONObject jsonObject = new JSONObject(googleRes);
            jsonObject.put("developerPayload", jsonObject.optString("obfuscatedAccountId"));
            MCZeusService.googlePayVerify(jsonObject.toString(), purchase.getSignature(), purchase, handler);
        } catch (JSONException e) {
            payFailBackFinish("GooglePay payServerVerify: " + e.toString());
            e.printStackTrace();
        }
    }

    private void payConsumeBack(Purchase purchase) {
        String googleRes = purchase.getOriginalJson();
        MCLogUtil.i(TAG, "GooglePay payConsumeBack: " + googleRes);
        try {
            JSONObject object = new JSONObject();
            // The purchase JSON is wrapped as a string under "result" and sent with code -2.
            object.put("result", googleRes);
            MCChoosePayModel.sendPayResult(-2, object.toString());
        } catch (JSONException e) {
            payFailBackFinish("GooglePay payConsumeBack: JSONException");
            e.printStackTrace();
        }
        if (MCPayModel.Instance().order() != null) {
            MCPayModel.Instance().order().setOldPurchaseID(null);
        }
        onDestroy();
    }

    private void payOrderIsNullFinish() {
        MCLogUtil.e(TAG, "GooglePay order is null");
        payFailBackFinish("GooglePay order is null");
    }

    /**
     * Shared failure exit: it logs, reports -1 with the message, clears the order's old purchase
     * ID and closes the client, so later callbacks find billingClient null.
     */
    private void payFailBackFinish(String msg) {
        MCLogUtil.e(TAG, msg);
        MCChoosePayModel.sendPayResult(-1, msg);
        if (MCPayModel.Instance().order() != null) {
            MCPayModel.Instance().order().setOldPurchaseID(null);
        }
        onDestroy();
    }

    /**
     * Reports code 0 but leaves the connection open; the handler closes it right after.
     */
    private void paySuccessBack() {
        MCChoosePayModel.sendPayResult(0, "Googlepay call success");
        if (MCPayModel.Instance().order() != null) {
            MCPayModel.Instance().order().setOldPurchaseID(null);
        }
    }

    /**
     * Returns false at the first unacknowledged purchase; an empty list returns true.
     */
    private boolean isAcknowledgementStatus(List<Purchase> purchasesList) {
        for (Purchase purchase : purchasesList) {
            final boolean acknowledged = purchase.isAcknowledged();
            if (!acknowledged) {
                return false;
            }
        }
        return true;
    }


    private boolean isFeatureSupported() {
        if (billingClient != null) {
            BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
            // Only OK counts as supported; any other response code is treated as unsupported.
            return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        }
        return false;
    }

    private void onDestroy() {
        // endConnection is skipped for a client that is not ready, but the reference is dropped
        // either way, so the billing calls here all fail after this point.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        billingClient = null;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so that
     * thread must have a looper and verification replies run on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 135: // server verification succeeded
                    paySuccessBack();
                    onDestroy();
                    break;
                case 136: // server verification failed
                    // msg.obj carries the failure text and must be non-null here.
                    payFailBackFinish(msg.obj.toString());
                    break;
            }
        }
    };
}

/*
 * Runs two Play Billing operations and reports their outcomes to the game. A product-details query
 * uses the client GoogleBillingManager already holds and passes its results to a
 * GoogleBillingListener. A connection check asks GoogleBillingManager to create a client, reports
 * the setup result and ends the connection. Every report is a {"code", "msg"} JSON passed to an
 * MCCallbackBean callback on the UI thread of the activity MCApiFactoryControl stores.
 */
package com.jaldavel.zeussdk.googlepay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing queries on the client GoogleBillingManager holds.
 */
public class GoogleBillHelper {
    private static final String TAG = "GoogleBillHelper";

    /**
     * Asks for the details of skuList, all of productType ("inapp" or "subs"), on the connected
     * client. The listener gets the details on success; a failed query is reported to the product
     * detail callback with 10031 and {"code", "msg"}.
     */
    public void onQuerySkuDetailsAsync(final GoogleBillingListener listener, String productType, String[] skuList) {
        // Without a client nothing is queried, and neither the listener nor any callback hears of
        // it, so the client must already exist.
        BillingClient billingClient = GoogleBillingManager.getInstance().getBillingClient();
        if (billingClient == null) {
            MCLogUtil.e(TAG, "onQuerySkuDetailsAsync: billing client is null");
            return;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Each id becomes one product of the same type; for example, two ids with "subs" give a
        // list of two subscription products in one request.
        for (String sku : skuList) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                MCLogUtil.i(TAG, "onProductDetailsResponse code:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A null details list is replaced by an empty one, so the listener never
                    // receives null.
                    listener.onProductDetailsSus(productDetailsList == null ? new ArrayList<ProductDetails>() : productDetailsList);
                } else {
                    // Failures skip the listener; the Billing response code and debug message
                    // become the JSON's code and msg.
                    report(false, MCCallbackBean.getInstance().getProductDetialCallback(), MCConstant.UNITY_CALLBACK_PRODUCT_DETIAL_CODE, billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Connects to Google Play billing and reports to the check pay callback with 10039 whether it
     * could ({"code", "msg"}); the connection is closed again afterwards.
     */
    public void isGoogleConnected() {
        GoogleBillingManager.getInstance().createClient(MCApiFactoryControl.getInstance().getContext(), new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only response code OK counts as connected; every other code is reported through
                // the fail path.
                boolean ok = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                report(ok, MCCallbackBean.getInstance().getCheckPayCallback(), MCConstant.UNITY_CALLBACK_CHECKPAY_CODE, billingResult.getResponseCode(), billingResult.getDebugMessage());
                // Runs for both outcomes, after the report has been queued.
                GoogleBillingManager.getInstance().endConn();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is reported as a failure with code -1 and does not call endConn.
                report(false, MCCallbackBean.getInstance().getCheckPayCallback(), MCConstant.UNITY_CALLBACK_CHECKPAY_CODE, -1, "the billingService was disconnected");
            }
        });
    }

    /**
     * Reports on the UI thread of the stored activity, as MCApiFactoryControl does for billing
     * results.
     */
    private void report(final boolean success, final MCCommonCallback callback, final int apiId, int code, String msg) {
        // A JSONException while filling the object is only printed, so the report may carry fewer
        // fields.
        final JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Activity activity = MCApiFactoryControl.getInstance().getContext();
        // The JSON is built on the calling thread; only the success or fail dispatch is posted to
        // the UI thread, and the success flag decides which one runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    MCCallbackBean.success(callback, apiId, json.toString());
                } else {
                    MCCallbackBean.fail(callback, apiId, json.toString());
                }
            }
        });
    }
}

/*
 * Callback interface for Google Play Billing events: purchase updates forwarded by the manager,
 * product detail results and consume completions. Every method has an empty default body, so
 * implementers override only what they need.
 */
package com.jaldavel.zeussdk.googlepay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface GoogleBillingListener {

    /**
     * 添加回调
     * @param billingResult
     * @param purchases
     */
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases){

    }

    /**
     * 主动查询返回信息
     * @param productDetailsList
     */
    default void onProductDetailsSus(List<ProductDetails> productDetailsList){

    }

    default void onConsumeSus(String purchaseToken){

    }

}

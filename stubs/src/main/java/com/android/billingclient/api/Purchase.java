// Stand-in for Google Play Billing's Purchase: the store's purchase JSON and signature, read as the SDK reads them.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final String purchaseToken;
    private final String productId;
    private boolean acknowledged;

    /** The JSON carries orderId, packageName, productId, purchaseTime, purchaseState, purchaseToken, acknowledged, obfuscatedAccountId. */
    public Purchase(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.originalJson = originalJson;
        this.signature = signature;
        this.purchaseToken = json.optString("purchaseToken");
        this.productId = json.optString("productId");
        this.acknowledged = json.optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Only the productId field is read; Play Billing also reads a productIds array.
     */
    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(productId);
        return skus;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void setAcknowledged() {
        acknowledged = true;
    }
}

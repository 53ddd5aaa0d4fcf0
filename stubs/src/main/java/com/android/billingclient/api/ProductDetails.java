// Stand-in for Google Play Billing's ProductDetails: made-up but fixed details (title, price) worked out from the product id and type.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds a product from only its id and type instead of parsing the store's JSON as Play Billing
 * does. The price comes from the id's hash, and a subscription gets one monthly offer whose token
 * is "offer-" plus the id.
 */
public class ProductDetails {
    // The product's JSON text; the SDK reads it through Gson under this field name.
    private final String zza;
    private final String productId;
    private final String productType;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        // The same id always gets the same price: 0.99 to 9.99 USD.
        long cents = 99 + 100 * Math.floorMod(productId.hashCode(), 10);
        String formattedPrice = String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100);
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId);
            json.put("type", productType);
            json.put("title", productId);
            json.put("description", productId + " (" + productType + ")");
            json.put("formattedPrice", formattedPrice);
            json.put("priceAmountMicros", cents * 10000);
            json.put("priceCurrencyCode", "USD");
            if (BillingClient.ProductType.SUBS.equals(productType)) {
                subscriptionOfferDetails = new ArrayList<>();
                subscriptionOfferDetails.add(new SubscriptionOfferDetails("offer-" + productId));
                JSONArray offers = new JSONArray();
                offers.put(new JSONObject().put("offerToken", "offer-" + productId).put("billingPeriod", "P1M"));
                json.put("subscriptionOfferDetails", offers);
            } else {
                subscriptionOfferDetails = null;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        zza = json.toString();
    }

    public String getProductType() {
        return productType;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    /**
     * Package-private here, while Play Billing's getProductId is public.
     */
    String getProductId() {
        return productId;
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}

/*
 * Mutable pair of a googleKey string and an order id, both null until their setters are called.
 */
package com.jaldavel.zeussdk.bean;

public class MCPayGooglePayBean {
    private String googleKey;
    private String orderId;

    public String getGoogleKey() {
        return googleKey;
    }

    public void setGoogleKey(String google_key) {
        this.googleKey = google_key;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String order_id) {
        this.orderId = order_id;
    }
}

package com.jaldavel.zeussdk.callback;

/**
 * Result of a payment (Google Play, Alipay or WeChat Pay) or of consuming a purchase.
 */
public interface MCPayCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onPayResult(int ret, String callbackMethodName, String msg);
}

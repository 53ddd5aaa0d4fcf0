package com.jaldavel.zeussdk.callback;

/**
 * A push message received through Firebase Cloud Messaging.
 */
public interface MCFCMMsgCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onMessageReceived(int ret, String callbackMethodName, String msg);
}

package com.jaldavel.zeussdk.callback;

/**
 * The Firebase Cloud Messaging token of the logged-in user.
 */
public interface MCFCMTokenCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onNewToken(int ret, String callbackMethodName, String msg);
}

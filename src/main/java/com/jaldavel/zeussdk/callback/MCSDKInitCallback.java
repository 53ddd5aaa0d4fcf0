package com.jaldavel.zeussdk.callback;

/**
 * Result of SDK init.
 */
public interface MCSDKInitCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onInitFinishResult(int ret, String callbackMethodName, String msg);
}

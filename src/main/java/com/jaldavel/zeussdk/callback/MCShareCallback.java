package com.jaldavel.zeussdk.callback;

/**
 * Result of a share.
 */
public interface MCShareCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onShareResult(int ret, String callbackMethodName, String msg);
}

package com.jaldavel.zeussdk.callback;

/**
 * Result reported when the personal centre closes.
 */
public interface MCUserCenterCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onUserCenterResult(int ret, String callbackMethodName, String msg);
}

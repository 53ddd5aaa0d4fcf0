package com.jaldavel.zeussdk.callback;

/**
 * Result of a logout.
 */
public interface MCLogoutCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onLogoutResult(int ret, String callbackMethodName, String msg);
}

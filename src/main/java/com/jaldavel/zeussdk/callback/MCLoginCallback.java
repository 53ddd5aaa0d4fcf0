package com.jaldavel.zeussdk.callback;

/**
 * Result of a login, whichever way it was started.
 */
public interface MCLoginCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onUserLoginResult(int ret, String callbackMethodName, String msg);
}

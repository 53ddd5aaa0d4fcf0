package com.jaldavel.zeussdk.callback;

/**
 * Result of binding or unbinding a third-party account.
 */
public interface MCBindAccountCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onBindAccountResult(int ret, String callbackMethodName, String msg);
}

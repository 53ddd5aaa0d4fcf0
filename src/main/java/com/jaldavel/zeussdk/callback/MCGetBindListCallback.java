package com.jaldavel.zeussdk.callback;

/**
 * The list of third-party accounts bound to the user.
 */
public interface MCGetBindListCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onGetBindListResult(int ret, String callbackMethodName, String msg);
}

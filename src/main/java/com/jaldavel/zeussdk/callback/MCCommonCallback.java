package com.jaldavel.zeussdk.callback;

/**
 * Result of an SDK call: ret is 1 success, 0 fail, 2 cancel; msg is the result text, usually JSON.
 */
public interface MCCommonCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onResult(int ret, String callbackMethodName, String msg);
}

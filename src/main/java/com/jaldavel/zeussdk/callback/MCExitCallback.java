package com.jaldavel.zeussdk.callback;

/**
 * Result of the exit dialog.
 */
public interface MCExitCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onExitFinishResult(int ret, String callbackMethodName, String msg);
}

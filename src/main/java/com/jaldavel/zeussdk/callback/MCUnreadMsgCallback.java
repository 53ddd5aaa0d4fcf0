package com.jaldavel.zeussdk.callback;

/**
 * Whether customer service has unread messages for the user.
 */
public interface MCUnreadMsgCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onUnreadMsgResult(int ret, String callbackMethodName, String msg);
}

package com.jaldavel.zeussdk.callback;

/**
 * Result of uploading the player's role.
 */
public interface MCUploadRoleCallBack {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onUploadCompleteResult(int ret, String callbackMethodName, String msg);
}

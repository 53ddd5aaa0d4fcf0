package com.jaldavel.zeussdk.callback;

/**
 * The nickname the user entered on the personal centre.
 */
public interface MCUpdateNikeNameCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onUpdateNikeNameResult(String str);
}

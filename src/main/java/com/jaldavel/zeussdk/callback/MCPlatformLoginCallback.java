package com.jaldavel.zeussdk.callback;

/**
 * Account chosen on the platform login dialog; the login screen logs in with it.
 */
public interface MCPlatformLoginCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onPlatformLoginResult(String string);
}

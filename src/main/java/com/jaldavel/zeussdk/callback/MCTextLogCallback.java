package com.jaldavel.zeussdk.callback;

/**
 * Receives a log line for each network request: a title, the request URL and the raw response.
 */
public interface MCTextLogCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onLogResult(String title, String name, String result);
}

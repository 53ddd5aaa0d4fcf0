package com.jaldavel.zeussdk.callback;

/**
 * Result of the questionnaire.
 */
public interface MCQuestionnireCallback {
    /**
     * A single method, so a lambda or a host proxy can implement it.
     */
    void onResult(int ret, String callbackMethodName, String msg);
}

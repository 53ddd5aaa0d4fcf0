/*
 * Contract for sending a survey code and reporting its success or failure.
 */
package com.jaldavel.zeussdk.interfae;

public interface MCQuestionInterface {
    public void send(String code);
    public void onSuccess(Object respondent);
    public void onFail(Object error);
}

// Stand-in for the SurveyMonkey Android SDK's error (not rebuilt): why a survey gave no answer.
package com.surveymonkey.surveymonkeyandroidsdk.utils;

import java.io.Serializable;

public class SMError implements Serializable {
    public enum ErrorType {
        ERROR_CODE_USER_CANCELED
    }

    private final String domain;
    private final ErrorType errorType;
    private final Exception exception;
    private final String description;

    public SMError(String domain, ErrorType errorType, Exception exception, String description) {
        this.domain = domain;
        this.errorType = errorType;
        this.exception = exception;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return domain + " " + errorType + ": " + description;
    }
}

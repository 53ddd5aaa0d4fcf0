// Stand-in for the LINE SDK's LineApiError: the message of a failed LINE call (empty after a success).
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

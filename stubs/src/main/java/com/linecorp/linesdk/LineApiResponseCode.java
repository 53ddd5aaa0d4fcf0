// Stand-in for the LINE SDK's LineApiResponseCode: how a LINE call ended.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    SERVER_ERROR,
    NETWORK_ERROR,
    AUTHENTICATION_AGENT_ERROR,
    INTERNAL_ERROR
}

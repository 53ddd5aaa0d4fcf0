// Stand-in for the Adjust SDK's log level (small working replacement).
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only VERBOSE of the SDK's levels.
     */
    VERBOSE
}

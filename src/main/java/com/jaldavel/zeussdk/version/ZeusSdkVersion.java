/*
 * Version string that getRequestParamString sends as sdk_version in signed requests.
 */
package com.jaldavel.zeussdk.version;

public class ZeusSdkVersion {
    public static final String SDK_VERSION = "2.5.1-patch4";
}

/*
 * Static wrappers that send debug, error, warning and info messages to Android's Log under the
 * shared tag "BasicSDK".
 */
package com.meldelix.basic.core;

import android.util.Log;

/**
 * @description debugger回传
 */
public class BasicSDKLog {
    public static final String TAG = "BasicSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

}

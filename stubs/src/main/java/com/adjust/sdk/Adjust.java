// Stand-in for the Adjust SDK (small working replacement): logs each call with its values and keeps one line per call for tests.
package com.adjust.sdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    private static final String TAG = "Adjust";
    /** One line per call, e.g. "trackEvent token=abc revenue=0.99 USD"; tests read and clear it. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void onCreate(AdjustConfig config) {
        record("onCreate " + config);
    }

    public static void trackEvent(AdjustEvent event) {
        record("trackEvent " + event);
    }

    public static void onResume() {
        record("onResume");
    }

    public static void onPause() {
        record("onPause");
    }

    private static void record(String line) {
        Log.i(TAG, line);
        events.add(line);
    }
}

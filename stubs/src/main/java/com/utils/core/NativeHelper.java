// Stand-in for the outside native helper library (not rebuilt): init only keeps the activity it is given.
package com.utils.core;

import android.app.Activity;

public class NativeHelper {

    public static Activity activity;

    public static void init(Activity activity) {
        NativeHelper.activity = activity;
    }
}

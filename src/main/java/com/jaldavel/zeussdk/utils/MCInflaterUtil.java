package com.jaldavel.zeussdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's own resources (the SDK's resources are merged into the
 * app, so they live under the app's package). A name that is not there gives 0.
 */
public class MCInflaterUtil {

    /**
     * type is the resource type, e.g. "string", "id", "layout", "drawable" or "style".
     */
    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier takes name, type, package in that order, which differs from this method's
        // parameter order; it returns 0 when nothing matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    /**
     * View id by name, for findViewById.
     */
    public static int getControl(Context context, String name) {
        return getIdByName(context, "id", name);
    }
}

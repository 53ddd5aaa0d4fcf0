// Stand-in for the AppLovin SDK's privacy settings (not rebuilt): keeps the flags it is given, readable by tests.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Keeps each flag in a static field for this process only, and every Context argument is ignored.
 */
public class AppLovinPrivacySettings {
    private static final String TAG = "AppLovinPrivacySettings";
    private static boolean ageRestrictedUser;
    private static boolean hasUserConsent;
    private static boolean doNotSell;

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        Log.i(TAG, "setIsAgeRestrictedUser " + isAgeRestrictedUser);
        ageRestrictedUser = isAgeRestrictedUser;
    }

    public static void setHasUserConsent(boolean isConsent, Context context) {
        Log.i(TAG, "setHasUserConsent " + isConsent);
        hasUserConsent = isConsent;
    }

    public static void setDoNotSell(boolean isDoNotSell, Context context) {
        Log.i(TAG, "setDoNotSell " + isDoNotSell);
        doNotSell = isDoNotSell;
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return ageRestrictedUser;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }

    public static boolean isDoNotSell(Context context) {
        return doNotSell;
    }
}

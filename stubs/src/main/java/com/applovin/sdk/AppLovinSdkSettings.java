// Stand-in for the AppLovin SDK's settings (not rebuilt): logs the logging flag it is given.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean verboseLogging) {
        Log.i("AppLovinSdkSettings", "setVerboseLogging " + verboseLogging);
    }
}

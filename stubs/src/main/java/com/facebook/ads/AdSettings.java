// Stand-in for the Facebook Audience Network SDK's AdSettings (not rebuilt): keeps the data processing options it is given.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
    private static final String TAG = "AdSettings";
    private static String[] dataProcessingOptions = new String[]{};
    private static int country;
    private static int state;

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    /**
     * Only logs and stores these values, while the Audience Network SDK also applies them to the
     * ad requests that follow.
     */
    public static void setDataProcessingOptions(String[] options, int countryCode, int stateCode) {
        Log.i(TAG, "setDataProcessingOptions " + Arrays.toString(options) + " country:" + countryCode + " state:" + stateCode);
        dataProcessingOptions = options;
        country = countryCode;
        state = stateCode;
    }

    public static String[] getDataProcessingOptions() {
        return dataProcessingOptions;
    }

    public static int getDataProcessingCountry() {
        return country;
    }

    public static int getDataProcessingState() {
        return state;
    }
}

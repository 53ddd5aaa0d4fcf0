package com.jaldavel.zeussdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Facts about the device that requests and the game ask for.
 */
public class MCDeviceUtil {
    private static final String TAG = "MCDeviceUtil";
    private static final String PREFS = "mc_device";
    private static final String KEY_DEVICE_ID = "device_id";

    /** Set by detectEmulator; an emulator gets no device-bound account. */
    public static boolean isEmulator = false;

    private static MCDeviceUtil instance;

    private MCDeviceUtil() {
    }

    public static MCDeviceUtil getInstance() {
        if (instance == null) {
            instance = new MCDeviceUtil();
        }
        return instance;
    }

    /**
     * Decides from the build properties whether this runs on an emulator.
     */
    public static void detectEmulator(Context context) {
        // One match is enough. These are substring tests, so, for example, a PRODUCT with "sdk"
        // anywhere in it counts.
        isEmulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        MCLogUtil.i(TAG, "detectEmulator isEmulator:" + isEmulator);
    }

    /**
     * The name of the mobile network operator, "" when there is none.
     */
    public String getNetOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getNetworkOperatorName() == null) {
            return "";
        }
        return tm.getNetworkOperatorName();
    }

    /**
     * "WIFI", "MOBILE", another network type's name, or "NONE" when not connected.
     */
    public String getNetMode(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, no active network, or a network that is not connected yet all
        // read as "NONE".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // Other types return the system's own name for that type.
        return info.getTypeName();
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Screen size in pixels, as "width*height".
     */
    public String getResolution(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width first, e.g. "1080*1920"; the numbers follow the display metrics at call time, so
        // rotating the device can swap them.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * The Android ID; where the system gives none, an id made once and kept in this app's
     * preferences.
     */
    public String getDeviceID(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!MCStringUtil.isEmptyStr(id)) {
            return id;
        }
        // The fallback id lives in this app's preferences, so clearing app data or reinstalling
        // gives a new one.
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the new id is returned at once without waiting.
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * The device facts above as one JSON object.
     */
    public String getDeviceDetail(Activity activity) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", getPhoneModel());
            json.put("os", getOS());
            json.put("resolution", getResolution(activity));
            json.put("net_mode", getNetMode(activity));
            json.put("net_operator", getNetOperator(activity));
            json.put("device_id", getDeviceID(activity));
            json.put("emulator", isEmulator);
        } catch (JSONException e) {
            // If a put fails, the keys added before it stay and that partial object is returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}

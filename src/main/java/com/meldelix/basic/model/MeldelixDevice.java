/*
 * Reads device facts through a Context given at construction: a JSON description of hardware, OS
 * and carrier, whether a network is connected, the IMEI and ANDROID_ID. Each method asks the
 * system again on every call, and nothing is cached.
 */
package com.meldelix.basic.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meldelix.basic.core.BasicSDKLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */
public class MeldelixDevice {

	public Context context;

	public MeldelixDevice(Context context) {
		this.context = context;
	}

	/**
	 * 品牌、型号、系统版本及运营商，JSON 字符串
	 */
	public String getDeviceDetail() {
		JSONObject json = new JSONObject();
		try {
			json.put("brand", Build.BRAND);
			json.put("model", Build.MODEL);
			json.put("manufacturer", Build.MANUFACTURER);
			json.put("system_version", Build.VERSION.RELEASE);
			// sdk_int goes in as a number, unlike the string fields around it.
			json.put("sdk_int", Build.VERSION.SDK_INT);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// With no telephony service the operator key is still present, holding an empty
			// string.
			json.put("operator", tm != null ? tm.getNetworkOperatorName() : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 是否有可用网络
	 */
	public boolean getNetworkStatus() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		// No active network and a network that is not yet connected both count as offline.
		return info != null && info.isConnected();
	}

	/**
	 * IMEI：需要 READ_PHONE_STATE，Android 10 起普通应用取不到，此时返回空串
	 */
	public String getIMEI(Context context) {
		// Uses the context argument, not the field. A null device id and a denied permission both
		// end as an empty string.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm != null ? tm.getDeviceId() : null;
			return imei != null ? imei : "";
		} catch (SecurityException e) {
			BasicSDKLog.e("getIMEI denied: " + e.getMessage());
			return "";
		}
	}

	/**
	 * 本机唯一标识（ANDROID_ID）
	 */
	public String getDeviceID() {
		// Reads the setting afresh on each call, with no fallback value.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

}

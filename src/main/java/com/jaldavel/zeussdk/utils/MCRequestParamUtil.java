/*
 * Turns a map of request parameters into the strings the SDK sends. getRequestParamString adds
 * version and platform keys and sorts the entries by key. It then adds a sign computed from the
 * joined keys and values plus getMCHKEY(), and returns the JSON encoded by MCBase64.
 * sendCallbackRequestParamriginalString signs the same way, but reports the signed JSON, the
 * request URL and the pre-sign string to a Handler and to MCCallbackBean instead of returning
 * them. getRequestParamPlainString only copies the map into JSON. All three write sdk_version into
 * the caller's map when it is non-empty, so the caller's map is changed.
 */
package com.jaldavel.zeussdk.utils;

import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCBase64;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.version.ZeusSdkVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the signed request parameters for the SDK interfaces
 */
public class MCRequestParamUtil {
	private static final String TAG = "MCRequestParamUtil";

	/**
	 * Sorts the parameters by key, signs them and packs the result as base64
	 * @param param
	 * @return
	 */
	public static String getRequestParamString(Map<String, String> param) {
		// A null or empty map gives an empty string, and the map is not touched.
		if (param == null || param.size() < 1)
			return "";
		param.put("sdk_version", ZeusSdkVersion.SDK_VERSION);
		param.put("platform", "android");

		/********* start sort for key ************/
		List<Map.Entry<String, String>> _list = new ArrayList<Map.Entry<String, String>>(param.entrySet());
		// Keys are ordered with String.compareTo, so uppercase letters sort before lowercase ones.
		// The sign depends on this order, so changing the comparator changes every signature.
		Collections.sort(_list, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> arg0, Map.Entry<String, String> arg1) {
				return arg0.getKey().compareTo(arg1.getKey());
			}
		});

		JSONObject json = new JSONObject();
		String _paramStr = "";
		try {
			for (Iterator i = _list.iterator(); i.hasNext();) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) i.next();
				// Keys are trimmed only after sorting, so a key with leading spaces still sorts by
				// its untrimmed form.
				String key = entry.getKey().trim();
				String value = entry.getValue();
				json.put(key, value);
				// Example: {b=2, a=1} gives the sign input
				// "a1b2platformandroidsdk_version2.5.1-patch4" before the key from getMCHKEY() is
				// appended.
				_paramStr += key;
				_paramStr += value;
			}

			MCLogUtil.i(TAG, MCResUtil.getString(R.string.param_md5unencrypto) + _paramStr);
			// Only the outer whitespace of the joined string is trimmed. The key from getMCHKEY()
			// goes into the hash but is never put into the JSON.
			json.put("sign", MCPaykeyUtil.stringToMD5(_paramStr.trim() + MCConfig.getInstance().getMCHKEY()));

			MCLogUtil.i(TAG, MCResUtil.getString(R.string.sendParam) + json.toString());

			// getBytes uses the platform default charset before MCBase64 encodes the text.
			return MCBase64.encode(json.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException leaves the caller with an empty string, the same as an empty map does.
		return "";
	}

	/**
	 * Signs the parameters and hands the unencoded request data to the handler and the callback
	 * @param param
	 * @param handler
	 */
	public static void sendCallbackRequestParamriginalString(Map<String, String> param, final Handler handler) {
		if (param == null || param.size() < 1)
			return;
		// This variant sends "1" as sdk_version and adds no platform key, so its sign input
		// differs from getRequestParamString's for the same map.
		param.put("sdk_version", "1");

		/********* start sort for key ************/
		List<Map.Entry<String, String>> _list = new ArrayList<Map.Entry<String, String>>(param.entrySet());
		Collections.sort(_list, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> arg0, Map.Entry<String, String> arg1) {
				return arg0.getKey().compareTo(arg1.getKey());
			}
		});

		JSONObject json = new JSONObject();
		String _paramStr = "";
		try {
			for (Iterator i = _list.iterator(); i.hasNext();) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) i.next();
				String key = entry.getKey().trim();
				String value = entry.getValue();
				json.put(key, value);
				_paramStr += key;
				_paramStr += value;
			}

			json.put("sign", MCPaykeyUtil.stringToMD5(_paramStr.trim() + MCConfig.getInstance().getMCHKEY()));
			// The URL is stored under a key read from string resources, so MCResUtil must be able
			// to reach an Activity here.
			json.put(MCResUtil.getString(R.string.requestURL), MCConfig.getInstance().getGameInfoUrl());
			json.put("param", MCResUtil.getString(R.string.param_md5unencrypto) + _paramStr);

			// The message goes to the Handler's thread, tagged GAMEINFO_LOG, and carries the JSON
			// as text.
			Message msg = new Message();
			msg.what = MCConstant.GAMEINFO_LOG;
			msg.obj = json.toString();
			if (handler != null)
				handler.sendMessage(msg);

			// MCCallbackBean receives the same JSON whether or not a Handler was given.
			MCCallbackBean.success(null, MCConstant.UNITY_CALLBACK_LOG_INFO_CODE, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Packs the parameters as plain JSON without signing
	 * @param param
	 * @return
	 */
	public static String getRequestParamPlainString(Map<String, String> param) {
		if (param == null || param.size() < 1)
			return "";
		// Nothing is sorted or signed, so the key order in the JSON follows the map's own
		// iteration order.
		param.put("sdk_version", "1");

		JSONObject json = new JSONObject();
		try {
			for (Iterator i = param.keySet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				String value = param.get(key);
				json.put(key, value);
			}

			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}

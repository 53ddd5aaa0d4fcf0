/*
 * Sends text to a translation service, signed with an MD5-based Signature header. The setters
 * write static fields, so every instance shares app id, user id, target language and text. post
 * derives a timestamp in seconds and signs it with getSignature. It sends the timestamp as the
 * Date and timestamp headers and posts a UTF-8 JSON body through an MCTranslationRequest.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.httpRequest.MCTranslationRequest;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MCTranslationProcess {
	private static final String TAG = "MCTranslationProcess";
	private static String secretValue = "YOUR_TRANSLATION_SECRET";
	private static String appId = "test";
	private static String target = "en";
	private static String text;
	private static String date = "";
	private static String userId = "27";




	public void setAppId(String _appId) {
		this.appId = _appId;
	}

	public void setUserId(String _userId) {
		this.userId = _userId;
	}

	public void setTarget(String _target) {
		this.target = _target;
	}

	public void setText(String _text) {
		this.text = _text;
	}

	public void post(Handler handler) {
		if (handler == null) {
			MCLogUtil.e(TAG, "fun#post handler is null");
			return;
		}

		// timestamp in seconds: first 10 digits of the millisecond time
		String timeStr = System.currentTimeMillis() + "";
		// A 13-digit millisecond count keeps its first 10 digits, which equals the time in whole
		// seconds.
		date = timeStr.subSequence(0, 10).toString();

		RequestParams params = new RequestParams();
		// getSignature runs before the JSON body is built and overwrites the static userId with
		// the current user's id. The body's user_id is therefore that id, not one given to
		// setUserId.
		params.addHeader("Signature", getSignature(date, target, text));
		params.addHeader("Date", date);
		params.addHeader("timestamp", date);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("app_id", appId);
			jsonObject.put("user_id", userId);
			jsonObject.put("target", target);
			jsonObject.put("content", text);
			String postStr = jsonObject.toString();


			StringEntity stringEntity = new StringEntity(postStr, "utf-8");
			params.setBodyEntity(stringEntity);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.nio.charset.UnsupportedCharsetException e1) {
			e1.printStackTrace();
		}
		MCTranslationRequest request = new MCTranslationRequest(handler);
		request.post(MCConfig.getInstance().getTranslation(), params);

	}

	public static String getSignature(String _date, String target, String text) {
		date = _date;
		userId = MCPersonalCenterModel.getInstance().getUserId();
		// The source is joined as secret:appId-userId-target-text-date. The returned value is
		// appId, a colon, then the MD5 hex of that source.
		String signSource = new StringBuilder().append(secretValue).append(":").append(appId).append("-").append(userId).append("-").append(target).append("-").append(text).append("-").append(date).toString();
		String signature = new StringBuilder().append(appId).append(":").append(getEnCode(signSource)).toString();

		MCLogUtil.e(TAG, "encode: "+signature);
		return signature;

	}

	private static String getEnCode(String str) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(str.getBytes());
			return bytes2HexString(messageDigest.digest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String bytes2HexString(byte[] bytes) {
		String hex = "";
		for (int j = 0; j < bytes.length; j++) {
			// Masking with 0xFF turns a negative byte into 0..255, so -1 becomes ff. A single
			// digit such as a is padded to 0a, so a 16-byte MD5 digest yields 32 hex characters.
			String str = Integer.toHexString(0xFF & bytes[j]);
			if (str.length() == 1)
				str = "0" + str;
			hex = hex + str.toLowerCase();
		}
		return hex;
	}

}

/*
 * Sends a registration request that carries no account credentials, only the game app id,
 * language, platform and device details. post builds the field map and converts it to a request
 * string with MCRequestParamUtil, also passing the map and handler to that utility. It then posts
 * the string as the body of an MCRegisterRequest to the platform register URL, and the handler
 * receives the response.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.httpRequest.MCRegisterRequest;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCRegisterProcess {
	private static final String TAG = "MCRegisterProcess";
	/**
	 * Set only by bindDevice, which flips force_renew from "true" to "false" for each later post
	 * from this instance.
	 */
	private boolean bindDeviceID = false;

	public void bindDevice(){
		this.bindDeviceID = true;
	}

	public void post(Handler handler) {
		if (handler == null) {
			MCLogUtil.e(TAG, "fun#post handler is null");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
		map.put("lang", String.valueOf(MCConstant.languageCode));
		map.put("platform", "android");
		map.put("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
		map.put("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getContext()));
		map.put("force_renew", bindDeviceID ? "false":"true");
		String requestParamString = MCRequestParamUtil.getRequestParamString(map);

		// Called before the empty check, so it runs even when no request is sent afterwards.
		MCRequestParamUtil.sendCallbackRequestParamriginalString(map,handler);

		if (TextUtils.isEmpty(requestParamString)) {
			MCLogUtil.e(TAG, "fun#post param is null");
			return;
		}
		RequestParams params = new RequestParams();
		MCLogUtil.w(TAG, "fun#post postSign:"+map.toString());

		try {
			params.setBodyEntity(new StringEntity(requestParamString));
		} catch (UnsupportedEncodingException e) {
			// A null params routes control to the error log instead of the network call.
			params = null;
			MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:" + e);
		}
		if (params != null) {
			MCRegisterRequest request = new MCRegisterRequest(handler);
			request.post(MCConfig.getInstance().getPlatformUserRegisterUrl(),params);
		} else {
			MCLogUtil.e(TAG, "fun#post RequestParams is null");
		}
	
	}
}

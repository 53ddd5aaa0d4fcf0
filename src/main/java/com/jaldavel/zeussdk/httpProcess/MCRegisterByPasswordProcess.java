/*
 * Sends a password-based account registration to the platform register URL. setPass must be called
 * first to store the account value, password, display name and type, and bindDevice can optionally
 * flip the force_renew flag. post builds a string map of game, language, device and account fields
 * and turns it into a request string through MCRequestParamUtil. It also hands the map and handler
 * to that utility, then posts the string as the body of an MCRegisterByPasswordRequest bound to
 * the handler, which receives the response.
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
import com.jaldavel.zeussdk.httpRequest.MCRegisterByPasswordRequest;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCRegisterByPasswordProcess {
	private static final String TAG = "MCRegisterByPasswordProcess";
	private String pass;
	private String password;
	private int type;
	private String name;
	/**
	 * Defaults to false, so force_renew is sent as "true" unless bindDevice was called on this
	 * instance.
	 */
	private boolean bindDeviceID = false;
	public void bindDevice(){
		this.bindDeviceID = true;
	}
	

	/**
	 * pass is the account value; type decides whether it is sent under the email key or the phone
	 * key.
	 */
	public void setPass(String pass,String password,String name,int type) {
		this.pass = pass;
		this.password = password;
		this.type = type;
		this.name = name;
	}
	public void post(Handler handler) {
		if (handler == null) {
			MCLogUtil.e(TAG, "fun#post handler is null");
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
		map.put("lang", String.valueOf(MCConstant.languageCode));
		// Both keys start empty so the request always carries email and phone; the type check
		// below overwrites exactly one of them with pass.
		map.put("email","");
		map.put("phone", "");
		map.put("password",password);
		map.put("platform", "android");
		map.put("device",ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
		map.put("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getContext()));
		map.put("force_renew", bindDeviceID ? "false":"true");
		// A type of 2 puts pass under "email"; any other value, for example 1, puts it under
		// "phone".
		map.put(type == 2 ? "email":"phone", pass);
		// name is sent only when it is non-empty; otherwise the key is left out of the request.
		if (!name.isEmpty()){
			map.put("name", name);
		}
		
		String requestParamString = MCRequestParamUtil.getRequestParamString(map);
		
		// The map and handler reach this utility before the empty-string check, so it runs even
		// when the post is then abandoned.
		MCRequestParamUtil.sendCallbackRequestParamriginalString(map,handler);
		
		if (TextUtils.isEmpty(requestParamString)) {
			MCLogUtil.e(TAG, "fun#post param is null");
			return;
		}
		RequestParams params = new RequestParams();
		// only the keys are logged so the password stays out of the log
		MCLogUtil.w(TAG, "fun#post postSign:"+map.keySet().toString());

		try {
			params.setBodyEntity(new StringEntity(requestParamString));
		} catch (UnsupportedEncodingException e) {
			// Nulling params sends control to the log branch below instead of the network call.
			params = null;
			MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:" + e);
		}
		if (params != null) {
			MCRegisterByPasswordRequest request = new MCRegisterByPasswordRequest(handler);
			request.post(MCConfig.getInstance().getPlatformUserRegisterUrl(),params);
		} else {
			MCLogUtil.e(TAG, "fun#post RequestParams is null");
		}
	
	}
}

/*
 * Logs in with a phone number or email plus a password. setPass stores the identifier, the
 * password and a type before post runs. post places the identifier under email when type is 2 and
 * under phone otherwise, then adds an empty account, the app id, the language and the device id.
 * It encodes the map and sends it through an MCLoginByPasswordRequest to the platform login URL.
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
import com.jaldavel.zeussdk.httpRequest.MCLoginByPasswordRequest;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCLoginByPasswordProcess {
	private static final String TAG = "MCLoginByPasswordProcess";
	private String pass;
	private String password;
	/**
	 * Chooses which key receives pass: 2 means email, and any other value, including the default
	 * 0, means phone.
	 */
	private int type;

	public void setPass(String pass, String password, int type) {
		this.pass = pass;
		this.password = password;
		this.type = type;
	}

	public void post(Handler mHandler) {
		if (mHandler == null) {
			MCLogUtil.e(TAG, "fun#post handler is null");
			return;
		}
		
		Map<String, String> postSign = new HashMap<String, String>();
		// Both keys start as empty strings, so the one not chosen below is still sent, empty.
		postSign.put("email", "");
		postSign.put("phone", "");

		if(type != 2) {
			postSign.put("phone", pass);
		}else{
			postSign.put("email", pass);
		}

		postSign.put("account", "");
		postSign.put("password", password);

		postSign.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
		postSign.put("lang", String.valueOf(MCConstant.languageCode));
		postSign.put("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));

		String paramsString = MCRequestParamUtil.getRequestParamString(postSign);
		// The helper receives the unmasked map, password included, before the empty check below.
		MCRequestParamUtil.sendCallbackRequestParamriginalString(postSign,mHandler);
		if(TextUtils.isEmpty(paramsString)){
			MCLogUtil.e(TAG, "fun#post param is null");
			return;
		}
			RequestParams params = new RequestParams();
		// 日志中不输出明文密码
		Map<String, String> logSign = new HashMap<String, String>(postSign);
		logSign.put("password", "***");
		MCLogUtil.w(TAG, "fun#post postSign:"+logSign.toString());
		
		try {
			params.setBodyEntity(new StringEntity(paramsString));
		} catch (UnsupportedEncodingException exception) {
			params = null;
			MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:"+exception);
		}
		
		if (params != null) {
			MCLoginByPasswordRequest request = new MCLoginByPasswordRequest(mHandler);
			// This uses the same login URL as MCLoginProcess. The two differ in which of account,
			// phone and email are filled.
			request.post(MCConfig.getInstance().getPlatformUserLoginUrl(), params);
		} else {
			MCLogUtil.e(TAG, "fun#post RequestParams is null");
		}
	}
}

/*
 * Logs in by account name. setAccount stores the name, and post sends it with the app id, language
 * code and device id, encoded by MCRequestParamUtil, through an MCLoginRequest to the platform
 * login URL. post stops with a log line on a null handler, an empty encoded string, or a body that
 * cannot be encoded.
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
import com.jaldavel.zeussdk.httpRequest.MCLoginRequest;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCLoginProcess {
	private static final String TAG = "MCLoginProcess";
	/**
	 * post reads this value as it is, with no check, so setAccount must be called first.
	 */
	private String account;
	
	public void setAccount(String account) {
		this.account = account;
	}

	public void post(Handler mHandler) {
		if (mHandler == null) {
			MCLogUtil.e(TAG, "fun#post handler is null");
			return;
		}
		
		Map<String, String> postSign = new HashMap<String, String>();
		postSign.put("account", account);
		postSign.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
		postSign.put("lang", String.valueOf(MCConstant.languageCode));
		postSign.put("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
		
		String paramsString = MCRequestParamUtil.getRequestParamString(postSign);
		// The map and handler go to the callback helper before the empty check, so it runs even
		// when nothing is posted.
		MCRequestParamUtil.sendCallbackRequestParamriginalString(postSign,mHandler);
		if(TextUtils.isEmpty(paramsString)){
			MCLogUtil.e(TAG, "fun#post param is null");
			return;
		}
			RequestParams params = new RequestParams();
		MCLogUtil.w(TAG, "fun#post postSign:"+postSign.toString());
		
		try {
			params.setBodyEntity(new StringEntity(paramsString));
		} catch (UnsupportedEncodingException exception) {
			params = null;
			MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:"+exception);
		}
		
		if (params != null) {
			// Unlike the password login, the account is passed to the request object as well as in
			// the body.
			MCLoginRequest request = new MCLoginRequest(mHandler, account);
			request.post(MCConfig.getInstance().getPlatformUserLoginUrl(), params);
		} else {
			MCLogUtil.e(TAG, "fun#post RequestParams is null");
		}
	}
}

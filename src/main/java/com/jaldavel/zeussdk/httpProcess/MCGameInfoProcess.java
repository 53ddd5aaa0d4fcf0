/*
 * Fetches game information from the server. post sends the game app id and the current language
 * code, encoded by MCRequestParamUtil, as the body of an MCGameInfoRequest to the configured
 * game-info URL. It follows a fixed order: reject a null handler, build the string, pass the map
 * and handler to the callback helper, stop on an empty string, then post unless encoding the body
 * fails.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.httpRequest.MCGameInfoRequest;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 获取服务器游戏信息类
 * */

public class MCGameInfoProcess {
	private static final String TAG = "MCGameInfoProcess";
	
	public void post(Handler mHandler) {
		if (mHandler == null) {
			MCLogUtil.e(TAG, "fun#post handler is null");
			return;
		}
		Map<String, String> postSign = new HashMap<String, String>();
		postSign.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
		// String.valueOf turns languageCode into text so it fits the String-to-String map.
		postSign.put("lang", String.valueOf(MCConstant.languageCode));
		String paramsString = MCRequestParamUtil.getRequestParamString(postSign);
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
			// A failed encoding sets params to null, so the else branch logs it and no request
			// goes out.
			params = null;
			MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:"+exception);
		}
		
		if (params != null) {
			MCGameInfoRequest request = new MCGameInfoRequest(mHandler);
			request.post(MCConfig.getInstance().getGameInfoUrl(), params);
		} else {
			MCLogUtil.e(TAG, "fun#post RequestParams is null");
		}
	}
}

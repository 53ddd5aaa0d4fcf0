/*
 * Posts a mobile number for the current user to the mobile-send URL. The caller sets the public
 * mobile_number field and then calls post. post builds a request string from the game app id,
 * current user id, language, device id and that number, and sends it through an
 * MCSendMobileRequest whose handler receives the reply.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.httpRequest.MCSendMobileRequest;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCSendMobileProcess {
	private static final String TAG = "SendMobileProcess";

	/**
	 * Must be assigned before post, because it is read only when the body is built.
	 */
	public String mobile_number;

	private String getParamStr() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
		map.put("user_id", MCPersonalCenterModel.getInstance().getUserId());
		map.put("lang", String.valueOf(MCConstant.languageCode));
		map.put("device",ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
		map.put("mobile",mobile_number);

		MCLogUtil.e(TAG, "fun#SendMobileProcess params:" + map.toString());

		return MCRequestParamUtil.getRequestParamString(map);
	}

	public void post(Handler handler) {

		RequestParams params = new RequestParams();
		try {
			// The body is built, and its fields logged, before the handler is checked, so that
			// work happens even when no request follows.
			params.setBodyEntity(new StringEntity(getParamStr()));
		} catch (UnsupportedEncodingException e) {
			params = null;
			MCLogUtil.e(TAG, "fun#noticeGameServerPayResult UnsupportedEncodingException:" + e);
		}
		if (handler != null && params != null) {
			MCSendMobileRequest request = new MCSendMobileRequest(handler);
			request.post(MCConfig.getInstance().getMobileSendUrl(), params);
		} else {
			MCLogUtil.e(TAG, "fun#post handler is null or url is null");
		}

	}

}

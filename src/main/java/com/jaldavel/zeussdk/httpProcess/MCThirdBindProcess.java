/*
 * Links a third-party account to the current user by posting to the platform bind URL. The caller
 * fills the public fields and then calls post, which builds a request string through getParamStr.
 * The string is sent via an MCThirdBindRequest that reports to the handler. getParamStr maps
 * thirdLoginType onto a numeric type code and adds the third-party id and token only when they are
 * present.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.httpRequest.MCThirdBindRequest;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class  MCThirdBindProcess {
	private static final String TAG = "MCThirdLoginProcess";
	public int thirdLoginType;
	public String userID;
	public  String token;
	/**
	 * Read only in the Twitter branch; every other branch sends an empty secret_token instead.
	 */
	public  String secret_token;


	private String getParamStr() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
		map.put("user_id", MCPersonalCenterModel.getInstance().getUserId());
		map.put("lang", String.valueOf(MCConstant.languageCode));

		switch (thirdLoginType) {
			case MCConstant.LOGIN_THIRD_TYPE_LINE:
				map.put("type", "3");

				if (!MCTextUtil.isEmpty(userID)) {
					map.put("union_id", userID);
				}
				// secret_token is added only together with token; with an empty token, neither key
				// appears.
				if (!MCTextUtil.isEmpty(token)) {
					map.put("token", token);
					map.put("secret_token","");
				}
				break;
			case MCConstant.LOGIN_THIRD_TYPE_FACEBOOK:
				map.put("type", "1");

				if (!MCTextUtil.isEmpty(userID)) {
					map.put("union_id", userID);
				}
				if (!MCTextUtil.isEmpty(token)) {
					map.put("token", token);
					map.put("secret_token", "");
				}
				break;
			case MCConstant.LOGIN_THIRD_TYPE_GOOGLE_ID:
				map.put("type", "6");
				if (!MCTextUtil.isEmpty(userID)) {
					map.put("union_id", userID);
				}
				if (!MCTextUtil.isEmpty(token)) {
					map.put("token", token);
					map.put("secret_token", "");
				}
				break;
			case MCConstant.LOGIN_THIRD_TYPE_MOBILE:
				map.put("type", "10");
				if (!MCTextUtil.isEmpty(userID)) {
					map.put("union_id", userID);
				}
				if (!MCTextUtil.isEmpty(token)) {
					map.put("token", token);
					map.put("secret_token", "");
				}
				break;
			case MCConstant.LOGIN_THIRD_TYPE_TWITTER:
				map.put("type", "2");
				if (!MCTextUtil.isEmpty(userID)) {
					map.put("union_id", userID);
				}
				if (!MCTextUtil.isEmpty(token)) {
					map.put("token", token);
					// Unlike the other branches, this one sends the stored secret_token value,
					// paired with token.
					map.put("secret_token", secret_token);
				}
				break;
			default:
				break;

		}
		// only the keys are logged so the tokens stay out of the log
		MCLogUtil.w(TAG, "fun#getParamStr params:" + map.keySet().toString());

		return MCRequestParamUtil.getRequestParamString(map);
	}

	public void post(Handler handler) {

		RequestParams params = new RequestParams();
		try {
			// getParamStr runs before the handler check, so the body is built even when post then
			// only logs and stops.
			params.setBodyEntity(new StringEntity(getParamStr()));
		} catch (UnsupportedEncodingException e) {
			params = null;
			MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:" + e);
		}
		if (handler != null && params != null) {
			MCThirdBindRequest request  = new MCThirdBindRequest(handler);
			request.post(MCConfig.getInstance().getPlatformUserBindUrl(), params);
		} else {
			MCLogUtil.e(TAG, "fun#post handler is null or url is null");
		}

	}


}

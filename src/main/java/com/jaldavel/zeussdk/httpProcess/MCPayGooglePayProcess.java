/*
 * Sends a Google Play payment order to the server. post reads the app id, the user id and the
 * pending order in MCPayModel (product, price, extend data, server, role, vip, level and notify
 * URL). It adds the platform, device id and language, encodes the map with MCRequestParamUtil and
 * posts it through an MCPayGooglePayRequest. MCConfig chooses the target URL from whether the
 * order is a subscription. The order must be filled in before post, since every order field is
 * read from it.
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
import com.jaldavel.zeussdk.httpRequest.MCPayGooglePayRequest;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCPayGooglePayProcess {
    
	private static final String TAG = "MCPayGooglePayProcess";
	private String pay_notify_url = "";
	
	public void setPay_notify_url(String url){
	}
	
	/**
	 * The handler is taken as given and passed to MCPayGooglePayRequest.
	 */
	public void post(Handler mHandler) {
		Map<String, String> postSign = new HashMap<String, String>();

        postSign.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        postSign.put("user_id", MCPersonalCenterModel.getInstance().getUserId());
        postSign.put("product_id", MCPayModel.Instance().order().getProductID());
        postSign.put("price", MCPayModel.Instance().order().getPriceFen());
        postSign.put("extend", MCPayModel.Instance().order().getExtendInfo());
        postSign.put("platform", "android");
        postSign.put("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
        postSign.put("server_id", MCPayModel.Instance().order().getServerId());
        postSign.put("server_name", MCPayModel.Instance().order().getServerName());
        postSign.put("role_id", MCPayModel.Instance().order().getRoleId());
        postSign.put("role_name", MCPayModel.Instance().order().getRoleName());
        postSign.put("vip", MCPayModel.Instance().order().getRoleVIP());
        postSign.put("level", MCPayModel.Instance().order().getRoleLevel());
        postSign.put("lang", String.valueOf(MCConstant.languageCode));
        // The notify URL is taken from the current order, like the other order fields.
        postSign.put("pay_notify_url", MCPayModel.Instance().order().getPayNotifyUrl());

        String paramsString = MCRequestParamUtil.getRequestParamString(postSign);
		// An empty encoded string ends post with a log line, before any request object is built.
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
			MCPayGooglePayRequest request = new MCPayGooglePayRequest(mHandler);
			// The subscription flag from the order is passed to MCConfig to choose the URL.
			request.post(MCConfig.getInstance().getPayGooglePay(MCPayModel.Instance().order().getIsSubscription()), params);
		} else {
			MCLogUtil.e(TAG, "fun#post RequestParams is null");
		}
	}
}

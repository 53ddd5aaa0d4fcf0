/*
 * Asks the server to create a purchase order. post gathers the app id, the user id, the pending
 * order held by MCPayModel (product, price, extend data, server, role, vip and level), the device
 * id and the language. It encodes them with MCRequestParamUtil and posts them through an
 * MCGetOrderRequest. The target URL is whatever the caller passes as mInterface, not a configured
 * one. The order in MCPayModel must be filled in before post is called, since every order field is
 * read from it.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.httpRequest.MCGetOrderRequest;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 获取google订单信息
 * */

public class MCGetOrderProcess {
	private static final String TAG = "MCGetOrderProcess";
	
	/**
	 * mInterface is the full request URL. It and mHandler are handed to MCGetOrderRequest as
	 * given.
	 */
	public void post(Handler mHandler, String mInterface) {
		
		Map<String, String> postSign = new HashMap<String, String>();
		
		postSign.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        postSign.put("user_id", MCPersonalCenterModel.getInstance().getUserId());
        postSign.put("product_id", MCPayModel.Instance().order().getProductID());
        // The price key takes the value of getPriceFen, the same value MCGooglePayCallProcess
        // later sends as pay_amount.
        postSign.put("price", MCPayModel.Instance().order().getPriceFen());
        postSign.put("extend", MCPayModel.Instance().order().getExtendInfo());
        postSign.put("platform", "android");
        // The device id comes from ZeusSDK, using the context held by MCApiFactoryControl.
        postSign.put("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
        postSign.put("server_id", MCPayModel.Instance().order().getServerId());
        postSign.put("server_name", MCPayModel.Instance().order().getServerName());
        postSign.put("role_id", MCPayModel.Instance().order().getRoleId());
        postSign.put("role_name", MCPayModel.Instance().order().getRoleName());
        postSign.put("vip", MCPayModel.Instance().order().getRoleVIP());
        postSign.put("level", MCPayModel.Instance().order().getRoleLevel());
        postSign.put("lang", String.valueOf(MCConstant.languageCode));
        postSign.put("description ","crystal");
        // Unlike the login and game-info processes, no callback helper is called with this map.
        // Only the encoded string is used.
        String requestParam = MCRequestParamUtil.getRequestParamString(postSign);
		
		if(TextUtils.isEmpty(requestParam)){
			MCLogUtil.e(TAG, "fun#post param is null");
			return;
		}
			RequestParams params = new RequestParams();
		MCLogUtil.w(TAG, "fun#post postSign:"+postSign.toString());
		
		try {
			params.setBodyEntity(new StringEntity(requestParam));
		} catch (UnsupportedEncodingException exception) {
			params = null;
			MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:"+exception);
		}
		
		// params is null only when the body could not be encoded. In that case the order request
		// is not sent.
		if (params != null) {
			MCGetOrderRequest request = new MCGetOrderRequest(mHandler);
			request.post(mInterface, params);
		} else {
			MCLogUtil.e(TAG, "fun#post RequestParams is null");
		}
	}
}

/*
 * Reports a completed Google Play purchase to the server. The caller first stores the raw purchase
 * JSON and its signature, and optionally the Purchase object, through the setters. post then
 * parses the JSON and copies purchaseToken, packageName, productId and developerPayload. It adds
 * the app id, language, currency, the price from the current MCPayModel order, and the raw data
 * and signature, then sends the encoded map through an MCGooglePayCallRequest. The URL is chosen
 * by whether the current order is a subscription.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.httpRequest.MCGooglePayCallRequest;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * google支付结果通知服务器
 * */

public class MCGooglePayCallProcess {
	private static final String TAG = "MCGooglePayCallProcess";
	/**
	 * Holds the raw purchase JSON. It must be set before post, because post parses it first.
	 */
	private String purchase_data;
	private String purchase_sign;
	/**
	 * This object is handed to the request before posting; post itself reads nothing from it.
	 */
	private Purchase purchase;
	private String pay_notify_url;

	public void setPurchaseData(String purchase_data){
		this.purchase_data = purchase_data;
	}

	public void setPurchaseSign(String purchase_sign){
		this.purchase_sign = purchase_sign;
	}

	public void setPurchase(Purchase purchase){
		this.purchase = purchase;
	}
	
	public void setPay_notify_url(String url){
		this.pay_notify_url = url;
	}
	
	public void post(Handler mHandler) {
		Map<String, String> postSign = new HashMap<String, String>();
		try {
			JSONObject purchaseData = new JSONObject(purchase_data);
			// optString returns an empty string for a missing key, so absent fields are sent as
			// empty values instead of making the call fail.
			postSign.put("purchaseToken", purchaseData.optString("purchaseToken"));
			postSign.put("packageName", purchaseData.optString("packageName"));
			postSign.put("productId", purchaseData.optString("productId"));
			postSign.put("developerPayload", purchaseData.optString("developerPayload"));

			postSign.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
			postSign.put("lang", String.valueOf(MCConstant.languageCode));

			// The currency is a fixed value, not read from the order.
			postSign.put("pay_currency", "USD");
			postSign.put("pay_amount", MCPayModel.Instance().order().getPriceFen());

			// The unparsed JSON and its signature are sent alongside the fields extracted from it.
			postSign.put("purchase_data", purchase_data);
			postSign.put("purchase_sign", purchase_sign);

			String paramsString = MCRequestParamUtil.getRequestParamString(postSign);

			Gson gson = new Gson();
			String jsonString = gson.toJson(postSign);
			RequestParams params = new RequestParams();
			MCLogUtil.e(TAG, "fun#post postSign:"+postSign.toString());
			
			try {
				params.setBodyEntity(new StringEntity(paramsString));
			} catch (UnsupportedEncodingException exception) {
				params = null;
				MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:"+exception);
				exception.printStackTrace();
			}
			// The handler is checked only here, after the map is built. A null handler or a failed
			// encoding logs and sends nothing.
			if (mHandler != null && params != null) {
				MCGooglePayCallRequest request = new MCGooglePayCallRequest(mHandler);
				request.setPurchase(purchase);
				request.post(MCConfig.getInstance().getGooglePayCall(MCPayModel.Instance().order().getIsSubscription()), params);
			} else {
				MCLogUtil.e(TAG, "MCGooglePayCallProcess post handler is null or params is null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

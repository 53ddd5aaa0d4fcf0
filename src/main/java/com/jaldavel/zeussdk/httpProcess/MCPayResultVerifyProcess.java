/*
 * Sends a payment verification request built from a map the caller supplies. post adds the game
 * app id to mParams, encodes the map with MCRequestParamUtil and posts it through an
 * MCPayResultVerifyRequest to the URL given in mInterface. It does this only when the handler is
 * set and the body can be encoded.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.httpRequest.MCPayResultVerifyRequest;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * google订单通知服务器
 * */

public class MCPayResultVerifyProcess {
	
	private static final String TAG = "MCPayResultVerifyProcess";
	
	public void post(Handler mHandler, String mInterface, Map<String, String> mParams) {
		
		// postSign is the caller's own map, not a copy, so the appid entry added next stays in the
		// caller's map. mParams must therefore be non-null and modifiable.
		Map<String, String> postSign = mParams;
		
		postSign.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
		String paramsString = MCRequestParamUtil.getRequestParamString(postSign);
		
		RequestParams params = new RequestParams();
		MCLogUtil.e(TAG, "fun#post postSign:"+postSign.toString());
		
		try {
			params.setBodyEntity(new StringEntity(paramsString));
		} catch (UnsupportedEncodingException exception) {
			params = null;
			MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:"+exception);
			exception.printStackTrace();
		}
		
		// A null handler or a failed encoding logs and skips the request.
		if (mHandler != null && params != null) {
			MCPayResultVerifyRequest request = new MCPayResultVerifyRequest(mHandler);
			request.post(mInterface, params);
		} else {
			MCLogUtil.e(TAG, "MCPayResultVerifyProcess post handler is null or params is null");
		}
	}
}

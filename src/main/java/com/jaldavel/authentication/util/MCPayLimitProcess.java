/*
 * Builds the pay-limit query from the game's app id and the stored "ykaccount1" account and turns
 * it into a parameter string through MCRequestParamUtil. It then posts that string as the body
 * through MCPayLimitRequest to the configured pay-limit URL. The response reaches the caller only
 * as messages on the given handler.
 */
package com.jaldavel.authentication.util;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCPayLimitProcess {
    private static final String TAG = "MCPayLimitProcess";

    public void post(Handler handler) {
        // A null handler ends the call with only a log line; no request is made and nothing is
        // reported.
        if (handler == null){
            MCLogUtil.e(TAG,"fun#post handler is null");
            return;
        }
        Map map = new HashMap<String,String>();
        map.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        map.put("account", MCPreSharedUtil.getString("ykaccount1"));
		String postSign = MCRequestParamUtil.getRequestParamString(map);
        // Runs before the empty check below, so it is called with the handler even when the post
        // is then abandoned.
        MCRequestParamUtil.sendCallbackRequestParamriginalString(map, handler);
        // An empty parameter string also returns without sending any message to the handler.
        if (TextUtils.isEmpty(postSign)){
            MCLogUtil.e(TAG, "fun#post param is null");
            return;
        }
        RequestParams params = new RequestParams();
        MCLogUtil.w(TAG, "fun#post postSign:" + map.toString());
        try {
            StringEntity entity = new StringEntity(postSign.toString());
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            // Clearing params routes an encoding failure to the log branch below instead of
            // sending.
            params = null;
            MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:" + e);
        }
        if (params != null) {
            new MCPayLimitRequest(handler).post(MCConfig.getInstance().getPayLimitInfoUrl(), params);
        }else {
            MCLogUtil.e(TAG, "fun#post RequestParams is null");
        }

    }
}

/*
 * Builds the remaining-time query from the game's app id and the stored "ykaccount1" account,
 * turns it into a parameter string through MCRequestParamUtil, and posts it through
 * MCRemainingTimeRequest to the configured remaining-time URL.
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

public class MCRemainingTimeProcess {
    private static final String TAG = "MCRemainingTimeProcess";

    public void post(Handler handler) {
        // A null handler ends the call with only a log line, so no request is sent.
        if (handler == null){
            MCLogUtil.e(TAG,"fun#post handler is null");
            return;
        }
        Map map = new HashMap<String,String>();
        map.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        map.put("account", MCPreSharedUtil.getString("ykaccount1"));


		String postSign = MCRequestParamUtil.getRequestParamString(map);
        // Called before the empty check, so it runs with the handler even when the post is then
        // abandoned.
        MCRequestParamUtil.sendCallbackRequestParamriginalString(map, handler);
        // An empty parameter string returns without any message to the handler.
        if (TextUtils.isEmpty(postSign)){
            MCLogUtil.e(TAG, "fun#post param is null");
            return;
        }
        RequestParams params = new RequestParams();
        // Logs the whole map, account value included.
        MCLogUtil.w(TAG, "fun#post postSign:" + map.toString());
        try {
            StringEntity entity = new StringEntity(postSign.toString());
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            // A null params sends the flow to the log branch below instead of to the request.
            params = null;
            MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:" + e);
        }
        if (params != null) {
            // Results arrive through the passed handler.
            new MCRemainingTimeRequest(handler).post(MCConfig.getInstance().getRemainingTimeUrl(), params);
        }else {
            MCLogUtil.e(TAG, "fun#post RequestParams is null");
        }

    }
}

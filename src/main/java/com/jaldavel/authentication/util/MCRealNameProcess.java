/*
 * Builds the real-name submission from the game's app id, the stored "ykaccount1" account and the
 * entered ID number and name, and turns it into a parameter string through MCRequestParamUtil. It
 * then posts that string through MCRealNameRequest to the configured real-name URL. Results reach
 * the caller only as messages on the given handler.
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

public class MCRealNameProcess {
    private static final String TAG = "MCRealNameProcess";

    public void post(String idNo, String name, Handler handler) {
        // A null handler ends the call with only a log line; nothing is sent and no result is
        // reported.
        if (handler == null){
            MCLogUtil.e(TAG,"fun#post handler is null");
            return;
        }
        Map map = new HashMap<String,String>();
        map.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        map.put("account", MCPreSharedUtil.getString("ykaccount1"));
        // idNo and name go in as given; no format check happens here.
        map.put("id_no",idNo);
        map.put("name",name);
		String postSign = MCRequestParamUtil.getRequestParamString(map);
        // Called before the empty check, so it runs with the handler even when the post is then
        // abandoned.
        MCRequestParamUtil.sendCallbackRequestParamriginalString(map, handler);
        if (TextUtils.isEmpty(postSign)){
            MCLogUtil.e(TAG, "fun#post param is null");
            return;
        }
        RequestParams params = new RequestParams();
        // Only the keys: the values hold the player's ID number and name.
        MCLogUtil.w(TAG, "fun#post postSign:" + map.keySet());
        try {
            StringEntity entity = new StringEntity(postSign.toString());
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            // A null params sends the flow to the log branch below rather than to the request.
            params = null;
            MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:" + e);
        }
        if (params != null) {
            new MCRealNameRequest(handler).post(MCConfig.getInstance().getRealNameUrl(), params);
        }else {
            MCLogUtil.e(TAG, "fun#post RequestParams is null");
        }

    }
}

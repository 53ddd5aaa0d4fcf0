/*
 * Builds the request body for fetching the signed-in user's info from the game app id and the user
 * id, then posts it through MCUserInfoRequest to the user info URL taken from MCConfig. The caller
 * gets the result only through the Handler passed to post, which MCUserInfoRequest receives.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.httpRequest.MCUserInfoRequest;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Description: data of generated parameters
 */
public class MCUserInfoProcess {
    private static final String TAG = "MCUserInfoProcess";


    /**
     * Both values are read from shared singletons at call time, so the game info and personal
     * center state must already be filled. The whole map is logged before MCRequestParamUtil turns
     * it into the body string.
     */
    private String getParamStr() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        params.put("user_id", MCPersonalCenterModel.getInstance().getUserId());
        MCLogUtil.w(TAG, "fun#ptb_pay params:" + params.toString());
        return MCRequestParamUtil.getRequestParamString(params);
    }
    public void post(Handler mHandler){
        RequestParams params=new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getParamStr()));
        } catch (UnsupportedEncodingException e) {
            MCLogUtil.e(TAG, "fun#ptb_pay UnsupportedEncodingException:" + e);
            params = null;
        }
        // Without a handler no request is made, and only an error is logged.
        if (mHandler != null) {
            new MCUserInfoRequest(mHandler).post(MCConfig.getInstance().getUserInfoUrl(), params);
            MCLogUtil.w(TAG, MCConfig.getInstance().getUserInfoUrl());

        } else {
            MCLogUtil.e(TAG, "fun#post handler is null or url is null");
        }

    }
}

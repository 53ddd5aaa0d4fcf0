/*
 * Asks the server for third-party login types by posting the game app id and current user id to
 * the third-login-type URL. The request goes through an MCThirdLoginTypeRequest that reports to
 * the handler. Building the body also sets the shared MCConstant.HaveRequested flag.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.httpRequest.MCThirdLoginTypeRequest;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCThirdLoginTypeProcess {
    private static final String TAG = "MCThirdLoginTypeProcess";

    private String getParamStr() {
        // The flag is set before anything is checked. post calls this method before testing the
        // handler, so the flag becomes true even when no request is sent.
        MCConstant.HaveRequested = true;

        Map<String, String> map = new HashMap<String, String>();

        map.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        map.put("user_id", MCPersonalCenterModel.getInstance().getUserId());

        MCLogUtil.w(TAG, "fun#ptb_pay params:" + map.toString());

        return MCRequestParamUtil.getRequestParamString(map);
    }

    public void post(Handler handler) {

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getParamStr()));
        } catch (UnsupportedEncodingException e) {
            params = null;
            MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:" + e);
        }
        if (handler != null && params != null) {
            MCThirdLoginTypeRequest request = new MCThirdLoginTypeRequest(handler);
            request.post(MCConfig.getInstance().getThirdLoginTypeUrl(), params);
        } else {
            MCLogUtil.e(TAG, "fun#post handler is null or url is null");
        }

    }


}

/*
 * Requests the list of third-party accounts bound to the current user. post sends the game app id
 * and the user id from the personal-center model, encoded by MCRequestParamUtil, to the configured
 * bind-list URL through an MCGetBindListRequest. Unlike most processes here, it builds the body
 * before looking at the handler and has no empty-string check. The handler and params null checks
 * come together at the end.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.httpRequest.MCGetBindListRequest;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 第三方绑定列表 接口
 */
public class MCGetBindListProcess {

    private static final String TAG = "GetBindThirdAccountListProcess";
    
    public void post(Handler mHandler) {
        RequestParams params = new RequestParams();
        try {

            Map<String, String> initParmas = new HashMap<String, String>();
            initParmas.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
            initParmas.put("user_id", MCPersonalCenterModel.getInstance().getUserId());
            MCLogUtil.e(TAG, "fun#ptb_pay params:" + initParmas.toString());
            String requestParam = MCRequestParamUtil.getRequestParamString(initParmas);
            MCRequestParamUtil.sendCallbackRequestParamriginalString(initParmas, mHandler);
            // If requestParam cannot be encoded, the catch below sets params to null, which sends
            // control to the logged else branch.
            params.setBodyEntity(new StringEntity(requestParam));
        } catch (UnsupportedEncodingException e) {
            MCLogUtil.e(TAG, "fun#noticeGameServerPayResult UnsupportedEncodingException:" + e);
            e.printStackTrace();
            params = null;
        }
        // The request is posted only when both the handler and the encoded body are present. If
        // either is missing, the method only writes the log line.
        if (mHandler != null && params != null) {
            MCGetBindListRequest request = new MCGetBindListRequest(mHandler);
            request.post(MCConfig.getInstance().getBindList(), params);
        } else {
            MCLogUtil.e(TAG, "fun#post handler is null or url is null");
        }
    }
}

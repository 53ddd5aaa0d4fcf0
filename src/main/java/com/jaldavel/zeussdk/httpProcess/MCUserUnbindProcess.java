/*
 * Builds the body for unbinding a third-party account from the signed-in user and posts it through
 * MCUserUnbindRequest to the unbind URL from MCConfig, with the result going to the caller's
 * Handler. Callers set the public fields for the account type and its credentials before calling
 * post. getParamStr reads those fields together with the game app id, user id and language code
 * from shared state.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.httpRequest.MCUserUnbindRequest;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * data of generated parameter
 */
public class MCUserUnbindProcess {


    private static final String TAG = "UserUnbindThirdAccountProcess";
    /**
     * Compared against the MCConstant LOGIN_THIRD_TYPE values; any other value leaves the type,
     * union_id and token keys out of the body.
     */
    public int thirdLoginType;
    public String userID;
    public String token;
    /**
     * Only the Twitter case sends this value; the other types send an empty secret_token.
     */
    public String secret_token;

    private String getParamStr() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        params.put("user_id", MCPersonalCenterModel.getInstance().getUserId());
        params.put("lang", String.valueOf(MCConstant.languageCode));
        switch (thirdLoginType) {
            case MCConstant.LOGIN_THIRD_TYPE_FACEBOOK:
                params.put("type", "1");
                if (!MCTextUtil.isEmpty(userID)) {
                    params.put("union_id", userID);
                }
                if (!MCTextUtil.isEmpty(token)) {
                    params.put("token", token);
                    params.put("secret_token", "");
                }
                break;
            case MCConstant.LOGIN_THIRD_TYPE_TWITTER:
                params.put("type", "2");
                if (!MCTextUtil.isEmpty(userID)) {
                    params.put("union_id", userID);
                }
                if (!MCTextUtil.isEmpty(token)) {
                    params.put("token", token);
                    // The field is put as set, with no emptiness check of its own, whenever token
                    // is present.
                    params.put("secret_token", secret_token);
                }
                break;
            case MCConstant.LOGIN_THIRD_TYPE_LINE:
                params.put("type", "3");
                if (!MCTextUtil.isEmpty(userID)) {
                    params.put("union_id", userID);
                }
                if (!MCTextUtil.isEmpty(token)) {
                    params.put("token", token);
                    params.put("secret_token", "");
                }
                break;
            case MCConstant.LOGIN_THIRD_TYPE_GOOGLE_ID:
                params.put("type", "6");
                if (!MCTextUtil.isEmpty(userID)) {
                    params.put("union_id", userID);
                }
                if (!MCTextUtil.isEmpty(token)) {
                    params.put("token", token);
                    params.put("secret_token", "");
                }
                break;
            default:
                break;
        }
        // only the keys are logged, the values hold access tokens
        MCLogUtil.e(TAG, "fun#ptb_pay params:" + params.keySet().toString());
        return MCRequestParamUtil.getRequestParamString(params);
    }

    public void post(Handler handler) {
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(getParamStr()));
        } catch (UnsupportedEncodingException e) {
            MCLogUtil.e(TAG, "fun#noticeGameServerPayResult UnsupportedEncodingException:" + e);
            params = null;
        }
        // A body that failed to encode leaves params null, which also stops the request here.
        if (handler != null && params != null) {
            new MCUserUnbindRequest(handler).post(MCConfig.getInstance().getUserUnBindThirdAccount(), params);
        } else {
            MCLogUtil.e(TAG, "fun#post handler is null or url is null");
        }
    }
}

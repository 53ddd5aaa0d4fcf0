/*
 * Builds and sends the account-deletion request. post reads the current account from the
 * personal-center model and the game app id from the channel bean. It turns them into a request
 * string with MCRequestParamUtil and sends that string as the body of an MCDeleteAccountRequest to
 * the configured delete-account URL. Each failed step, from a null handler to an empty string to a
 * body that cannot be encoded, logs and returns without sending anything.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.httpRequest.MCDeleteAccountRequest;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCDeleteAccountProcess {
    private static final String TAG = "MCDeleteAccountProcess";
    public void post(Handler mHandler) {
        // A null handler stops the call before any parameter is built, since the handler is passed
        // on to both the callback helper and the request.
        if (mHandler == null) {
            MCLogUtil.e(TAG, "fun#post handler is null");
            return;
        }
        Map<String, String> postSign = new HashMap<String, String>();
        postSign.put("account", MCPersonalCenterModel.getInstance().getAccount());
        postSign.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());

        String paramsString = MCRequestParamUtil.getRequestParamString(postSign);
        // This is called with the map and handler before the empty check below, so it runs even
        // when nothing ends up being posted.
        MCRequestParamUtil.sendCallbackRequestParamriginalString(postSign,mHandler);
        if(TextUtils.isEmpty(paramsString)){
            MCLogUtil.e(TAG, "fun#post param is null");
            return;
        }
        RequestParams params = new RequestParams();
        MCLogUtil.w(TAG, "fun#post postSign:"+postSign.toString());
        try {
            params.setBodyEntity(new StringEntity(paramsString));
        } catch (UnsupportedEncodingException exception) {
            // Setting params to null sends a failed body encoding into the logged else branch
            // below instead of posting a request without a body.
            params = null;
            MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:"+exception);
        }
        if (params != null) {
            MCDeleteAccountRequest request = new MCDeleteAccountRequest(mHandler);
            request.post(MCConfig.getInstance().getDeleteAccountUrl(), params);
        } else {
            MCLogUtil.e(TAG, "fun#post RequestParams is null");
        }
    }
}

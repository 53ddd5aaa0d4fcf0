/*
 * Posts the real-name submission with xUtils HttpUtils and reports to the stored handler as
 * Message code 288 with the "result" value when error_no is 0, and as 289 otherwise. A 289 payload
 * is always a String: the full response text, a localized parse-error text, a localized
 * network-error text or the parameter-missing text. Network start, end and error go to MCNetUtil
 * under the real-name record type, and the log callback is called only on a parse or HTTP failure.
 */
package com.jaldavel.authentication.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONObject;

public class MCRealNameRequest {

    /**
     * Shares the login request's tag value, so these log lines read "MCLoginRequest".
     */
    private static final String TAG = "MCLoginRequest";

    HttpUtils http;
    Handler mHandler;
    private static final String type = MCThinkSDKRecordTypeEnum.Type_RealName.getValue();


    /**
     * A null handler leaves mHandler null, and every result is then dropped.
     */
    public MCRealNameRequest(Handler handler) {
        http = new HttpUtils();
        if (handler != null) {
            mHandler = handler;
        }
    }

    public void post(final String url, RequestParams params) {
        if (TextUtils.isEmpty(url) || params == null) {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            // Returns before startNet, so no network record is opened.
            noticeResult(289, MCResUtil.getString(R.string.XG_param_null));
            return;
        }
        MCLogUtil.w(TAG, "fun#post url = " + url);
        MCNetUtil.startNet(type);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // As in the other requests, endNet runs for any HTTP success, before parsing.
                MCNetUtil.endNet(type);
                try {

                    JSONObject msg = new JSONObject(responseInfo.result);

                    // A non-JSON body or a missing "error_no" throws into the catch below and
                    // yields 289 with the parse-error text.
                    if (msg.getInt("error_no") == 0) {

                        noticeResult(288, msg.get("result"));
                    } else {
                        // Unlike the pay-limit request, the error response is sent as text, not as
                        // a JSONObject.
                        noticeResult(289, msg.toString());
                    }

                } catch (Exception e) {
                    noticeResult(289, MCResUtil.getString(R.string.XG_parse_data_exception));
                    MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_gameinfo_request),
                            url, MCResUtil.getString(R.string.XG_parse_data_exception));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MCNetUtil.errNet(type, s);
                MCLogUtil.e(TAG, "onFailure"+ e.getExceptionCode()+ e.getStackTrace()+ e.getMessage()+" msg:"+s);
                // The network-error text is looked up by resource name through the app context;
                // String.format with no arguments returns it unchanged unless it holds format
                // specifiers.
                noticeResult(289, String.format(MCApiFactoryControl.getInstance().getContext().getString(MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance().getContext(), "string", "XG_Public_Net_Error"))));
                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_parse_data_exception),
                        url, s);
            }
        });
    }


    private void noticeResult(int what, Object data) {
        // sendMessage queues the message, so the handler processes it on its own looper's thread.
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}

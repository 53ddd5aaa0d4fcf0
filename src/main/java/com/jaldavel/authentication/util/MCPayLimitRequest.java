/*
 * Sends a POST with xUtils HttpUtils and turns the outcome into Message codes for the stored
 * handler. Code 304 carries the "result" value when error_no is 0. Code 305 covers a non-zero
 * error_no, an unparsable body and an HTTP failure, and code 6 reports a missing URL or params.
 * Network start, end and error are reported to MCNetUtil under the pay-limit record type, and the
 * raw response or error text goes to the log callback.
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
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONObject;

public class MCPayLimitRequest {

    /**
     * Same value as the login request's tag, so these log lines read "MCLoginRequest".
     */
    private static final String TAG = "MCLoginRequest";

    HttpUtils http;
    Handler mHandler;
    private static final String type = MCThinkSDKRecordTypeEnum.Type_PayLimit.getValue();


    /**
     * With a null handler mHandler stays null and every result is dropped in noticeResult.
     */
    public MCPayLimitRequest(Handler handler) {
        http = new HttpUtils();
        if (handler != null) {
            mHandler = handler;
        }
    }

    public void post(final String url, RequestParams params) {
        if (TextUtils.isEmpty(url) || params == null) {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            // Returns before startNet, so no network record is opened for this case.
            noticeResult(6, MCResUtil.getString(R.string.XG_param_null));
            return;
        }
        MCLogUtil.w(TAG, "fun#post url = " + url);
        MCNetUtil.startNet(type);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // endNet runs for any HTTP success, before parsing, as in the other requests.
                MCNetUtil.endNet(type);
                try {

                    // A body that is not JSON or lacks "error_no" throws into the catch below,
                    // which sends 305 with code 2000.
                    JSONObject msg = new JSONObject(responseInfo.result);


                    if (msg.getInt("error_no") == 0) {
                        // The 304 payload is whatever "result" holds. The 305 payload here is the
                        // whole JSONObject, but in the failure paths it is the value from
                        // getErrorJson, so a handler must accept both.
                        noticeResult(304, msg.get("result")
                        );
                    } else {
                        MCLogUtil.e(TAG, "msg:" + msg.toString());
                        noticeResult(305, msg);
                    }

                    //服务器返回原始数据的回调方法
                    MCCallbackBean.getInstance().getLogCallback().onLogResult("MCPayLimitRequest",
                            url, responseInfo.result.toString());

                } catch (Exception e) {
                    noticeResult(305, MCErrorCodeUtil.getErrorJson(2000, e.getMessage()));
                    MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_parse_data_exception),
                            url, e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure closes the record with errNet rather than endNet.
                MCNetUtil.errNet(type, s);
                MCLogUtil.e(TAG, "onFailure"+ e.getExceptionCode()+ e.getStackTrace()+ e.getMessage()+" msg:"+s);
                // Code 2003 carries the library's failure text.
                noticeResult(305, MCErrorCodeUtil.getErrorJson(2003, s));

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

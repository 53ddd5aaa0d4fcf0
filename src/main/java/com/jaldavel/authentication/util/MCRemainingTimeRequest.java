/*
 * Sends a POST request for remaining-time data through xUtils and reports the outcome to a
 * caller-supplied Handler as Messages. The network status for this request kind is recorded with
 * MCNetUtil: startNet before sending, then endNet on a response or errNet on a network failure. A
 * response with error_no 0 sends what 320 carrying the "result" value; any other outcome sends 321
 * with an error payload. A missing url or params sends what 6 straight away without touching the
 * network. The 320 and 321 codes are the ones RamainingTimeDialog.handler switches on.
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

public class MCRemainingTimeRequest {
    private static final String TAG = "MCRemainingTimeRequest";
    Handler mHandler;
    HttpUtils http = new HttpUtils();
    /**
     * One record-type value shared by startNet, endNet and errNet, so the start and end of each
     * request are logged under the same kind.
     */
    private static final String type = MCThinkSDKRecordTypeEnum.Type_RemainingTime.getValue();

    /**
     * A null Handler leaves mHandler null, and noticeResult then silently drops every result.
     */
    public MCRemainingTimeRequest(Handler h) {
        if (h != null) {
            mHandler = h;
        }
    }

    /**
     * Requires a non-empty url and non-null params; the result arrives later through the callback,
     * not as a return value.
     */
    public void post(final String url, RequestParams params) {
        if (!TextUtils.isEmpty(url) && params != null) {
            MCLogUtil.w(TAG, "fun#post url = " + url);
            MCNetUtil.startNet(type);
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(final ResponseInfo<String> responseInfo) {
                    // Ends the network record before parsing, so it is closed even when parsing
                    // throws below.
                    MCNetUtil.endNet(type);
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        // getInt throws if error_no is missing or not numeric, which falls into
                        // the catch and reports 321 with error code 2000.
                        if ((json.getInt("error_no")) == 0) {
                            // 为0成功
                            noticeResult(320, json.get("result"));
                        } else {
                            MCLogUtil.e(TAG, "msg:" + json.toString());
                            // On a server-side error the whole response JSONObject is forwarded,
                            // not just a message.
                            noticeResult(321, json);
                        }

                        MCCallbackBean.getInstance().getLogCallback().onLogResult(TAG, url, responseInfo.result.toString());
                    } catch (Exception e) {
                        // Code 2000 marks a local parse failure, distinct from 2003 used for a
                        // network failure.
                        noticeResult(321, MCErrorCodeUtil.getErrorJson(2000, e.getMessage()));
                        MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_parse_data_exception), url, e.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    MCNetUtil.errNet(type, msg);
                    MCLogUtil.e(TAG, "onFailure" + error.getExceptionCode() + error.getStackTrace() + error.getMessage() + " msg:" + msg);
                    // The failure payload carries xUtils' msg text under code 2003.
                    noticeResult(321, MCErrorCodeUtil.getErrorJson(2003, msg));
                    MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_parse_data_exception), url, msg);
                }
            });
        } else {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            // Reported synchronously on the caller's thread, since no request was sent.
            noticeResult(6, MCResUtil.getString(R.string.XG_param_null));
        }
    }

    // 将结果通过 Handler 发送出去
    private void noticeResult(int what, Object data) {
        // obj's type depends on the path: the "result" value, a JSONObject, the error-JSON object,
        // or a String for code 6.
        Message message = new Message();
        message.what = what;
        message.obj = data;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

}

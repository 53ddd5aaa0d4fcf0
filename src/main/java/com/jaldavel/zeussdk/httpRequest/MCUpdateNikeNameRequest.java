/*
 * Posts a nickname change and turns the server's JSON reply into a Handler message. When error_no
 * is 0 the message is UPDATE_NIKE_SUCCESS with an empty payload; otherwise it is UPDATE_NIKE_FAIL
 * with a message string. post validates its inputs and opens an MCNetUtil record, and the
 * anonymous callback closes that record as ended or errored before parsing. Bad input, transport
 * failure, server rejection and unparsable bodies all leave through noticeResult.
 */
package com.jaldavel.zeussdk.httpRequest;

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
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称请求类
 */

public class MCUpdateNikeNameRequest {
    HttpUtils http = new HttpUtils();
    Handler mHandler;
    private static final String TAG = "MCUpdateNikeNameRequest";
    /**
     * Record type handed to every MCNetUtil start, end and error call made by this class.
     */
    private static final String type = MCThinkSDKRecordTypeEnum.Type_NickName.getValue();

    public MCUpdateNikeNameRequest(Handler mHandler) {
        // With a null handler mHandler stays null, so noticeResult discards every outcome.
        if (mHandler != null) {
            this.mHandler = mHandler;
        }
    }

    public void post(final String url, RequestParams params) {
        if (!TextUtils.isEmpty(url) && null != params) {
            MCLogUtil.e(TAG, "fun#post url = " + url);
            MCNetUtil.startNet(type);
            http.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The network record is closed before parsing, so a malformed body
                            // still counts as a completed call.
                            MCNetUtil.endNet(type);
                            MCLogUtil.apiRetLog(TAG,url,responseInfo.result);
                            try {
                                JSONObject backJson = new JSONObject(responseInfo.result);
                                // getInt throws when error_no is missing or not convertible to an
                                // int, which lands in the JSONException branch as a parse failure.
                                int errno = backJson.getInt("error_no");
                                if (errno == 0) {
                                    noticeResult(MCConstant.UPDATE_NIKE_SUCCESS, "");
                                } else {
                                    String errorMsg = "";
                                    // A non-empty server message wins; otherwise the text comes
                                    // from the code, e.g. {"error_no":5} with no message yields
                                    // MCErrorCodeUtil.getErrorMsg(5).
                                    if (!TextUtils.isEmpty(backJson.optString("message"))) {
                                        errorMsg = backJson.optString("message");
                                    } else {
                                        errorMsg = MCErrorCodeUtil.getErrorMsg(errno);
                                    }
                                    MCLogUtil.e(TAG,"msg:"+errorMsg);
                                    noticeResult(MCConstant.UPDATE_NIKE_FAIL,errorMsg);
                                }
                                // This sits inside the try after the result is posted. If logging
                                // throws, the caller receives a second message, UPDATE_NIKE_FAIL
                                // with the parse-error text.
                                MCCallbackBean.getInstance().getLogCallback().
                                        onLogResult(
                                                MCResUtil.getString(R.string.XG_update_nickname_request),
                                                url,
                                                responseInfo.result);
                            } catch (JSONException e) {
                                // Payload is the generic parse-error text, not the body, so the
                                // caller cannot see what failed to parse.
                                noticeResult(MCConstant.UPDATE_NIKE_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            } catch (Exception e) {
                                // Catches anything else thrown in the try, including from the log
                                // callback, with the same code and text as a JSON error.
                                noticeResult(MCConstant.UPDATE_NIKE_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            MCLogUtil.e(TAG, "fun#onFailure error = " + error.getExceptionCode());
                            // Transport failures reach the caller only as the localized
                            // network-error text; msg and the exception code are only logged.
                            noticeResult(MCConstant.UPDATE_NIKE_FAIL,
                                    String.format((MCApiFactoryControl
                                            .getInstance().getContext()).getString(
                                            MCInflaterUtil.getIdByName(
                                                    MCApiFactoryControl.getInstance().getContext(),
                                                    "string", "XG_Public_Net_Error"))));
                        }
                    });
        } else {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            // Bad input uses the same failure code as a server rejection, so the caller tells them
            // apart only by the text; no network record is opened.
            noticeResult(MCConstant.UPDATE_NIKE_FAIL, MCResUtil.getString(R.string.XG_param_exception));
        }
    }

    /**
     * Builds a fresh Message from the code and payload and sends it only when a handler was
     * supplied.
     */
    private void noticeResult(int type, Object obj) {
        Message message = new Message();
        message.what = type;
        message.obj = obj;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

}

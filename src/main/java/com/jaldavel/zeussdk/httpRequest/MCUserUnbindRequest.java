/*
 * Asks the server to unbind a linked third-party login. On success it clears the MCConstant.isBind
 * flag named by the reply's result.type, then posts UNBIND_THIRD_ACCOUNT_SUCCESS to the Handler.
 * Server rejections, transport failures, unparsable replies and bad input each post
 * UNBIND_THIRD_ACCOUNT_FAIL with a text payload. MCNetUtil brackets every sent request: startNet
 * before send, then endNet or errNet in the callback. The bind flags are static fields, so the
 * cleared value is seen by any other code reading MCConstant.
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
 * 解绑第三方请求类
 */

public class MCUserUnbindRequest {
    HttpUtils http = new HttpUtils();
    Handler mHandler;
    private static final String TAG = "UserUnbindThirdAccountRequest";
    /**
     * Record type given to MCNetUtil for start, end and error of each unbind call.
     */
    private static final String type = MCThinkSDKRecordTypeEnum.Type_UnBind.getValue();

    public MCUserUnbindRequest(Handler mHandler) {
        // A null handler is tolerated, but mHandler stays null and noticeResult then sends
        // nothing.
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
                            // The record is ended before the body is parsed, so later parse
                            // failures still count as a completed call here.
                            MCNetUtil.endNet(type);
                            MCLogUtil.apiRetLog(TAG,url,responseInfo.result);
                            try {
                                JSONObject backJson = new JSONObject(responseInfo.result);
                                // A missing or non-numeric error_no throws and is reported as a
                                // parse error rather than a server rejection.
                                int errno = backJson.getInt("error_no");
                                if (errno == 0) {
                                    // result must be present and valid JSON even on success. If it
                                    // is missing, optString returns "", the parse throws, and the
                                    // caller gets a failure although the server reported error_no
                                    // 0.
                                    JSONObject jsonObject = new JSONObject(backJson.optString("result"));
                                    // Without a type field no flag changes, yet success is still
                                    // posted.
                                    if(jsonObject.has("type")){
                                        // This local type holds the reply's value and hides the
                                        // static record type only inside this block; onFailure
                                        // still uses the static one.
                                        String type = jsonObject.getString("type");
                                        // The switch matches strings, so the reply's type must be
                                        // sent as the exact text: "1", "2", "3", "6" and "10" each
                                        // clear one flag. Any other value, such as "4", clears
                                        // nothing and still reports success.
                                        switch (type){
                                            case "1" :
                                                MCConstant.isBindFacebook = false;
                                                break;
                                            case "2" :
                                                MCConstant.isBindTwitter = false;
                                                break;
                                            case "3":
                                                MCConstant.isBindLine = false;
                                                break;
                                            case "6" :
                                                MCConstant.isBindGoogle = false;
                                                break;
                                            case "10" :
                                                MCConstant.isBindMobile = false;
                                                break;
                                            default:
                                        }
                                    }

                                    // Posted after the flag is cleared, so a handler reading
                                    // MCConstant on this message already sees the new state.
                                    noticeResult(MCConstant.UNBIND_THIRD_ACCOUNT_SUCCESS, "");
                                } else {
                                    String errorMsg = "";
                                    // A non-empty server message is shown as is; otherwise
                                    // MCErrorCodeUtil supplies text for the error code.
                                    if (!TextUtils.isEmpty(backJson.optString("message"))) {
                                        errorMsg = backJson.optString("message");
                                    } else {
                                        errorMsg = MCErrorCodeUtil.getErrorMsg(errno);
                                    }
                                    MCLogUtil.e(TAG,"msg:"+errorMsg);
                                    noticeResult(MCConstant.UNBIND_THIRD_ACCOUNT_FAIL, errorMsg);
                                }

                                // Runs inside the try after the result is posted. If it throws,
                                // the caller gets an extra UNBIND_THIRD_ACCOUNT_FAIL with the
                                // parse-error text, and any flag cleared above stays cleared.
                                MCCallbackBean.getInstance().getLogCallback().
                                        onLogResult(
                                                MCResUtil.getString(R.string.XG_userbind_request),
                                                url,
                                                responseInfo.result);
                            } catch (JSONException e) {
                                noticeResult(MCConstant.UNBIND_THIRD_ACCOUNT_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            } catch (Exception e) {
                                // Covers non-JSON exceptions in the try, including from the log
                                // callback, with the same text as a JSON error.
                                noticeResult(MCConstant.UNBIND_THIRD_ACCOUNT_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG, "   onFailure" + msg + "ExceptionCode" + error.getExceptionCode());
                            // Only the localized network-error text, resolved by resource name,
                            // reaches the caller; msg and the exception code go to the log.
                            noticeResult(MCConstant.UNBIND_THIRD_ACCOUNT_FAIL,
                                    String.format((MCApiFactoryControl
                                            .getInstance().getContext()).getString(
                                            MCInflaterUtil.getIdByName(
                                                    MCApiFactoryControl.getInstance().getContext(),
                                                    "string", "XG_Public_Net_Error"))));
                        }
                    });
        } else {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            // Empty url or null params are reported without sending anything or opening a network
            // record.
            noticeResult(MCConstant.UNBIND_THIRD_ACCOUNT_FAIL, MCResUtil.getString(R.string.XG_UrlOrParam_null));
        }
    }

    /**
     * Wraps the code and payload in a fresh Message and sends it only when a handler exists.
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

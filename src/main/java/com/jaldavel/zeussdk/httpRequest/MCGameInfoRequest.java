/*
 * Fetches the game's configuration with a POST and reports it to a Handler as GAMEINFO_SUCCESS,
 * GAMEINFO_FAIL or the server-closed code. Each request that is actually sent is bracketed for
 * MCNetUtil under the Type_GameInfo record type: startNet before sending, then endNet on a
 * response or errNet on a network failure. Every outcome, bad input included, ends in
 * noticeResult, and results are also passed to the shared log callback.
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

import org.json.JSONObject;

/**
 * Description: request for configuration information
 */
public class MCGameInfoRequest {
    HttpUtils http = new HttpUtils();
    Handler mHandler;
    /**
     * Record type key shared by startNet, endNet and errNet so the three calls are matched as one
     * request.
     */
    private static final String type = MCThinkSDKRecordTypeEnum.Type_GameInfo.getValue();
    private static final String TAG = "MCGameInfoRequest";

    public MCGameInfoRequest(Handler mHandler) {
        if (mHandler != null)
            this.mHandler = mHandler;

    }

    public void post(final String url, RequestParams rp) {
        // Rejected before startNet, so bad input leaves no network record.
        if (TextUtils.isEmpty(url) || rp == null) {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            noticeResult(MCConstant.GAMEINFO_FAIL, MCResUtil.getString(R.string.XG_param_null));
        } else {
            MCLogUtil.w(TAG, "fun#post" + " url = " + url);
            MCNetUtil.startNet(type);
            http.send(HttpRequest.HttpMethod.POST, url, rp,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            MCNetUtil.endNet(type);
                            MCLogUtil.apiRetLog(TAG, url, responseInfo.result);
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(responseInfo.result);
                                int errorNo = obj.getInt("error_no");
                                if (errorNo == 0) {
                                    // Passes the result value as it is in the JSON, not as a
                                    // string, so the receiver gets whatever JSON type the server
                                    // put there; a missing result key throws and becomes a parse
                                    // failure.
                                    noticeResult(MCConstant.GAMEINFO_SUCCESS, obj.get("result"));
                                } else if (errorNo == MCConstant.GAMEINFO_GAME_SERVER_CLOSED) {
                                    String msg = !TextUtils.isEmpty(obj.optString("message")) ? obj.optString
                                            ("message") : MCErrorCodeUtil.getErrorMsg(errorNo);
                                    MCLogUtil.e(TAG, "msg:" + msg);
                                    noticeResult(errorNo, obj.toString());
                                } else {
                                    // Prefers the server's message, since optString gives an empty
                                    // string for a missing key; a response with error_no 5 and no
                                    // message field sends MCErrorCodeUtil.getErrorMsg(5).
                                    String msg = !TextUtils.isEmpty(obj.optString("message")) ? obj.optString
                                            ("message") : MCErrorCodeUtil.getErrorMsg(errorNo);
                                    MCLogUtil.e(TAG, "msg:" + msg);
                                    noticeResult(MCConstant.GAMEINFO_FAIL, msg);
                                }
                                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString
                                        (R.string.XG_gameinfo_request), url, responseInfo.result);
                            } catch (Exception e) {
                                noticeResult(MCConstant.GAMEINFO_FAIL, MCResUtil.getString
                                        (R.string.XG_parse_data_exception));
                                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString
                                        (R.string.XG_gameinfo_request), url, MCResUtil.getString(R.string
                                        .XG_parse_data_exception));
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Closes the MCNetUtil record opened by startNet, with the failure
                            // message attached.
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG, "onFailure" + error.getExceptionCode()+ error
                                    .getStackTrace()+ error.getMessage()+ " msg:" + msg);
                            noticeResult(MCConstant.GAMEINFO_FAIL
                                    , String.format
                                            (MCApiFactoryControl.getInstance().getContext().getString(
                                                    MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance()
                                                            .getContext(), "string", "XG_Public_Net_Error")
                                            ))
                            );
                            // Logged under the parse-exception label, with the network failure
                            // message as the content.
                            MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString
                                    (R.string.XG_parse_data_exception), url, msg);
                        }
                    });
        }
    }

    /**
     * Sends only when a handler was given; otherwise the result is dropped.
     */
    private void noticeResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

}

/*
 * Fetches the user's account and nickname by POST. On success it hands them to a Handler as an
 * MCChannelAndGameinfoBean; on failure it hands over an error string. post checks its inputs and
 * opens an MCNetUtil record, and the callback closes it. When error_no is 0 the callback builds
 * the bean from top-level fields, with the nested result object as fallback. Any parse problem
 * becomes GET_USER_INFO_FAIL with the parse-error text, and every message goes out through
 * noticeResult.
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
import com.jaldavel.zeussdk.bean.MCChannelAndGameinfoBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCUserInfoRequest {
    HttpUtils http = new HttpUtils();
    Handler mHandler;
    private static final String TAG = "MCUserInfoRequest";
    /**
     * Record type used to bracket each request in MCNetUtil.
     */
    private static final String type = MCThinkSDKRecordTypeEnum.Type_UserInfo.getValue();

    public MCUserInfoRequest(Handler mHandler) {
        // A null handler leaves mHandler null, and results are then silently dropped.
        if (mHandler != null) {
            this.mHandler = mHandler;
        }
    }

    public void post(final String url, RequestParams params) {
        if (!TextUtils.isEmpty(url) && null != params) {
            MCNetUtil.startNet(type);
            http.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Closed before parsing, so the network record reports success even
                            // when the body later fails to parse.
                            MCNetUtil.endNet(type);
                            MCLogUtil.apiRetLog(TAG,url,responseInfo.result);
                            try {
                                JSONObject backJson = new JSONObject(responseInfo.result);
                                // getInt throws on a missing or non-numeric error_no, turning the
                                // reply into a parse-error failure.
                                int errno = backJson.getInt("error_no");
                                if (errno == 0) {
                                    MCChannelAndGameinfoBean info = new MCChannelAndGameinfoBean();
                                    // result is read as text and parsed again, so it must be
                                    // present and valid JSON even when the top level has both
                                    // fields. When it is absent, optString gives "" and the parse
                                    // throws, posting GET_USER_INFO_FAIL.
                                    JSONObject resuleJSON = new JSONObject(backJson.optString("result"));
                                    // Top-level account and nickname take precedence; result is
                                    // read only for one the top level lacks, and fails as 38 when
                                    // it lacks it too.
                                    info.setAccount(backJson.isNull("account") ? resuleJSON.getString("account") : backJson.optString("account"));
                                    // The fallback key differs from the top-level one: result
                                    // supplies "name", not "nickname". So
                                    // {"nickname":null,"result":{"name":"p1",...}} sets the
                                    // nickname to "p1".
                                    info.setNikeName(backJson.isNull("nickname") ? resuleJSON.getString("name") : backJson.optString("nickname"));
                                    // The payload is the bean itself, so the handler must cast obj
                                    // by the what code: a bean on success, a String on failure.
                                    noticeResult(MCConstant.GET_USER_INFO_SUCCESS, info);
                                } else {
                                    String errorMsg = "";
                                    // A non-empty server message is preferred; otherwise the text
                                    // is looked up from error_no via MCErrorCodeUtil.
                                    if (!MCTextUtil.isEmpty(backJson.optString("message"))) {
                                        errorMsg = backJson.optString("message");
                                    } else {
                                        errorMsg = MCErrorCodeUtil.getErrorMsg(errno);
                                    }
                                    MCLogUtil.e(TAG,"msg:"+errorMsg);
                                    noticeResult(MCConstant.GET_USER_INFO_FAIL, errorMsg);
                                }

                                // Logging runs inside the try after the result is posted, so an
                                // exception here makes the caller receive a later failure message
                                // as well.
                                MCCallbackBean.getInstance().getLogCallback().
                                        onLogResult(
                                                MCResUtil.getString(R.string.XG_userinfo_request),
                                                url,
                                                responseInfo.result);
                            } catch (JSONException e) {
                                noticeResult(MCConstant.GET_USER_INFO_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            } catch (Exception e) {
                                // Any non-JSON exception in the try, including one from the log
                                // callback, maps to the same parse-error failure.
                                noticeResult(MCConstant.GET_USER_INFO_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG, "fun#onFailure error = " + error.getExceptionCode());
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            // The caller sees only the localized network-error text resolved by
                            // resource name; error details stay in the log.
                            noticeResult(MCConstant.GET_USER_INFO_FAIL,
                                    String.format((MCApiFactoryControl
                                            .getInstance().getContext()).getString(
                                            MCInflaterUtil.getIdByName(
                                                    MCApiFactoryControl.getInstance().getContext(),
                                                    "string", "XG_Public_Net_Error"))));
                        }
                    });
        } else {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            // Rejected input never touches the network or MCNetUtil, and is reported with the
            // URL-or-parameter-null text.
            noticeResult(MCConstant.GET_USER_INFO_FAIL, MCResUtil.getString(R.string.XG_UrlOrParam_null));
        }
    }

    /**
     * Packs the code and payload into a new Message; nothing is sent without a handler.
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

/*
 * Sends the role upload as a POST through xUtils and turns every outcome into one notice. Network
 * timing for the upload-role type is opened with MCNetUtil.startNet before sending, and closed by
 * endNet on a response or by errNet on a transport failure. A response is parsed as JSON and
 * judged by error_no, and noticeResult posts a Message to the handler and maps the result for the
 * callback. The raw response also goes to the log callback once error_no has been handled.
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
import com.jaldavel.zeussdk.callback.MCCommonCallback;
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
 * Uploads the player's role; reports what 102 with the result string on error_no 0 and 103 with a
 * message on every failure. A callback, when given, gets the same outcome (1 success, 0 fail).
 */
public class MCUploadRoleRequest {
    HttpUtils http = new HttpUtils();
    Handler mHandler;
    MCCommonCallback mCallback;
    private static final String TAG = "MCUploadRoleRequest";
    /**
     * The upload-role network code from MCConstant, used as the key for MCNetUtil's timing and
     * error records.
     */
    private static final String type = MCThinkSDKRecordTypeEnum.Type_UploadRole.getValue();

    public MCUploadRoleRequest(Handler mHandler, MCCommonCallback callback) {
        // A null handler leaves mHandler null; results then reach only the callback, if there is
        // one.
        if (mHandler != null) {
            this.mHandler = mHandler;
        }
        this.mCallback = callback;
    }

    public void post(final String url, RequestParams params) {
        // An empty URL or null params sends nothing and fails at once with the XG_UrlOrParam_null
        // text, without touching MCNetUtil.
        if (!TextUtils.isEmpty(url) && null != params) {
            MCLogUtil.e(TAG, "fun#post url = " + url);
            MCNetUtil.startNet(type);
            http.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            MCNetUtil.endNet(type);
                            MCLogUtil.apiRetLog(TAG, url, responseInfo.result);
                            try {
                                JSONObject backJson = new JSONObject(responseInfo.result);
                                // getInt throws when error_no is missing or is not a number, which
                                // lands in the parse-error branch.
                                int errno = backJson.getInt("error_no");
                                if (errno == 0) {
                                    // optString yields an empty string when "result" is absent, so
                                    // a success always carries a string.
                                    noticeResult(MCConstant.UPLOAD_ROLE_SUCCESS, backJson.optString("result"));
                                } else {
                                    // A non-empty server message is used first; otherwise the text
                                    // comes from MCErrorCodeUtil for this errno.
                                    String errorMsg = !TextUtils.isEmpty(backJson.optString("message")) ? backJson.optString("message") : MCErrorCodeUtil.getErrorMsg(errno);
                                    MCLogUtil.e(TAG, "msg:" + errorMsg);
                                    noticeResult(MCConstant.UPLOAD_ROLE_FAIL, errorMsg);
                                }
                                // Runs only after one of the two notices above, so a response that
                                // fails to parse never reaches the log callback.
                                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_uploadrole_request), url, responseInfo.result);
                            } catch (JSONException e) {
                                // Both catch branches report the same parse-error text.
                                noticeResult(MCConstant.UPLOAD_ROLE_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            } catch (Exception e) {
                                noticeResult(MCConstant.UPLOAD_ROLE_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            MCLogUtil.e(TAG, "fun#onFailure error = " + error.getExceptionCode());
                            // The message is the XG_Public_Net_Error string resource, looked up by
                            // name through the stored activity.
                            noticeResult(MCConstant.UPLOAD_ROLE_FAIL, String.format(MCApiFactoryControl.getInstance().getContext().getString(MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance().getContext(), "string", "XG_Public_Net_Error"))));
                        }
                    });
        } else {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            noticeResult(MCConstant.UPLOAD_ROLE_FAIL, MCResUtil.getString(R.string.XG_UrlOrParam_null));
        }
    }

    private void noticeResult(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        // Handler and callback are independent: each one that is present gets the result, and
        // neither is required.
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
        if (mCallback != null) {
            // Only UPLOAD_ROLE_SUCCESS maps to RESULT_CODE_SUCCESS and "Success"; any other what
            // is a failure. String.valueOf turns a null obj into "null".
            mCallback.onResult(what == MCConstant.UPLOAD_ROLE_SUCCESS ? MCConstant.RESULT_CODE_SUCCESS : MCConstant.RESULT_CODE_FAIL, what == MCConstant.UPLOAD_ROLE_SUCCESS ? "Success" : "Fail", String.valueOf(obj));
        }
    }
}

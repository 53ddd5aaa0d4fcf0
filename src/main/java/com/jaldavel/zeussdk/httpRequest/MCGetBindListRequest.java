/*
 * Asks the server which third-party and mobile accounts are bound to the user, stores the answer
 * in the static MCConstant isBind flags and BindCount, and reports it to a Handler. On success the
 * response goes back as a string with a bindList array of login type ids added, so callers can
 * read either the shared flags or the message. Requests that are sent are bracketed by MCNetUtil
 * startNet with endNet or errNet under the Type_GetBindList record type.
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
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: user to see if the binding results
 */
public class MCGetBindListRequest {

    Handler mHandler;
    HttpUtils http = new HttpUtils();
    /**
     * Record type key that pairs the startNet call with the endNet or errNet call of the same
     * request.
     */
    private static final String type = MCThinkSDKRecordTypeEnum.Type_GetBindList.getValue();
    private static final String TAG = "MCGetBindListRequest";

    public MCGetBindListRequest(Handler mHandler) {
        if (mHandler != null)
            this.mHandler = mHandler;

    }

    public void post(final String url, RequestParams rp) {
        // Rejected before startNet, so no network record is opened for bad input.
        if (TextUtils.isEmpty(url) || rp == null) {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            noticeResult(MCConstant.USER_BIND_ACCOUNT_LIST_FAIL, MCResUtil.getString(R.string.XG_param_null));
        } else {
            MCLogUtil.e(TAG, "fun#post url = " + url);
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
                                // Filled only when result is present, and then attached to the
                                // response as bindList.
                                JSONArray array = new JSONArray();
                                int errorNo = obj.getInt("error_no");
                                if (errorNo == 0) {
                                    // All five flags are cleared before reading, so an account
                                    // missing from this response reads as unbound even if an
                                    // earlier call set it. If parsing result then throws, the
                                    // flags stay cleared and a FAIL is sent.
                                    MCConstant.isBindFacebook = false;
                                    MCConstant.isBindGoogle = false;
                                    MCConstant.isBindTwitter = false;
                                    MCConstant.isBindLine = false;
                                    MCConstant.isBindMobile = false;
                                    if (obj.has("result")) {
                                        // bindList holds the login type ids of the bound accounts
                                        JSONObject resultJson = new JSONObject(obj.optString("result"));
                                        // Only the presence of each key counts, not its value, and
                                        // ids go into bindList in the fixed order Facebook,
                                        // Google, Twitter, Line, mobile, whatever the server's key
                                        // order.
                                        if (resultJson.has("is_fb_bind")) {
                                            MCConstant.isBindFacebook = true;
                                            array.put(MCConstant.LOGIN_THIRD_TYPE_FACEBOOK);
                                        }
                                        if (resultJson.has("is_gi_bind")) {
                                            MCConstant.isBindGoogle = true;
                                            array.put(MCConstant.LOGIN_THIRD_TYPE_GOOGLE_ID);
                                        }
                                        if (resultJson.has("is_tw_bind")) {
                                            MCConstant.isBindTwitter = true;
                                            array.put(MCConstant.LOGIN_THIRD_TYPE_TWITTER);
                                        }
                                        if (resultJson.has("is_line_bind")) {
                                            MCConstant.isBindLine = true;
                                            array.put(MCConstant.LOGIN_THIRD_TYPE_LINE);
                                        }
                                        if (resultJson.has("is_mobile_bind")) {
                                            MCConstant.isBindMobile = true;
                                            array.put(MCConstant.LOGIN_THIRD_TYPE_MOBILE);
                                        }
                                        obj.put("bindList", array);
                                        // BindCount is the number of keys in result, so keys
                                        // beyond the five flags count too; result
                                        // {"is_fb_bind":1,"is_line_bind":1} sets isBindFacebook
                                        // and isBindLine, gives bindList [FACEBOOK, LINE] and
                                        // BindCount 2.
                                        MCConstant.BindCount = resultJson.length();
                                        noticeResult(MCConstant.USER_BIND_ACCOUNT_LIST_SUCCESS, obj.toString());
                                    } else {
                                        // With no result key the response goes back unchanged,
                                        // without bindList, and BindCount is reset to 0 alongside
                                        // the cleared flags.
                                        MCConstant.BindCount = 0;
                                        noticeResult(MCConstant.USER_BIND_ACCOUNT_LIST_SUCCESS, obj.toString());
                                    }

                                } else {
                                    String msg = !TextUtils.isEmpty(obj.optString("message")) ? obj.optString
                                            ("message") : MCErrorCodeUtil.getErrorMsg(errorNo);
                                    MCLogUtil.e(TAG, "msg:" + msg);
                                    noticeResult(MCConstant.USER_BIND_ACCOUNT_LIST_FAIL, msg);
                                }
                                // Reached after both server outcomes; the catch branches below
                                // skip the log callback.
                                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString
                                        (R.string.XG_getbindlist_request), url, responseInfo.result);
                            } catch (JSONException e) {
                                noticeResult(MCConstant.USER_BIND_ACCOUNT_LIST_FAIL, MCResUtil.getString
                                        (R.string.XG_parse_data_exception));
                            } catch (Exception e2) {
                                noticeResult(MCConstant.USER_BIND_ACCOUNT_LIST_FAIL, MCResUtil.getString
                                        (R.string.XG_parse_data_exception));
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            // Builds the message inline with the raw xUtils failure text instead
                            // of a localized net error string; delivery works the same as in
                            // noticeResult.
                            Message message = new Message();
                            message.what = MCConstant.USER_BIND_ACCOUNT_LIST_FAIL;
                            message.obj = msg;
                            if (mHandler != null) {
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    /**
     * Protected, so a subclass can change how results are delivered; the network failure path
     * above does not go through it.
     */
    protected void noticeResult(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }


}

/*
 * Sends the delete-account POST with xUtils HttpUtils and turns the outcome into a Handler message
 * whose what is DELETE_ACCOUNT_SUCCESS or DELETE_ACCOUNT_FAIL. Input checks, server error codes,
 * parse failures and network failures all end in noticeResult, the only path back to the caller. A
 * received response is also passed to the shared log callback.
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
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCDeleteAccountRequest {
    /**
     * Stays null when the constructor gets a null handler, and then noticeResult drops every
     * result.
     */
    Handler mHandler;
    HttpUtils http = new HttpUtils();

    private final static String TAG = "MCDeleteAccountRequest";

    public MCDeleteAccountRequest(Handler mHandle) {
        if (mHandle != null)
            this.mHandler = mHandle;

    }


    public void post(final String url, RequestParams rp) {
        // Checked before any network call, so an empty url or null params still yields a FAIL
        // message, carrying a localized text instead of a server response.
        if (TextUtils.isEmpty(url) || rp == null) {
            MCLogUtil.e(TAG, "fun#post" + " url is null add params is null");
            noticeResult(MCConstant.DELETE_ACCOUNT_FAIL, MCResUtil.getString(R.string.XG_UrlOrParam_null));
        } else {
            MCLogUtil.e(TAG, "fun#post url = " + url);
            http.send(HttpRequest.HttpMethod.POST, url, rp,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            MCLogUtil.apiRetLog(TAG, url, responseInfo.result);
                            try {
                                JSONObject obj = new JSONObject(responseInfo.result);
                                // getInt throws JSONException when error_no is missing or not a
                                // number, which leads to the parse-failure branch. Both outcomes
                                // forward the raw response body, so the receiver must parse it
                                // again for details.
                                if (obj.getInt("error_no") == 0) {
                                    noticeResult(MCConstant.DELETE_ACCOUNT_SUCCESS, responseInfo.result);
                                } else {
                                    noticeResult(MCConstant.DELETE_ACCOUNT_FAIL, responseInfo.result);
                                }
                                // Runs after the result message is queued; if it throws, the catch
                                // below queues a second FAIL message after the first one.
                                MCCallbackBean.getInstance().getLogCallback().onLogResult
                                        (MCResUtil.getString(R.string.XG_register_request), url,
                                                responseInfo.result);
                            } catch (JSONException e) {
                                noticeResult(MCConstant.DELETE_ACCOUNT_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                                e.printStackTrace();
                            } catch (Exception e2) {
                                noticeResult(MCConstant.DELETE_ACCOUNT_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                                e2.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            MCLogUtil.e(TAG, "onFailure" + error.getExceptionCode());
                            MCLogUtil.e(TAG, "onFailure" + error.getLocalizedMessage());
                            MCLogUtil.e(TAG, "onFailure" + error.getMessage());
                            MCLogUtil.e(TAG, "onFailure" + error.getStackTrace());
                            // The net error text is looked up by resource name at run time;
                            // String.format with no arguments returns it unchanged apart from
                            // format escapes.
                            noticeResult(MCConstant.DELETE_ACCOUNT_FAIL
                                    , String.format(
                                            MCApiFactoryControl.getInstance().getContext()
                                                    .getString
                                                            (MCInflaterUtil.getIdByName(MCApiFactoryControl
                                                                            .getInstance().getContext(),
                                                                    "string",
                                                                    "XG_Public_Net_Error")

                                                            )));
                        }
                    });
        }
    }

    /**
     * A fresh Message is built for each result, and Handler.sendMessage queues it, so the receiver
     * handles it on the handler's own looper thread.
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

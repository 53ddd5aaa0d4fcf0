/*
 * Sends a password login POST and turns the server's JSON reply into a login result delivered to a
 * Handler. post validates its inputs and hands the request to the xUtils HttpUtils instance. The
 * anonymous callback either parses the reply into an MCUserLoginBean or builds an error text.
 * Every outcome ends in noticeResult, which wraps it in a Message whose what is
 * MCConstant.LOGIN_SUCCESS or LOGIN_FAIL.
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
import com.jaldavel.zeussdk.bean.MCUserLoginBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCLoginByPasswordRequest {

    private final static String TAG = "MCLoginByPasswordRequest";
    /**
     * One HttpUtils per request object, shared by every post call made on it.
     */
    HttpUtils http = new HttpUtils();
    Handler mHandler;

    /**
     * A null handler leaves mHandler null, so later results are dropped rather than causing a
     * crash.
     */
    public MCLoginByPasswordRequest(Handler mHandler) {

        if (mHandler != null) {
            this.mHandler = mHandler;
        }
    }

    /**
     * fun description：Get http data request and return to data process callback
     *
     * @param url      the http request address
     * @param params   add params
     */
    public void post(final String url, RequestParams params){
        // An empty url or null params fails fast with the XG_param_null resource text and makes no
        // network call.
        if(!TextUtils.isEmpty(url) && params != null) {
            MCLogUtil.w(TAG, "fun#post url = " + url);
            http.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            MCLogUtil.apiRetLog(TAG, url, responseInfo.result);

                            try {
                                JSONObject jsonObj = new JSONObject(responseInfo.result);
                                // getInt throws when error_no is missing or not numeric, which
                                // sends the reply down the catch path as a parse failure instead
                                // of a login failure carrying the server text.
                                int iErrorNo = jsonObj.getInt("error_no");
                                if(iErrorNo == 0){
                                    MCUserLoginBean mcUserLoginBean = new MCUserLoginBean();

                                    // The result field is read as text and parsed again. A missing
                                    // result yields an empty string, which fails to parse. The
                                    // account, id and token keys must each be present, or
                                    // getString throws to the same parse-failure path.
                                    JSONObject jsResult = new JSONObject(jsonObj.optString("result"));
                                    mcUserLoginBean.setLoginStatus("1");
                                    mcUserLoginBean.setUserName(jsResult.getString("account"));
                                    mcUserLoginBean.setAccountUserId(jsResult.getString("id"));
                                    mcUserLoginBean.setToken(jsResult.getString("token"));
                                    mcUserLoginBean.setYKLogin(true);
                                    // The bean keeps the whole reply re-serialized, so a handler
                                    // can still reach fields the bean does not copy.
                                    mcUserLoginBean.setMsg(jsonObj.toString());
                                    noticeResult(MCConstant.LOGIN_SUCCESS, mcUserLoginBean);
                                }else {
                                    // For a non-zero error_no, the failure object is the full JSON
                                    // text of the reply, not a short user message.
                                    String msg = jsonObj.toString();
                                    MCLogUtil.e(TAG, "msg:" + msg);
                                    noticeResult(MCConstant.LOGIN_FAIL, msg);
                                }

                                // Reached only when nothing above threw, and only after the
                                // handler has already been messaged.
                                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_login_request),url,responseInfo.result);

                            } catch (JSONException e) {
                                // Both catches send the same XG_parse_data_exception text; the
                                // second one covers any other runtime exception raised while
                                // parsing or filling the bean.
                                noticeResult(MCConstant.LOGIN_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                                e.printStackTrace();
                            } catch (Exception e) {
                                noticeResult(MCConstant.LOGIN_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            MCLogUtil.e(TAG, "onFailure" + error.getExceptionCode()
                                    + error.getStackTrace() + error.getMessage());
                            // The network error text is resolved by resource name through the
                            // factory's context each time a failure occurs.
                            noticeResult(MCConstant.LOGIN_FAIL,
                                    String.format(MCApiFactoryControl.getInstance().getContext().getString(MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance().getContext(), "string", "XG_Public_Net_Error"))));
                        }
                    });
        } else {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            noticeResult(MCConstant.LOGIN_FAIL, MCResUtil.getString(R.string.XG_param_null));
        }
    }

    /**
     * Wraps what and obj in a new Message and sends it to the handler; with no handler the result
     * is lost.
     */
    private void noticeResult(int what, Object object) {
        Message message = new Message();
        message.what = what;
        message.obj = object;
        if(mHandler != null) {
            mHandler.sendMessage(message);
        }
    }
}

/*
 * Performs a login POST, records its network timing under Type_Login, and reports a parsed login
 * result or an error text to a Handler. post checks its arguments, opens the MCNetUtil record and
 * sends the request through xUtils. onSuccess closes that record before parsing, and onFailure
 * closes it with an error. Both routes finish in noticeResult with MCConstant.LOGIN_SUCCESS or
 * LOGIN_FAIL, and a successful reply becomes an MCUserLoginBean built from the nested result
 * object.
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
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCLoginRequest {

    private final static String TAG = "MCLoginRequest";
    HttpUtils http = new HttpUtils();
    /**
     * Stored as given, or as an empty string when null or empty, so it is never null after
     * construction.
     */
    String mUserName;
    Handler mHandler;

    private static final String type = MCThinkSDKRecordTypeEnum.Type_Login.getValue();


    public MCLoginRequest(Handler mHandler, String mUserName) {

        // A null handler is not stored; noticeResult then discards every result.
        if (mHandler != null) {
            this.mHandler = mHandler;
        }

        if(!TextUtils.isEmpty(mUserName)) {
            this.mUserName = mUserName;
        }else{
            this.mUserName = "";
        }
    }

    /**
     * fun description：Get http data request and return to data process callback
     *
     * @param url      the http request address
     * @param params   add params
     */
    public void post(final String url, RequestParams params){
        // An empty url or null params is reported as LOGIN_FAIL before startNet runs, so start and
        // end-or-error records pair up only for requests actually sent.
        if(!TextUtils.isEmpty(url) && params != null) {
            MCLogUtil.w(TAG, "fun#post url = " + url);
            MCNetUtil.startNet(type);
            http.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Closed before parsing, so a reply that later fails to parse still
                            // counts as a completed request in the timing record.
                            MCNetUtil.endNet(type);
                            MCLogUtil.apiRetLog(TAG, url, responseInfo.result);

                            try {
                                JSONObject jsonObj = new JSONObject(responseInfo.result);
                                // A missing or non-numeric error_no throws here and ends as the
                                // parse-exception text, not as a server error.
                                int iErrorNo = jsonObj.getInt("error_no");
                                if(iErrorNo == 0){
                                    MCUserLoginBean mcUserLoginBean = new MCUserLoginBean();

                                    // The nested result is parsed from its string form. An absent
                                    // result gives an empty string, which throws. The account, id
                                    // and token keys must all be present before the bean is sent.
                                    JSONObject jsResult = new JSONObject(jsonObj.optString("result"));
                                    mcUserLoginBean.setLoginStatus("1");
                                    mcUserLoginBean.setUserName(jsResult.getString("account"));
                                    mcUserLoginBean.setAccountUserId(jsResult.getString("id"));
                                    mcUserLoginBean.setToken(jsResult.getString("token"));
                                    // The full reply is kept in the bean as JSON text for handlers
                                    // that need more than the copied fields.
                                    mcUserLoginBean.setYKLogin(true);
                                    mcUserLoginBean.setMsg(jsonObj.toString());
                                    noticeResult(MCConstant.LOGIN_SUCCESS, mcUserLoginBean);
                                }else {
                                    // A non-zero error_no sends the whole reply text as the
                                    // failure object.
                                    String msg = jsonObj.toString();
                                    MCLogUtil.e(TAG, "msg:" + msg);
                                    noticeResult(MCConstant.LOGIN_FAIL, msg);
                                }

                                // Runs only when parsing did not throw, after the handler has
                                // already been notified.
                                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_login_request),url,responseInfo.result);

                            } catch (JSONException e) {
                                // Both catches report the same XG_parse_data_exception resource
                                // text and print the stack trace.
                                noticeResult(MCConstant.LOGIN_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                                e.printStackTrace();
                            } catch (Exception e) {
                                noticeResult(MCConstant.LOGIN_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // The error record takes the library's failure text and is written
                            // before the user-facing message is sent.
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            MCLogUtil.e(TAG, "onFailure" + error.getExceptionCode()
                                    + error.getStackTrace() + error.getMessage());
                            // The network error text is looked up by resource name through the
                            // factory's context on each failure.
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
     * Each result goes out as a new Message; without a handler it is silently lost.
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

/*
 * Requests a Google Pay key and order id from the server and delivers them, or an error text, to a
 * Handler. post validates its input and opens an MCNetUtil record under Type_GooglePay. The
 * callback closes that record, parses the JSON reply, and sends GET_GOOGLEPAY_KEY_SUCCESS with an
 * MCPayGooglePayBean or GET_GOOGLEPAY_KEY_FAIL with a message. A failure text prefers the server's
 * message field and falls back to MCErrorCodeUtil for the error number.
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
import com.jaldavel.zeussdk.bean.MCPayGooglePayBean;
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

public class MCPayGooglePayRequest {

    private final String TAG = "MCPayGooglePayRequest";
    /**
     * A single HttpUtils instance serves every post made through this object.
     */
    HttpUtils http = new HttpUtils();
    Handler mHandler;

    private static final String type = MCThinkSDKRecordTypeEnum.Type_GooglePay.getValue();


    /**
     * A null handler leaves mHandler null, so results are dropped rather than sent.
     */
    public MCPayGooglePayRequest(Handler mHandler) {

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
        // Invalid input fails fast with the XG_UrlOrParam_null text, before any net record is
        // opened.
        if(!TextUtils.isEmpty(url) && params != null) {
            MCLogUtil.e(TAG, "fun#post url = " + url);
            MCNetUtil.startNet(type);
            http.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Closed before parsing, so the timing record ends even when the reply
                            // then fails to parse.
                            MCNetUtil.endNet(type);
                            MCLogUtil.apiRetLog(TAG, url, responseInfo.result);

                            try {
                                JSONObject jsonObj = new JSONObject(responseInfo.result);
                                // A missing or non-numeric error_no throws and is reported as the
                                // parse-exception text.
                                int iErrorNo = jsonObj.getInt("error_no");
                                if(iErrorNo == 0){
                                    MCPayGooglePayBean mcPayGooglePayBean = new MCPayGooglePayBean();
                                    // The nested result is parsed from its string form. Both
                                    // google_pay_key and order_id must be present, or getString
                                    // throws and no bean is sent.
                                    JSONObject js = new JSONObject(jsonObj.optString("result"));
                                    mcPayGooglePayBean.setGoogleKey(js.getString("google_pay_key"));
                                    mcPayGooglePayBean.setOrderId(js.getString("order_id"));
                                    noticeResult(MCConstant.GET_GOOGLEPAY_KEY_SUCCESS, mcPayGooglePayBean);
                                }else {
                                    String msg;
                                    // optString yields an empty string for a missing message. For
                                    // example, a reply with a non-zero error_no and no message
                                    // sends MCErrorCodeUtil.getErrorMsg of that number instead.
                                    if(!TextUtils.isEmpty(jsonObj.optString("message")))
                                        msg = jsonObj.optString("message");
                                    else
                                        msg = MCErrorCodeUtil.getErrorMsg(iErrorNo);
                                    MCLogUtil.e(TAG, "msg:" + msg);
                                    noticeResult(MCConstant.GET_GOOGLEPAY_KEY_FAIL, msg);
                                }

                                // Logged only when parsing did not throw, after the handler has
                                // already been messaged.
                                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_googlepay_request),url,responseInfo.result);

                            } catch (JSONException e) {
                                // Neither catch prints a stack trace; both report the same
                                // XG_parse_data_exception resource text.
                                noticeResult(MCConstant.GET_GOOGLEPAY_KEY_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            } catch (Exception e) {
                                noticeResult(MCConstant.GET_GOOGLEPAY_KEY_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // The error record takes the library's failure text and is written
                            // before the user-facing message.
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG,"[onFailure] ExceptionCode:" + error.getExceptionCode());
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            // The network error text is resolved by resource name through the
                            // factory's context on each failure.
                            noticeResult(MCConstant.GET_GOOGLEPAY_KEY_FAIL,
                                    String.format(MCApiFactoryControl.getInstance().getContext().getString(MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance().getContext(), "string", "XG_Public_Net_Error"))));
                        }
                    });
        } else {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            noticeResult(MCConstant.GET_GOOGLEPAY_KEY_FAIL, MCResUtil.getString(R.string.XG_UrlOrParam_null));
        }
    }

    /**
     * Builds a new Message per result and sends it only when a handler was supplied.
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

/*
 * Posts an order request and reports the outcome to a Handler as GET_ORDER_SUCCESS or
 * GET_ORDER_FAIL, with the result field text on success and a readable message on failure.
 * Requests that are sent are tracked through MCNetUtil under the Type_GetOrder record type:
 * startNet opens the record, and endNet on a response or errNet on a network failure closes it.
 * Every path, an empty url or null params included, ends in noticeResult, and received responses
 * are also forwarded to the shared log callback.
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

public class MCGetOrderRequest {
    Handler mHandler;
    HttpUtils http = new HttpUtils();
    /**
     * Record type key that ties startNet to the matching endNet or errNet call.
     */
    private static final String type = MCThinkSDKRecordTypeEnum.Type_GetOrder.getValue();
    private final String TAG = "MCGetOrderRequest";
    public MCGetOrderRequest(Handler mHandle) {
        if (mHandle != null)
            this.mHandler = mHandle;

    }
    public void post(final String url, RequestParams rp) {
        // Rejected before startNet, so bad input opens no network record.
        if ( TextUtils.isEmpty(url) || rp == null) {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            noticeResult(MCConstant.GET_ORDER_FAIL,MCResUtil.getString(R.string.XG_UrlOrParam_null));
        } else {
            MCLogUtil.e(TAG, "fun#post url = " + url);
            MCNetUtil.startNet(type);
            http.send(HttpRequest.HttpMethod.POST,url,rp,
                    new RequestCallBack<String>(){
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            MCNetUtil.endNet(type);
                            MCLogUtil.apiRetLog(TAG, url, responseInfo.result);
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(responseInfo.result);
                                int errorNo = obj.getInt("error_no");
                                if (errorNo == 0) {
                                    // optString turns result into text and gives an empty string
                                    // when the key is missing, so a success without result still
                                    // reports GET_ORDER_SUCCESS with an empty string, and an
                                    // object arrives as its JSON text.
                                    noticeResult(MCConstant.GET_ORDER_SUCCESS,obj.optString("result"));
                                } else {
                                    // A response with error_no 5 and an empty or missing message
                                    // sends MCErrorCodeUtil.getErrorMsg(5) instead.
                                    String msg = !TextUtils.isEmpty(obj.optString("message")) ? obj.optString("message") : MCErrorCodeUtil.getErrorMsg(errorNo);
                                    MCLogUtil.e(TAG, "msg:" + msg);
                                    noticeResult(MCConstant.GET_ORDER_FAIL, msg);
                                }
                                // Runs for both server outcomes but not for parse failures, which
                                // skip the log callback.
                                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_get_order_request), url, responseInfo.result);
                            } catch (JSONException e) {
                                noticeResult(MCConstant.GET_ORDER_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            } catch (Exception e2) {
                                noticeResult(MCConstant.GET_ORDER_FAIL, MCResUtil.getString(R.string.XG_parse_data_exception));
                            }
                        }
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG, "[onFailure] ExceptionCode:" + error.getExceptionCode());
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            // The net error text is looked up by resource name at run time;
                            // String.format with no arguments returns it unchanged apart from
                            // format escapes.
                            noticeResult(MCConstant.GET_ORDER_FAIL, String.format(MCApiFactoryControl.getInstance().getContext().getString(MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance().getContext(), "string", "XG_Public_Net_Error"))));
                        }
                    });
        }
    }
    /**
     * Sends only when a handler was given; with a null handler every result is dropped.
     */
    private void noticeResult(int what,Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}

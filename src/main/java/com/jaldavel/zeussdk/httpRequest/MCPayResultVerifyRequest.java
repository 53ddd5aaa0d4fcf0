/*
 * Posts a payment result for server verification, records its network timing under
 * Type_ResultVerify, and reports the verdict to a Handler as message 147 or 148. post checks its
 * inputs and sends the request through xUtils. The callback reads error_no and sends 147 with the
 * server message when it is zero, and 148 otherwise. Network failures, parse failures and bad
 * arguments also all end as 148.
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
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;

import org.json.JSONObject;

public class MCPayResultVerifyRequest {

    private final String TAG = "MCPayResultVerifyRequest";
    /**
     * Shared by every post call made on this object.
     */
    private final HttpUtils http = new HttpUtils();
    private Handler mHandler;
    private static final String type = MCThinkSDKRecordTypeEnum.Type_ResultVerify.getValue();


    /**
     * A null handler is not stored; noticeResult then drops every result quietly.
     */
    public MCPayResultVerifyRequest(Handler mHandler) {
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
        // An empty url or null params sends 148 with a fixed English text at once and opens no
        // MCNetUtil record.
        if(!TextUtils.isEmpty(url) && params != null) {
            MCLogUtil.e(TAG, "fun#post url = " + url);
            MCNetUtil.startNet(type);
            http.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Closed before parsing, so the timing record ends even for replies
                            // that fail to parse.
                            MCNetUtil.endNet(type);
                            MCLogUtil.apiRetLog(TAG, url, responseInfo.result);

                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);

                                // getInt throws when error_no is absent or not numeric, so such a
                                // response ends as 148 below, not as success.
                                int errorId = jsonObject.getInt("error_no");
                                //result success
                                if(errorId == 0) {
                                    // On success the server message is passed on, which is an
                                    // empty string when the reply has none.
                                    noticeResult(147,
                                            jsonObject.optString("message"));

                                } else {

                                    String message;
                                    // The server text wins when present; otherwise MCErrorCodeUtil
                                    // supplies text for the error number, so a 148 always carries
                                    // some message.
                                    if(!TextUtils.isEmpty(jsonObject.optString("message")))
                                        message = jsonObject.optString("message");
                                    else
                                        message = MCErrorCodeUtil.getErrorMsg(errorId);

                                    noticeResult(148, message);
                                }
                                // Logged under the literal label Pay rather than a string
                                // resource, and only when parsing did not throw.
                                MCCallbackBean.getInstance().getLogCallback().onLogResult("Pay",url,responseInfo.result);

                            } catch (Exception e) {
                                // One catch covers JSON errors and any other exception and sends a
                                // fixed English text instead of a resource string.
                                noticeResult(148, "MCPayResultVerifyRequest post JSONException");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // The error record takes the library's failure text and is written
                            // before the handler is told.
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG,"[onFailure] ExceptionCode:" + error.getExceptionCode());
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            // The network error text is resolved by resource name through the
                            // factory's context, which must be set by then.
                            noticeResult(148,
                                    MCApiFactoryControl.getInstance().getContext().getString(MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance().getContext(), "string", "XG_Public_Net_Error")));
                        }
                    });
        } else {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            noticeResult(148, "post url is null add params is null");
        }
    }

    /**
     * Each verdict goes out as a new Message; without a handler it is lost.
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

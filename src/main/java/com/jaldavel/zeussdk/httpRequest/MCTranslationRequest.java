/*
 * Sends a translation POST through xUtils and reports the outcome to a caller-supplied Handler as
 * a Message. The Message's what is a success or failure code, and its obj is the raw response body
 * or an error string. post checks its inputs and opens an MCNetUtil record, which the anonymous
 * callback closes as ended or errored before posting. Every result leaves through noticeResult.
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
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

/**
 * 翻译请求类
 */

public class MCTranslationRequest {
    HttpUtils http = new HttpUtils();
    Handler mHandler;
    private static final String TAG = "MCTranslationRequest";
    /**
     * Record type passed to MCNetUtil.startNet, endNet and errNet for every call this class makes.
     */
    private static final String type = MCThinkSDKRecordTypeEnum.Type_Translation.getValue();

    public MCTranslationRequest(Handler mHandler) {
        // A null handler is accepted, but mHandler then stays null and noticeResult drops every
        // result.
        if (mHandler != null) {
            this.mHandler = mHandler;
        }
    }

    public void post(final String url, RequestParams params) {
        if (!TextUtils.isEmpty(url) && null != params) {
            MCLogUtil.w(TAG, "fun#post url = " + url);
            MCNetUtil.startNet(type);
            http.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            MCNetUtil.endNet(type);
                            MCLogUtil.apiRetLog(TAG, url, responseInfo.result);
                            // The body is forwarded unparsed, so success means only that the HTTP
                            // call completed, whatever the body says.
                            noticeResult(MCConstant.GOOGLE_TRANSLATION_SUCCESS,responseInfo.result);
                            // Runs after the Handler message is posted, so the caller is already
                            // notified if this log call throws.
                            MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_translation_request),url,responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            MCLogUtil.e(TAG, "onFailure" + error.getExceptionCode() + error.getStackTrace() + error.getMessage());
                            // The caller gets the localized network-error text, looked up by
                            // resource name; the library's msg is only logged.
                            noticeResult(MCConstant.GOOGLE_TRANSLATION_FAIL,
                                    String.format((MCApiFactoryControl
                                            .getInstance().getContext()).getString(
                                            MCInflaterUtil.getIdByName(
                                                    MCApiFactoryControl.getInstance().getContext(),
                                                    "string", "XG_Public_Net_Error"))));
                        }
                    });
        } else {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            // Empty url or null params never reach the network or open an MCNetUtil record; the
            // caller gets what = 2 with the parameter-null text.
            noticeResult(2, MCResUtil.getString(R.string.XG_param_null));
        }
    }

    private void noticeResult(int type, Object obj) {
        Message message = new Message();
        message.what = type;
        message.obj = obj;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }


}

/*
 * Posts a Google Play purchase callback to a server and reports the outcome to a caller-supplied
 * Handler as a Message. The caller passes a Handler to the constructor, stores the Purchase with
 * setPurchase, then calls post. Each request that is actually sent is bracketed by MCNetUtil start
 * and end-or-error records under the Type_GooglePayCall record type.
 */
package com.jaldavel.zeussdk.httpRequest;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.MCThinkSDKRecordTypeEnum;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

public class MCGooglePayCallRequest {

    private final String TAG = "MCGooglePayCallRequest";
    private final HttpUtils http = new HttpUtils();
    private Handler mHandler;
    /**
     * Read inside onSuccess when the reply arrives, not when post is called, so whatever
     * setPurchase stored last before then is what gets reported.
     */
    private Purchase purchase;
    private static final String type = MCThinkSDKRecordTypeEnum.Type_GooglePayCall.getValue();


    /**
     * A null handler leaves mHandler null, and noticeResult then drops every message quietly
     * instead of throwing.
     */
    public MCGooglePayCallRequest(Handler mHandler) {
        if (mHandler != null) {
            this.mHandler = mHandler;
        }
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    /**
     * fun description：Get http data request and return to data process callback
     *
     * @param url      the http request address
     * @param params   add params
     */
    public void post(final String url, RequestParams params){
        // An empty url or null params skips the network call and reports 136 with a fixed English
        // text at once; no MCNetUtil record is opened for it.
        if(!TextUtils.isEmpty(url) && params != null) {
            MCLogUtil.e(TAG, "fun#post url = " + url);
            MCNetUtil.startNet(type);
            http.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            MCNetUtil.endNet(type);
                            MCLogUtil.apiRetLog(TAG, url, responseInfo.result);
                            // The reply body is not parsed here: any response handed to onSuccess
                            // is reported as 135, carrying the stored Purchase rather than the
                            // server text.
                            noticeResult(135, purchase);
                            MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_googlepaycallback_request),url,responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MCNetUtil.errNet(type, msg);
                            MCLogUtil.e(TAG,"[onFailure] ExceptionCode:" + error.getExceptionCode());
                            MCLogUtil.e(TAG, "onFailure" + msg);
                            // The error text is looked up by resource name through the factory's
                            // shared context, so that context must already be set when a failure
                            // arrives.
                            noticeResult(136 ,
                                    MCApiFactoryControl.getInstance().getContext().getString(MCInflaterUtil.getIdByName(MCApiFactoryControl.getInstance().getContext(), "string", "XG_Public_Net_Error")));
                        }
                    });
        } else {
            MCLogUtil.e(TAG, "fun#post url is null add params is null");
            noticeResult(136, "post url is null add params is null");
        }
    }

    /**
     * Builds a new Message for each result; with no handler the message is discarded and the
     * caller hears nothing.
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

/*
 * Starts a Google Play payment and reports payment results to the pay callback. Constructing an
 * instance shows a loading dialog and starts a key-exchange request through MCZeusService, using
 * the current order's notify URL. The reply arrives as a Message on cpHandler. On success it
 * launches MCGooglePayActivity with the public key and order id; on failure it reports through
 * sendPayResult and clears the order's old purchase id. sendPayResult turns a numeric result code
 * into a JSON payload and sends it to the pay callback in MCCallbackBean as a cancel, fail or
 * success, mostly with an SDKEvent attached.
 */
package com.jaldavel.zeussdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.activity.MCGooglePayActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCPayGooglePayBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Pay;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.view.MCTipDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MCChoosePayModel {
    private static final String TAG = "MCChoosePayModel";
    /**
     * Created with the instance, so it binds to the Looper of the constructing thread. The dialog
     * is dismissed and MCFlagControl.flag is set for every message, before the code is checked.
     */
    private final Handler cpHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (mcTipDialog != null) {
                mcTipDialog.dismiss();
            }
            MCFlagControl.flag = true;
            switch (message.what) {
                case MCConstant.GET_GOOGLEPAY_KEY_SUCCESS:
                    // For the success code, message.obj must be an MCPayGooglePayBean, or the cast
                    // throws.
                    MCPayGooglePayBean payBean = (MCPayGooglePayBean) message.obj;
                    Context context = MCApiFactoryControl.getInstance().getContext();
                    Intent intent = new Intent(context, MCGooglePayActivity.class);
                    intent.putExtra("google_public_key", payBean.getGoogleKey());
                    intent.putExtra("out_trade_no", payBean.getOrderId());
                    context.startActivity(intent);
                    break;
                case MCConstant.GET_GOOGLEPAY_KEY_FAIL:
                    // This text goes to sendPayResult with -1, where it is also parsed as JSON for
                    // the event.
                    String msg = message.obj.toString();
                    MCLogUtil.e(TAG, msg);
                    sendPayResult(-1, msg);
                    MCPayModel.Instance().order().setOldPurchaseID(null);
                    break;
            }
        }
    };
    private final MCTipDialog mcTipDialog;

    /**
     * getContext() must return an Activity, which supplies both the dialog and its loading string,
     * looked up by resource name.
     */
    public MCChoosePayModel() {
        Activity context = MCApiFactoryControl.getInstance().getContext();
        String message = context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_Loading"));
        mcTipDialog = new MCTipDialog.Builder().setMessage(message).show(context, context.getFragmentManager());

        String google_pay_notify_url = MCPayModel.Instance().order().getPayNotifyUrl();
        // The request starts right away; the instance only carries the dialog and handler the
        // reply needs.
        MCZeusService.googleExchange(google_pay_notify_url, cpHandler);
    }

    /**
     * Result codes map as follows: -4 is cancel, -1 and -2 are fail, 0 is success, and -3 is fail
     * with the consume-fail code. Any other code is only logged by cbLog. For example, 0 sends
     * resultJson with code set to Common.SUCCESS.code.
     */
    public static void sendPayResult(int resultCode, String msg) {
        MCLogUtil.cbLog("pay", resultCode, msg, MCPayModel.Instance().getOrderExtendInfo());
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("payResultCode", resultCode);
            resultJson.put("payResultMsg", msg);
            resultJson.put("extendInfo", MCPayModel.Instance().getOrderExtendInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (resultCode) {
            case -4://取消支付
                try {
                    resultJson.put("code", Common.CANCEL.code);
                    // The event carries the CANCEL code and its description JSON rather than
                    // resultJson.
                    SDKEvent sdkEvent = new SDKEvent(EventCode.PAY.description, String.valueOf(EventCode.PAY.code), String.valueOf(Common.CANCEL.code), Common.CANCEL.jsonWithMsg(Common.CANCEL.description()).toString());
                    MCCallbackBean.cancel(MCCallbackBean.getInstance().getPayCallback(), MCConstant.UNITY_CALLBACK_PAY_FAIL_CODE, resultJson.toString(), sdkEvent);
                } catch (JSONException e) {
                    // Here a JSONException is rethrown unchecked, while the -1/-2 and 0 branches
                    // only print it.
                    throw new RuntimeException(e);
                }
                break;
            case -1://支付失败
            case -2://服务器验证错误
                try {
                    // A msg that is not JSON text (e.g. the Alipay result) is sent without an event.
                    JSONObject msgJson = new JSONObject(msg);
                    // The callback still receives resultJson; msgJson, with the code and extend
                    // info added, feeds only the event.
                    msgJson.put("payResultCode", resultCode);
                    msgJson.put("extendInfo", MCPayModel.Instance().getOrderExtendInfo());
                    SDKEvent sdkEvent = new SDKEvent(EventCode.PAY, msgJson);
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), MCConstant.UNITY_CALLBACK_PAY_FAIL_CODE, resultJson.toString(), sdkEvent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This fallback reports the same failure without an event.
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), MCConstant.UNITY_CALLBACK_PAY_FAIL_CODE, resultJson.toString());
                }
                break;
            case 0://支付成功
                try {
                    resultJson.put("code", Common.SUCCESS.code);
                    // The success event is built from resultJson, so it includes the code added
                    // above.
                    MCCallbackBean.success(MCCallbackBean.getInstance().getPayCallback(), MCConstant.UNITY_CALLBACK_PAY_SUCCESS_CODE, resultJson.toString(), new SDKEvent(EventCode.PAY, resultJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case -3://服务器验证通过消耗商品失败
                try {
                    // Sent as a failure, but with the success-consume-fail callback code instead
                    // of the pay-fail code.
                    resultJson.put("code", Pay.PAY_SUCCESS_CONSUME_FAIL.code);
                    SDKEvent sdkEvent = new SDKEvent(EventCode.PAY.description, String.valueOf(EventCode.PAY.code), String.valueOf(Pay.PAY_SUCCESS_CONSUME_FAIL.code),
                            resultJson.toString());
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), MCConstant.UNITY_CALLBACK_PAY_SUCCESS_CONSUME_FAIL_CODE, resultJson.toString(), sdkEvent);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            // No callback is invoked for an unknown code.
            default:
                break;
        }
    }

}

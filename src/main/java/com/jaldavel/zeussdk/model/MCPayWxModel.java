/*
 * WeChat payment flow. Construction registers the app with WeChat and keeps a receiver on the
 * application context that re-registers it on refresh. It then requests an order from the WeChat
 * order endpoint. When the order arrives, the six payment fields are checked and a PayReq is sent
 * to WeChat, and the order id is stored in the static verifyParams for the later verification.
 */
package com.jaldavel.zeussdk.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MCPayWxModel extends MCPayBaseModel {

    /**
     * Static so the WeChat result activity can read it; it holds the order id of the last order
     * that passed the field checks.
     */
    public static Map<String, String> verifyParams;
    /**
     * Copied from MCConstant.WXAPPID when the model is built, a value that the game-info reply
     * sets from wechat_appid; a later change to the constant does not reach this instance.
     */
    private String WX_APP_ID = MCConstant.WXAPPID;

    private IWXAPI wxapi = null;
    /**
     * The one refresh receiver, on the application context; each purchase replaces the last one.
     */
    private static BroadcastReceiver refreshReceiver;

    {
        // Runs after the base constructor has set context, so the WeChat API object is created and
        // registered before the order request below.
        wxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        wxapi.registerApp(WX_APP_ID);
        // Re-registers the app when WeChat broadcasts a refresh. The previous purchase's receiver
        // is unregistered first, so one stays registered.
        Context app = context.getApplicationContext();
        if (refreshReceiver != null) {
            app.unregisterReceiver(refreshReceiver);
        }
        // The receiver captures this instance's wxapi, so a refresh re-registers through the
        // latest purchase's API object.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxapi.registerApp(WX_APP_ID);
            }
        };
        IntentFilter refresh = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // WeChat sends the broadcast, so from Android 13 on the receiver is registered as exported;
        // an app targeting Android 14 must say so, or the registration throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(refreshReceiver, refresh, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(refreshReceiver, refresh);
        }
        // Requested last, once the API object is ready, because the reply leads to chargeByWechat,
        // which uses that object.
        getOrderAPI = MCConfig.getInstance().getWXOrder();
        getOrder();
    }

    @Override
    protected void onGetOrderSuccess(String result) {
        Log.i("TAG", "MCPayWxModel.onGetOrderSuccess:" + result);
        String partnerId = "";
        String prepayId = "";
        String packageValue = "";
        String sign = "";
        String timestamp = "";
        String nonceStr = "";
        JSONObject json;
        try {
            // getString throws on any missing key, including order_id, and that path reports the
            // JSON failure; if all six fields are present but any one is empty, the order failure
            // is reported instead.
            json = new JSONObject(result);
            partnerId = json.getString("partnerId");
            prepayId = json.getString("prepayId");
            packageValue = json.getString("package");
            sign = json.getString("sign");
            timestamp = json.getString("timestamp");
            nonceStr = json.getString("nonceStr");
            if (!MCTextUtil.isEmpty(partnerId) &&
                    !MCTextUtil.isEmpty(prepayId) &&
                    !MCTextUtil.isEmpty(packageValue) &&
                    !MCTextUtil.isEmpty(sign) &&
                    !MCTextUtil.isEmpty(timestamp) &&
                    !MCTextUtil.isEmpty(nonceStr)) {
                verifyParams = new HashMap<>();
                verifyParams.put("order_id", json.getString("order_id"));

                chargeByWechat(partnerId, prepayId, packageValue, sign, timestamp, nonceStr);
            } else {
                sendPayResult(-1, "wxpay order fail");
            }
        } catch (JSONException e) {
            sendPayResult(-1, "wxpay ret json fail");
        }
    }

    /**
     * Copies the server's signed values unchanged into the request: timestamp goes to timeStamp
     * and packageV goes to packageValue.
     */
    private void chargeByWechat(String partnerId, String prepayId,
                                String packageV, String sign, String timestamp, String nonceStr) {
        PayReq request = new PayReq();
        request.appId = WX_APP_ID;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageV;
        request.nonceStr = nonceStr;
        request.timeStamp = timestamp;
        request.sign = sign;
        // This only starts WeChat. Its answer arrives in wxapi.WXPayEntryActivity, which verifies
        // the order in verifyParams.
        wxapi.sendReq(request);
    }


}

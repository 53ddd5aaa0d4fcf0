/*
 * Alipay payment flow: creating an instance requests an order from the Alipay order endpoint. The
 * returned order string opens the Alipay cashier on a background thread, and on a successful
 * status the server is asked to verify the order.
 */
package com.jaldavel.zeussdk.model;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MCPayAliModel extends MCPayBaseModel {

    private String TAG = "MCPayAliModel";
    /**
     * Holds only the order_id; it is filled when the order arrives and sent to the verify endpoint
     * after payment.
     */
    private Map<String, String> verifyParams;

    {
        // Runs after the base constructor, so context and the loading dialog already exist when
        // the order is requested.
        getOrderAPI = MCConfig.getInstance().getAliOrder();
        getOrder();
    }

    @Override
    protected void onGetOrderSuccess(String result) {
        Log.i("TAG", "MCPayAliModel.onGetOrderSuccess:" + result);
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            // getString throws on a missing key, which lands in the catch; an order string that is
            // present but empty is reported separately.
            String order_str = json.getString("order_str");
            if (!MCTextUtil.isEmpty(order_str)) {
                verifyParams = new HashMap<>();
                verifyParams.put("order_id", json.getString("order_id"));

                chargeByAlipay(order_str);
            } else {
                sendPayResult(-1, "alipay order_str fail");
            }
        } catch (JSONException e) {
            sendPayResult(-1, "alipay ret json fail");
        }
    }

    private void chargeByAlipay(String order_str) {
        final String orderInfo = order_str;   // 订单信息

        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(context);
            // payV2 blocks until the user leaves the cashier, which is why it runs off the main
            // thread.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            String resultStatus = result.get("resultStatus");
            // Only status "9000" goes on to server verification; every other status reports -1.
            if (TextUtils.equals(resultStatus, "9000")) {
                verifyResult(MCConfig.getInstance().getAliVerify(), verifyParams);
            } else {
                sendPayResult(-1, "alipay ret json fail");
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}

/*
 * Shared base for the Alipay and WeChat payment models. The constructor stores the current
 * Activity and shows a loading dialog. The subclass then sets getOrderAPI and calls getOrder,
 * whose reply reaches mHandler; mHandler closes the dialog and hands the order text to the
 * subclass's onGetOrderSuccess. Verification and result reporting are static, so they can be
 * called without an instance. Each final result is posted to the UI thread, and the pending
 * order's old purchase id is then cleared.
 */
package com.jaldavel.zeussdk.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.view.MCTipDialog;

import java.util.Map;

public abstract class MCPayBaseModel {
    private static final String TAG = "MCPayBaseModel";
    /**
     * Static and overwritten by each new model, so sendPayResult posts to the Activity of the most
     * recent purchase; it must be set by a model constructor before sendPayResult runs.
     */
    protected static Activity context;
    protected String getOrderAPI;
    private final MCTipDialog mcTipDialog;

    public MCPayBaseModel() {
        context = MCApiFactoryControl.getInstance().getContext();
        mcTipDialog = new MCTipDialog
                .Builder()
                .setMessage(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_Loading")))
                .show(context,
                        context.getFragmentManager());
    }

    /**
     * Every reply first closes the loading dialog and sets the shared flag back to true; replies
     * with other what values stop there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mcTipDialog != null) {
                mcTipDialog.dismiss();
            }

            MCFlagControl.flag = true;

            switch (msg.what) {
                // 获取订单成功
                case MCConstant.GET_ORDER_SUCCESS:
                    // The success payload is cast to String and handed to the subclass unchanged.
                    String responseData = (String) msg.obj;
                    onGetOrderSuccess(responseData);
                    break;
                // 获取订单失败
                case MCConstant.GET_ORDER_FAIL:
                    String retJson = msg.obj.toString();
                    MCLogUtil.e(TAG, retJson);
                    sendPayResult(-1, retJson);
                    // After the failure is reported, the pay model's pending order has its old
                    // purchase id cleared.
                    MCPayModel.Instance().clear();
                    break;
            }
        }
    };

    protected abstract void onGetOrderSuccess(String result);

    protected void getOrder() {
        MCZeusService.getAliOrWXOrder(getOrderAPI, mHandler);
    }

    /**
     * Static so the static verifyResult can use it; it reports 0 for a verified payment and -1 for
     * a failed one.
     */
    private static final Handler verifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 验证成功
                case MCConstant.PAY_RESULT_VERIFY_SUCCESS:
                    String verifyRet = (String) msg.obj;
                    sendPayResult(0, verifyRet);
                    MCPayModel.Instance().clear();

                    break;
                // 验证失败
                case MCConstant.PAY_RESULT_VERIFY_FAIL:
                    String retJson = msg.obj.toString();
                    MCLogUtil.e(TAG, retJson);
                    sendPayResult(-1, retJson);
                    MCPayModel.Instance().clear();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * requestParams carries the order id to verify; the reply comes back to verifyHandler.
     */
    public static void verifyResult(String verifyUrl, Map<String, String> requestParams) {
        MCZeusService.aliOrWXPayVerify(requestParams, verifyUrl, verifyHandler);
    }

    public static void sendPayResult(int payResultCode, String resultMsg) {
        // Posted to the UI thread because results can arrive on the Alipay worker thread; if the
        // caller is already on the UI thread, it runs at once.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCChoosePayModel.sendPayResult(payResultCode, resultMsg);
            }
        });
    }
}

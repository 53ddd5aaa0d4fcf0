/*
 * Entry point for starting a payment. Each pay method first stores the caller's callback.
 * checkValid then filters fast double clicks and requires a logged-in user before the chooser,
 * Alipay or WeChat model is constructed; the Alipay and WeChat models start their order request on
 * construction. The current order is held here so later steps can read its extend info, and so
 * clear() can reset its old purchase id after a result.
 */
package com.jaldavel.zeussdk.model;

import android.content.Context;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.MCGooglePayUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

public class MCPayModel {

    private static MCPayModel payModel;
    private MCOrderInfoBean currentOrderInfo = null;

    private MCPayModel() {
    }

    /**
     * Lazily creates the single instance on the first call, without locking.
     */
    public static MCPayModel Instance() {
        if (payModel == null) {
            payModel = new MCPayModel();
        }
        return payModel;
    }

    /**
     * 支付方式选择
     */
    public void pay(Context context, MCOrderInfoBean orderInfo, MCCommonCallback pck) {
        // The callback is stored before validation so that a login failure is reported to this
        // caller's callback.
        MCCallbackBean.getInstance().setPayCallback(pck);
        if (checkValid(context, orderInfo)) {
            new MCChoosePayModel();
        }
    }

    /**
     * 支付宝支付
     */
    public void alipay(Context context, MCOrderInfoBean orderInfo, MCCommonCallback pck) {
        MCCallbackBean.getInstance().setPayCallback(pck);
        if (checkValid(context, orderInfo)) {
            new MCPayAliModel();
        }
    }

    /**
     * 微信支付
     */
    public void wxpay(Context context, MCOrderInfoBean orderInfo, MCCommonCallback pck) {
        MCCallbackBean.getInstance().setPayCallback(pck);
        if (checkValid(context, orderInfo)) {
            new MCPayWxModel();
        }
    }

    /**
     * A fast double click returns false and sends no callback. Otherwise the order is stored
     * first, so it is kept even when no user is logged in; an empty user id then fails the pay
     * callback with the localized error text.
     */
    private boolean checkValid(Context context, MCOrderInfoBean orderInfo) {
        if (!MCNetUtil.isFastDoubleClick()) {
            currentOrderInfo = orderInfo;
            if (MCTextUtil.isEmpty(MCPersonalCenterModel.getInstance().getUserId())) {
                MCLogUtil.cbLog("pay", 0, "Fail", "no login");
                MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), MCConstant.UNITY_CALLBACK_PAY_FAIL_CODE,
                        context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Recharge_Error_Tip2")));
                return false;
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * google play 补单
     */
    public void payConsume(Context context, String publicKey, String orderId, String productId) {
        // Unlike the pay methods, this has no double-click check, and a failure goes to whatever
        // pay callback an earlier pay call stored.
        if (MCTextUtil.isEmpty(MCPersonalCenterModel.getInstance().getUserId())) {
            MCLogUtil.cbLog("pay", 0, "Fail", "no login");
            MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), MCConstant.UNITY_CALLBACK_PAY_FAIL_CODE,
                    context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Recharge_Error_Tip2")));
            return;
        }
        new MCGooglePayUtil(publicKey, orderId, productId);
    }

    /**
     * Returns null until a pay call has passed the double-click check, or after setOrder(null).
     */
    public MCOrderInfoBean order() {
        return currentOrderInfo;
    }

    public void setOrder(MCOrderInfoBean orderInfo) {
        this.currentOrderInfo = orderInfo;
    }

    /**
     * Returns a fixed placeholder text instead of null when no order is held.
     */
    public String getOrderExtendInfo() {
        if (currentOrderInfo != null) {
            return currentOrderInfo.getExtendInfo();
        }
        return "order is cleared";
    }

    /**
     * Keeps the order object and only resets its old purchase id, so order() still returns it
     * afterward.
     */
    public void clear() {
        if (currentOrderInfo != null) {
            currentOrderInfo.setOldPurchaseID(null);
        }
    }
}

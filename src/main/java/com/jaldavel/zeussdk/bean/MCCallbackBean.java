/*
 * Keeps a lazily created registry of per-feature result callbacks, plus static helpers that
 * deliver one SDK API result. The success, fail and cancel helpers first give isPay a chance to
 * handle pay api ids; otherwise they log through MCLogUtil.cbLog and call the given callback, or,
 * when it is null, send a JSON-formatted result to Unity through MCApiFactoryControl. Each helper
 * then passes its SDKEvent to MCZeusLogger, and the three-argument forms pass null. The callback
 * fields are only filled by their setters.
 */
package com.jaldavel.zeussdk.bean;

import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCTextLogCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCCallbackBean {

    /**
     * Created on the first getInstance call with no locking, then reused.
     */
    private static MCCallbackBean instance;
    private MCCommonCallback initCallback;
    private MCTextLogCallback logCallback;
    private MCCommonCallback loginCallback;
    private MCCommonCallback logoutCallback;
    private MCCommonCallback userCenterCallback;
    private MCCommonCallback unreadMsgCallback;
    private MCCommonCallback bindListCallback;
    private MCCommonCallback bindAccountCallback;
    /**
     * Read by isPay: pay results for a non-null callback argument are sent here, not to that
     * argument.
     */
    private MCCommonCallback payCallback;
    private MCCommonCallback exitCallback;
    private MCCommonCallback exitObsvPerson;
    private MCCommonCallback questionnireCallback;
    private MCCommonCallback subscriptionCallback;
    private MCCommonCallback translationCallback;
    private MCCommonCallback applovinMAXADCallback;
    private MCCommonCallback applovinMAXADLoadedCallback;
    private MCCommonCallback reviewCallback;
    private MCCommonCallback productDetialCallback;
    private MCCommonCallback realNameCallback;
    private MCCommonCallback timeLimitCallback;
    private MCCommonCallback payInfoCallback;
    private MCCommonCallback remainingTimeCallback;
    private MCCommonCallback fcmTokenCallback;
    private MCCommonCallback fcmMsgCallback;
    private MCCommonCallback uploadRoleCallback;
    private MCCommonCallback openSubscriptionCallback;
    private MCCommonCallback initApplovinCallback;
    private MCCommonCallback registerCallback;
    private MCCommonCallback deletaAccountCallback;
    private MCCommonCallback checkPayCallback;
    private MCCommonCallback shareCallback;
    private MCCommonCallback shareWithPlatformCallback;
    private MCCommonCallback facebookGetUserInfoCallback;


    public static MCCallbackBean getInstance() {
        if (instance == null) {
            instance = new MCCallbackBean();
        }
        return instance;
    }


    /**
     * Delivers the result before tracking the event, so the callback runs even if event tracking
     * fails afterwards.
     */
    public static void success(MCCommonCallback callback, int api_id, String msg, SDKEvent event){
        successCallback(callback,api_id, msg);
        eventTrack(event);
    }

    public static void fail(MCCommonCallback callback, int api_id, String msg, SDKEvent event){
        failCallback(callback,api_id, msg);
        eventTrack(event);
    }

    public static void cancel(MCCommonCallback callback, int api_id, String msg, SDKEvent event){
        cancelCallback(callback,api_id, msg);
        eventTrack(event);
    }

    /**
     * Handles results for the pay api ids 10012, 10013 and 10016 and returns true so the generic
     * path is skipped. Type 0 is success, 1 is fail, 2 is cancel. For these ids msg must be JSON.
     * Success reads "extendInfo" and fail or cancel reads "payResultMsg". A msg without them (a
     * not-logged-in or parameter failure) returns false and is reported by the generic path.
     */
    public static boolean isPay(int type, MCCommonCallback callback, int api_id, String msg){
        // The callback argument only picks the route: when it is non-null the result goes to the
        // registered pay callback, which must then be set. That callback receives code 1 on
        // success, 0 on fail and 2 on cancel, with the raw msg as data. Toward Unity, success
        // sends extendInfo as data, fail sends payResultMsg as both message and data, and cancel
        // sends payResultMsg as data.
        try {
            // pay-related api ids are routed to the pay callback
            if (api_id == 10012
                    || api_id == 10013
                     || api_id == 10016) {
                if (type == 0) {
                    // The key is read before the route is chosen, so a msg without it fails on
                    // both routes.
                    String extendInfo = new JSONObject(msg).getString("extendInfo");
                    if (callback != null) {
                        MCCallbackBean.getInstance().getPayCallback().onResult(1, "Success", msg);
                    } else {
                        MCApiFactoryControl.getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(api_id,
                                1, "Success", extendInfo));
                    }
                } else if (type == 1) {
                    String msg2 = new JSONObject(msg).getString("payResultMsg");
                    if (callback != null) {
                        MCCallbackBean.getInstance().getPayCallback().onResult(0, msg2,msg);
                    } else {
                        MCApiFactoryControl.getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(api_id,
                                0, msg2, msg2));
                    }
                } else if (type == 2) {
                    String msg2 = new JSONObject(msg).getString("payResultMsg");
                    if (callback != null) {
                        MCCallbackBean.getInstance().getPayCallback().onResult(2, "Cancel",msg);
                    } else {
                        MCApiFactoryControl.getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(api_id,
                                2, "Cancel", msg2));
                    }
                }
                // A pay api id with a type other than 0, 1 or 2 still returns true, so nothing is
                // delivered for it.
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning false lets the calling helper report the raw msg through the generic
            // log-and-deliver path.
            return false;
        }
        return false;
    }

    private static void successCallback(MCCommonCallback callback, int api_id, String msg){
        if (isPay(0, callback, api_id, msg)) {
            return;
        }
        // Only non-pay results reach this log call; pay results handled by isPay are not logged
        // here.
        MCLogUtil.cbLog(api_id + "", MCConstant.RESULT_CODE_SUCCESS, "Success", msg);
        if (callback != null) {
            callback.onResult(MCConstant.RESULT_CODE_SUCCESS, "Success", msg);
        } else {
            // With no native callback, the api id, code, message and msg are packed into one
            // string by MCTextUtil for the Unity side.
            MCApiFactoryControl.getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(api_id,
                    MCConstant.RESULT_CODE_SUCCESS, "Success", msg));
        }
    }

    private static void failCallback(MCCommonCallback callback, int api_id, String msg){

        if (isPay(1, callback, api_id, msg)) {
            return;
        }
        MCLogUtil.cbLog(api_id + "", MCConstant.RESULT_CODE_FAIL, "Fail", msg);
        if (callback != null) {
            callback.onResult(MCConstant.RESULT_CODE_FAIL, "Fail", msg);
        } else {
            MCApiFactoryControl.getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(api_id,
                    MCConstant.RESULT_CODE_FAIL, "Fail", msg));
        }
    }

    private static void cancelCallback(MCCommonCallback callback, int api_id, String msg){

        if (isPay(2, callback, api_id, msg)) {
            return;
        }

        MCLogUtil.cbLog(api_id + "", MCConstant.RESULT_CODE_CANCEL, "Cancel", msg);
        if (callback != null) {
            callback.onResult(MCConstant.RESULT_CODE_CANCEL, "Cancel", msg);
        } else {
            MCApiFactoryControl.getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(api_id,
                    MCConstant.RESULT_CODE_CANCEL, "Cancel", msg));
        }
    }

    /**
     * Passes the event on unchanged, including the null sent by the three-argument overloads.
     */
    private static void eventTrack(SDKEvent event){
        MCZeusLogger.getInstance().eventTrack(event);
    }


    /**
     * These overloads and the two below skip event tracking by passing a null event.
     */
    public static void success(MCCommonCallback callback, int api_id, String msg){
        success(callback, api_id , msg, null);
    }

    public static void cancel(MCCommonCallback callback, int api_id, String msg){
        cancel(callback, api_id , msg, null);
    }

    public static void fail(MCCommonCallback callback, int api_id, String msg){
        fail(callback, api_id , msg, null);
    }

    public MCCommonCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(MCCommonCallback callback) {
        this.initCallback = callback;
    }

    public MCTextLogCallback getLogCallback() {
        // Lazily installs a callback that ignores every log, so callers never get null;
        // setLogCallback(null) makes the next call create a fresh no-op.
        if (logCallback == null)
          logCallback = new MCTextLogCallback() {
            @Override
            public void onLogResult(String title, String name, String result) {

            }
        };

        return logCallback;
    }

    public void setLogCallback(MCTextLogCallback callback) {
        this.logCallback = callback;
    }

    public MCCommonCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(MCCommonCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public MCCommonCallback getLogoutCallback() {
        return logoutCallback;
    }

    public void setLogoutCallback(MCCommonCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public MCCommonCallback getUserCenterCallback() { return userCenterCallback; }

    public void setUserCenterCallback(MCCommonCallback userCenterCallback) { this.userCenterCallback = userCenterCallback; }

    public MCCommonCallback getUnreadMsgCallback() { return unreadMsgCallback; }

    public void setUnreadMsgCallback(MCCommonCallback unreadMsgCallback) { this.unreadMsgCallback = unreadMsgCallback; }

    public MCCommonCallback getBindListCallback() { return bindListCallback; }

    public void setBindListCallback(MCCommonCallback bindListCallback) { this.bindListCallback = bindListCallback; }

    public MCCommonCallback getShareCallback() {
        return shareCallback;
    }

    public void setShareCallback(MCCommonCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public MCCommonCallback getShareWithPlatformCallback() {
        return shareWithPlatformCallback;
    }

    public void setShareWithPlatformCallback(MCCommonCallback shareWithPlatformCallback) {
        this.shareWithPlatformCallback = shareWithPlatformCallback;
    }
    public MCCommonCallback getBindAccountCallback() { return bindAccountCallback; }

    public void setBindAccountCallback(MCCommonCallback bindAccountCallback) { this.bindAccountCallback = bindAccountCallback; }

    public MCCommonCallback getExitCallback() { return exitCallback; }

    public void setExitCallback(MCCommonCallback exitCallback) { this.exitCallback = exitCallback; }
    public MCCommonCallback getExitObsvPerson() { return exitObsvPerson; }

    public void setExitObsvPerson(MCCommonCallback exitObsvPerson) { this.exitObsvPerson = exitObsvPerson; }
    public MCCommonCallback getQuestionnireCallback() { return questionnireCallback; }

    public void setQuestionnireCallback(MCCommonCallback questionnireCallback) { this.questionnireCallback = questionnireCallback; }

    public MCCommonCallback getSubscriptionCallback() { return subscriptionCallback; }

    public void setSubscriptionCallback(MCCommonCallback subscriptionCallback) { this.subscriptionCallback = subscriptionCallback; }

    public MCCommonCallback getTranslationCallback() { return translationCallback; }

    public void setTranslationCallback(MCCommonCallback callback) { this.translationCallback = callback; }

    public MCCommonCallback getApplovinMAXADCallback() { return applovinMAXADCallback; }

    /**
     * Each of the two ad setters writes only its own field; the loaded one is declared before its
     * getter.
     */
    public void setApplovinMAXADLoadedCallback(MCCommonCallback callback) { this.applovinMAXADLoadedCallback = callback; }

    public MCCommonCallback getApplovinMAXADLoadedCallback() { return applovinMAXADLoadedCallback; }

    public void setApplovinMAXADCallback(MCCommonCallback callback) { this.applovinMAXADCallback = callback; }

    public MCCommonCallback getReviewCallback() {
        return reviewCallback;
    }

    public void setReviewCallback(MCCommonCallback reviewCallback) {
        this.reviewCallback = reviewCallback;
    }

    public MCCommonCallback getProductDetialCallback() {
        return productDetialCallback;
    }

    public void setProductDetialCallback(MCCommonCallback productDetialCallback) {
        this.productDetialCallback = productDetialCallback;
    }

    public MCCommonCallback getRealNameCallback() {
        return realNameCallback;
    }

    public void setRealNameCallback(MCCommonCallback realNameCallback) {
        this.realNameCallback = realNameCallback;
    }

    public MCCommonCallback getTimeLimitCallback() { return timeLimitCallback; }

    public void setTimeLimitCallback(MCCommonCallback timeLimitCallback) { this.timeLimitCallback = timeLimitCallback; }

    public MCCommonCallback getPayInfoCallback() { return payInfoCallback; }

    public void setPayInfoCallback(MCCommonCallback payInfoCallback) { this.payInfoCallback = payInfoCallback; }

    public MCCommonCallback getRemainingTimeCallback() { return remainingTimeCallback; }

    public void setRemainingTimeCallback(MCCommonCallback remainingTimeCallback) { this.remainingTimeCallback = remainingTimeCallback; }

    public MCCommonCallback getFCMTokenCallback() { return fcmTokenCallback; }

    public void setFCMTokenCallback(MCCommonCallback callback) { this.fcmTokenCallback = callback; }

    public MCCommonCallback getFCMMsgCallback() { return fcmMsgCallback; }

    public void setFCMMsgCallback(MCCommonCallback callback) { this.fcmMsgCallback = callback; }

    public MCCommonCallback getUploadRoleCallback() { return uploadRoleCallback; }

    public void setUploadRoleCallback(MCCommonCallback callback) { this.uploadRoleCallback = callback; }

    /**
     * isPay calls onResult on this value without a null check.
     */
    public MCCommonCallback getPayCallback() { return payCallback; }

    public void setPayCallback(MCCommonCallback payCallback) { this.payCallback = payCallback; }

    public MCCommonCallback getOpenSubscriptionCallback() { return openSubscriptionCallback; }

    public void setOpenSubscriptionCallback(MCCommonCallback openSubscriptionCallback) { this.openSubscriptionCallback = openSubscriptionCallback; }

    public MCCommonCallback getInitApplovinCallback() { return initApplovinCallback; }

    public void setInitApplovinCallback(MCCommonCallback initApplovinCallback) { this.initApplovinCallback = initApplovinCallback; }

    public MCCommonCallback getRegisterCallback() { return registerCallback; }

    public void setRegisterCallback(MCCommonCallback registerCallback) { this.registerCallback = registerCallback; }

    public MCCommonCallback getDeletaAccountCallback() {
        return deletaAccountCallback;
    }

    public void setDeletaAccountCallback(MCCommonCallback deletaAccountCallback) {
        this.deletaAccountCallback = deletaAccountCallback;
    }

    public MCCommonCallback getCheckPayCallback() {
        return checkPayCallback;
    }

    public void setCheckPayCallback(MCCommonCallback checkPayCallback) {
        this.checkPayCallback = checkPayCallback;
    }

    public MCCommonCallback getFacebookGetUserInfoCallback() { return facebookGetUserInfoCallback; }

    public void setFacebookGetUserInfoCallback(MCCommonCallback callback){ this.facebookGetUserInfoCallback = callback; }
}

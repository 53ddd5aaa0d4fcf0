/*
 * Forwards analytics calls for Adjust, Google Analytics, Facebook and a thinking-analytics backend
 * from one lazily created singleton, with nearly every method passing its arguments unchanged to
 * the MCAnalyticsManager singleton. Adjust initialization instead goes to MCApiFactoryControl,
 * which also supplies the Activity for the overloads that take none, through getContext(). Only
 * the Adjust Activity-less overload checks that Activity for null; the Google and Facebook ones
 * pass whatever getContext() returns. The only state is the singleton instance itself.
 */
package com.jaldavel.zeussdk.control;

import android.app.Activity;

import com.adjust.sdk.AdjustEvent;
import com.jaldavel.zeussdk.manager.MCAnalyticsManager;
import com.jaldavel.zeussdk.utils.MCLogUtil;

public class ZeusSDKAnalytics {

    private static final String TAG = "ZeusSDKAnalytics";
    /**
     * Created on the first getInstance() call and returned on every later call.
     */
    private static ZeusSDKAnalytics instance;

    private ZeusSDKAnalytics() {
    }

    // 单例模式
    public static ZeusSDKAnalytics getInstance() {
        if (null == instance) {
            instance = new ZeusSDKAnalytics();
        }
        return instance;
    }

    /**
     * A true isRelease selects "production" and false selects "sandbox"; in the token/isDebug
     * overload below, true means the opposite, "sandbox".
     */
    public void adjustSDKInit(Activity activity, String token, boolean isRelease) {
        if(isRelease) {
            MCApiFactoryControl.getInstance().initAdjustSDK(activity, token, "production");
        }else {
            MCApiFactoryControl.getInstance().initAdjustSDK(activity, token, "sandbox");
        }
    }
    public void adjustSDKInit(String token, boolean isDebug) {

        MCLogUtil.startLog("adjustSDKInit");
        // Takes the Activity held by MCApiFactoryControl rather than one from the caller.
        Activity activity = MCApiFactoryControl.getInstance().getContext();
        // With no stored Activity, logs an error and returns without initializing Adjust, so later
        // track calls run against an uninitialized Adjust setup.
        if(activity == null){
            MCLogUtil.e(TAG, "please go to zeussdk init");
            return;
        }
        if(isDebug) {
            MCApiFactoryControl.getInstance().initAdjustSDK(activity, token, "sandbox");
        }else {
            MCApiFactoryControl.getInstance().initAdjustSDK(activity, token, "production");
        }
    }

    /**
     * Sends an AdjustEvent the caller has already built, while adjustTrackEvent below passes only
     * a name and leaves building the event to the manager.
     */
    public void adjustSDKTrackEvent(AdjustEvent adjustEvent) {
        MCAnalyticsManager.getInstance().adjustSDKTrackEvent(adjustEvent);
    }

    public void adjustTrackEvent(String eventName) {
        MCLogUtil.startLog("adjustSDKTrackEvent");
        MCAnalyticsManager.getInstance().adjustSDKTrackEvent(eventName);
    }


    /**
     * Revenue, order id, callback id and the two parameter kinds are each keyed by event name, one
     * value per call, and go straight to the manager.
     */
    public void adjustSDKEventSetRevenue(String eventName, double revenue, String currencyCode) {
        MCAnalyticsManager.getInstance().adjustSDKEventSetRevenue(eventName, revenue, currencyCode);
    }

    public void adjustSDKEventOrderId(String eventName, String orderId) {
        MCAnalyticsManager.getInstance().adjustSDKEventOrderId(eventName, orderId);
    }

    public void adjustSDKEventCallbackId(String eventName, String callbackId) {
        MCAnalyticsManager.getInstance().adjustSDKEventCallbackId(eventName, callbackId);
    }


    public void adjustSDKEventAddCallbackParameter(String eventName, String key, String value) {
        MCAnalyticsManager.getInstance().adjustSDKEventAddCallbackParameter(eventName, key, value);
    }

    public void adjustSDKEventAddPartnerParameter(String eventName, String key, String value) {
        MCAnalyticsManager.getInstance().adjustSDKEventAddPartnerParameter(eventName, key, value);
    }


    // google
    public Object googleAnalyticsSDKInit(Activity activity) {
        // Returns the manager's result typed only as Object; the no-argument overload below
        // discards that result.
        return MCAnalyticsManager.getInstance().initGoogleAnalyticsSDK(activity);
    }

    public void googleAnalyticsSDKInit() {

        // getContext() is passed without a null check, unlike adjustSDKInit(String, boolean).
        MCAnalyticsManager.getInstance().initGoogleAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
    }


    public void googleAnalyticsSDKLogEvent(String eventName, String key, String value) {

        MCAnalyticsManager.getInstance().googleAnalyticsSDKLogEvent(eventName, key, value);
    }

    public void googleAnalyticsSDKLogEvent(String eventName, String params) {
        MCAnalyticsManager.getInstance().googleAnalyticsSDKLogEvent(eventName, params);
    }

    // facebook
    public void facebookAnalyticsSDKInit(Activity activity) {
        MCAnalyticsManager.getInstance().initFacebookAnalyticsSDK(activity);
    }

    public void facebookAnalyticsSDKInit() {
        MCAnalyticsManager.getInstance().initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
    }

    public void facebookAnalyticsSDKLogEvent(String event) {
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(event);
    }

    /**
     * valueToSum is a boxed Double, so a null from the caller is passed on as-is.
     */
    public void facebookAnalyticsSDKLogEvent(String eventName, Double valueToSum, String Params) {
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(eventName, valueToSum, Params);
    }

    public void facebookAnalyticsSDKLogEvent(int numItems, String contentType, String contentId, String currency, double price) {
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(numItems, contentType, contentId, currency, price);
    }

    /**
     * Moves itemNum to the first position and calls the same manager method as the five-argument
     * facebookAnalyticsSDKLogEvent, so both produce an identical call.
     */
    public void facebookAnalyticsSDKLogPurchase(String contentType, String contentId, int itemNum, String currency, double price) {
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(itemNum, contentType, contentId, currency, price);
    }

// -------------  thinkingSDK -------------
    public void thinkingSDKInit(Activity activity, String appID, String serverURL, boolean isRelease) {
        // This overload takes an Activity and a release flag; the two-argument one below takes
        // neither and logs its start first.
        MCAnalyticsManager.getInstance().thinkingSDKInit(activity, appID, serverURL, isRelease);
    }

    public void thinkingSDKInit(String appID, String serverURL) {
        MCLogUtil.startLog("thinkingSDKInit");
        MCAnalyticsManager.getInstance().thinkingSDKInit(appID, serverURL);
    }

    public void thinkingSDKIdentify(String identifyID) {
        MCAnalyticsManager.getInstance().thinkingSDKIdentify(identifyID);
    }

    public void thinkingSDKLogin(String accountID) {
        MCAnalyticsManager.getInstance().thinkingSDKLogin(accountID);
    }

    public void thinkingSDKLogout() {
        MCAnalyticsManager.getInstance().thinkingSDKLogout();
    }

    /**
     * The property set arrives as a JSON object string and is passed on unparsed, as are the
     * user_set, user_setOnce, user_add and track payloads below.
     */
    public void thinkingSDKSetSuperProperties(String jsonObjectStr) {
        MCAnalyticsManager.getInstance().thinkingSDKSetSuperProperties(jsonObjectStr);
    }

    public void thinkingSDKUnsetSuperProperty(String key) {
        MCAnalyticsManager.getInstance().thinkingSDKUnsetSuperProperty(key);
    }

    public void thinkingSDKClearSuperProperties() {
        MCAnalyticsManager.getInstance().thinkingSDKClearSuperProperties();
    }

    public void thinkingSDKTimeEvent(String eventName) {
        MCAnalyticsManager.getInstance().thinkingSDKTimeEvent(eventName);
    }

    public void thinkingSDKUser_set(String jsonObjectStr) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_set(jsonObjectStr);
    }

    public void thinkingSDKUser_setOnce(String jsonObjectStr) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_setOnce(jsonObjectStr);
    }

    public void thinkingSDKUser_add(String jsonObjectStr) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_add(jsonObjectStr);
    }

    public void thinkingSDKUser_delete() {
        MCAnalyticsManager.getInstance().thinkingSDKUser_delete();
    }


    public void thinkingSDKTrack(String eventName, String jsonObjectStr) {
        MCAnalyticsManager.getInstance().thinkingSDKTrack(eventName, jsonObjectStr);
    }

}

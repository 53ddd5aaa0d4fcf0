package com.jaldavel.zeussdk.thinkingSDK;

import android.content.Context;

import com.jaldavel.zeussdk.utils.MCLogUtil;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own ThinkingData instance, set up from the app id and host the game info reply
 * names. Until it is set up, track and login do nothing.
 */
public class MCThinkingSDKManager {
    /**
     * One instance for the whole process; a second initThinkingSDK call replaces the ThinkingData
     * instance it holds.
     */
    private static final String TAG = "MCThinkingSDKManager";
    private static MCThinkingSDKManager instance;
    private ThinkingAnalyticsSDK thinkingSDK;

    private MCThinkingSDKManager() {
    }

    public static MCThinkingSDKManager getInstance() {
        if (instance == null) {
            instance = new MCThinkingSDKManager();
        }
        return instance;
    }

    /**
     * The game name goes on every event as the super property "app_name".
     */
    public void initThinkingSDK(Context context, String appId, String serverUrl, String appName) {
        MCLogUtil.i(TAG, "initThinkingSDK appId:" + appId + " serverUrl:" + serverUrl + " appName:" + appName);
        thinkingSDK = ThinkingAnalyticsSDK.sharedInstance(context, appId, serverUrl);
        try {
            JSONObject superProperties = new JSONObject();
            superProperties.put("app_name", appName);
            thinkingSDK.setSuperProperties(superProperties);
        } catch (JSONException e) {
            // If app_name can't be set, thinkingSDK stays set up, so later events still go out,
            // just without that super property.
            e.printStackTrace();
        }
    }

    public void track(String eventName, JSONObject properties) {
        // Null until initThinkingSDK runs; events sent before then are dropped, not queued.
        if (thinkingSDK != null) {
            thinkingSDK.track(eventName, properties);
        }
    }

    public void login(String accountId) {
        if (thinkingSDK != null) {
            thinkingSDK.login(accountId);
        }
    }
}

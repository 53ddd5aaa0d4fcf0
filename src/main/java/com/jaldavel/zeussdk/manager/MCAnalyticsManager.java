/*
 * Singleton facade over four analytics SDKs: Adjust, Firebase Analytics, the Facebook app-events
 * logger and ThinkingAnalytics. Callers give event names with single values, Bundles or flat JSON
 * strings. The JSON forms are copied key by key into a Bundle, keeping only string, integer, long,
 * boolean and floating values. The Firebase and Facebook handles sit in static fields and are
 * created on first use from the activity held by MCApiFactoryControl when no init call came first.
 * Adjust calls go straight to the static Adjust API configured by initAdjustSDK, while
 * ThinkingAnalytics calls do nothing until a thinkingSDKInit overload stores an instance.
 */
package com.jaldavel.zeussdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MCAnalyticsManager {
    private static final String TAG = "MCAnalyticsManager";
    /**
     * Created on the first getInstance call; all state lives in the static fields below, so every
     * instance would share it anyway.
     */
    private static MCAnalyticsManager instance;
    /**
     * Set only by the thinkingSDKInit overloads; each thinkingSDK* call checks it for null and
     * does nothing before then.
     */
    private static ThinkingAnalyticsSDK thinkingAnalyticsSDK;
    /**
     * Set by initFacebookAnalyticsSDK, which every Facebook logging path calls first if this is
     * still null.
     */
    private static AppEventsLogger facebookLogger;
    /**
     * Set by initGoogleAnalyticsSDK or lazily by googleSendEvent; once set, later contexts are
     * ignored.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    private MCAnalyticsManager() {

    }

    public static MCAnalyticsManager getInstance() {
        if (instance == null) {
            instance = new MCAnalyticsManager();
        }
        return instance;
    }

    /**
     * environmentType must be non-null since it is compared with equals. Only the sandbox constant
     * turns on verbose logging, and the same URL strategy is applied in every environment before
     * Adjust.onCreate.
     */
    public void initAdjustSDK(Context mContext, String appToken, String environmentType) {
        MCLogUtil.e(TAG, "initAdjustSDK mContext:" + mContext + "_appToken:" + appToken + "_environmentType:" + environmentType);
        AdjustConfig config = new AdjustConfig(mContext, appToken, environmentType);
        if (environmentType.equals(AdjustConfig.ENVIRONMENT_SANDBOX)) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        config.setUrlStrategy("url_strategy_china");
        Adjust.onCreate(config);
    }

    /**
     * Identical to adjustSDKTrackEvent(AdjustEvent); use either when an event needs several fields
     * set together.
     */
    public void adjustTrackEvent(AdjustEvent event) {
        Adjust.trackEvent(event);
    }

    /**
     * Same call as adjustSDKOnResume; the two pause methods likewise match.
     */
    public void onResumeAdjustSDK() {
        Adjust.onResume();
    }

    public void onPauseAdjustSDK() {
        Adjust.onPause();
    }


    public void adjustSDKTrackEvent(AdjustEvent event) {
        Adjust.trackEvent(event);
    }

    /**
     * Each helper from here to adjustSDKEventAddPartnerParameter builds a new event from the
     * token, sets at most one field and tracks it at once, so fields cannot be combined through
     * them.
     */
    public void adjustSDKTrackEvent(String eventToken) {
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }

    /**
     * For example (token, 0.99, "EUR") tracks one event carrying 0.99 euros of revenue.
     */
    public void adjustSDKEventSetRevenue(String eventToken, double ammount, String currency) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.setRevenue(ammount, currency);
        Adjust.trackEvent(event);
    }

    public void adjustSDKEventOrderId(String eventToken, String orderId) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
    }

    public void adjustSDKEventCallbackId(String eventToken, String callbackId) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.setCallbackId(callbackId);
        Adjust.trackEvent(event);
    }

    public void adjustSDKEventAddCallbackParameter(String eventToken, String key, String value) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter(key, value);
        Adjust.trackEvent(event);
    }

    public void adjustSDKEventAddPartnerParameter(String eventToken, String key, String value) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addPartnerParameter(key, value);
        Adjust.trackEvent(event);
    }

    public void adjustSDKOnResume() {
        Adjust.onResume();
    }

    public void adjustSDKOnPause() {
        Adjust.onPause();
    }

    /**
     * Returns the cached handle when one exists, so mContext is used only on the first call from
     * either this method or googleSendEvent.
     */
    public FirebaseAnalytics initGoogleAnalyticsSDK(Context mContext) {
        MCLogUtil.e(TAG, "initGoogleAnalyticsSDK mContext:" + mContext);
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        }
        return firebaseAnalytics;
    }

    /**
     * Flattens a JSON object into event parameters. For {"level":3,"name":"a","tags":[1]} the
     * Bundle gets the int level 3 and the string name. The array matches no branch and is dropped,
     * as are nested objects and nulls.
     */
    public void googleAnalyticsSDKLogEvent(String eventName, String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);

                // 检查值的类型并将其添加到Bundle
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (Float) value);
                }
            }
        } catch (JSONException e) {
            // If the string does not parse, the error is logged and the event is still sent below,
            // with an empty Bundle.
            MCLogUtil.e(TAG, "googleAnalyticsSDKLogEvent json error:" + json);
        }
        googleSendEvent(eventName, bundle);
    }

    /**
     * Sends the json string as one string parameter under key without parsing it.
     */
    public void googleAnalyticsSDKLogEvent(String eventName, String key, String json) {
        Bundle bundle = new Bundle();
        bundle.putString(key, json);
        googleSendEvent(eventName, bundle);
    }

    /**
     * val is unboxed into the Bundle, so it must be non-null; the Integer overload below has the
     * same rule.
     */
    public void googleAnalyticsSDKLogEvent(String eventName, String key, Double val) {
        Bundle bundle = new Bundle();
        bundle.putDouble(key, val);

        googleSendEvent(eventName, bundle);
    }

    public void googleAnalyticsSDKLogEvent(String eventName, String key, Integer val) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, val);
        googleSendEvent(eventName, bundle);
    }

    public void googleAnalyticsSDKLogEvent(String eventName, Bundle bundle) {
        googleSendEvent(eventName, bundle);
    }


    /**
     * Single send point for every Firebase overload; without a prior init it takes the activity
     * held by MCApiFactoryControl, which must already be set.
     */
    public void googleSendEvent(String eventName, Bundle bundle) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(MCApiFactoryControl.getInstance().getContext());
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * activity must be non-null and supplies the Application for activateApp. The logger itself is
     * built from the factory's stored context, and a repeat call replaces it.
     */
    public void initFacebookAnalyticsSDK(Activity activity) {
        MCLogUtil.e(TAG, "initFacebookAnalyticsSDK activity:" + activity);
        AppEventsLogger.activateApp(activity.getApplication());
        facebookLogger = AppEventsLogger.newLogger(MCApiFactoryControl.getInstance().getContext());
    }

    public void facebookAnalyticsSDKLogEvent(String eventName, Double valueToSum, String json) {
        // Json must be non-null. Like the other overloads, both paths set up the logger lazily.
        if (json.isEmpty()) {
            // An empty string sends the bare valueToSum event with no parameters.
            facebookAnalyticsSDKLogEvent(eventName, valueToSum);
        } else {
            Bundle bundle = new Bundle();
            try {
                // Same flattening as googleAnalyticsSDKLogEvent; bad JSON prints a stack trace and
                // the event goes out with an empty Bundle.
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);

                    // 检查值的类型并将其添加到Bundle
                    if (value instanceof String) {
                        bundle.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (Long) value);
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, (Double) value);
                    } else if (value instanceof Float) {
                        bundle.putFloat(key, (Float) value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            facebookSendEvent(eventName, valueToSum, bundle);
        }
    }


    /**
     * The numItems, contentType and contentId parameters are added only when they are positive or
     * non-empty, and the Strings must be non-null. The currency must be a valid ISO 4217 code, or
     * Currency.getInstance throws. The logger is set up lazily, as in the other overloads.
     */
    public void facebookAnalyticsSDKLogEvent(int numItems, String contentType, String contentId, String currency, double price) {
        // The purchase is sent through logPurchase rather than logEvent. BigDecimal.valueOf goes
        // through Double.toString, so a price of 0.99 becomes exactly 0.99 rather than its longer
        // binary expansion.
        Bundle params = new Bundle();
        if (numItems > 0) {
            params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);// 商品的数量
        }
        if (!contentType.isEmpty()) {
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        }
        if (!contentId.isEmpty()) {
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        }
        // The currency code goes both into params and, as a Currency, into logPurchase.
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);//获得的货币的货币数额代码。
        if (facebookLogger == null) {
            initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
        }
        facebookLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), params);
    }


    /**
     * This overload and the valueToSum one below call the logger directly instead of going through
     * facebookSendEvent.
     */
    public void facebookAnalyticsSDKLogEvent(String eventName) {
        if (facebookLogger == null) {
            initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
        }
        facebookLogger.logEvent(eventName);
    }


    public void facebookAnalyticsSDKLogEvent(String eventName, Double valueToSum) {
        if (facebookLogger == null) {
            initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
        }
        facebookLogger.logEvent(eventName, valueToSum);
    }

    /**
     * The three helpers here each wrap one parameter into a fresh Bundle and send it with no
     * valueToSum.
     */
    public void facebookAnalyticsSDKLogEvent(String eventName, String key, String json) {
        Bundle bundle = new Bundle();
        bundle.putString(key, json);
        facebookSendEvent(eventName, bundle);
    }

    public void facebookAnalyticsSDKLogEvent(String eventName, String key, Double val) {
        Bundle bundle = new Bundle();
        bundle.putDouble(key, val);
        facebookSendEvent(eventName, bundle);
    }

    public void facebookAnalyticsSDKLogEvent(String eventName, String key, Integer val) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, val);
        facebookSendEvent(eventName, bundle);
    }

    /**
     * Passes the caller's Bundle through unchanged; facebookSendEvent handles the lazy setup.
     */
    public void facebookAnalyticsSDKLogEvent(String eventName, Double valueToSum, Bundle params) {
        facebookSendEvent(eventName, valueToSum, params);
    }


    /**
     * Send point for the parameter-only overloads; the lazy setup repeats here because callers may
     * arrive before initFacebookAnalyticsSDK.
     */
    public void facebookSendEvent(String eventName, Bundle params) {
        if (facebookLogger == null) {
            initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
        }
        facebookLogger.logEvent(eventName, params);
    }


    public void facebookSendEvent(String eventName, Double valueToSum, Bundle params) {
        if (facebookLogger == null) {
            initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
        }
        facebookLogger.logEvent(eventName, valueToSum, params);
    }


    /**
     * Returns the shared ThinkingAnalytics instance without storing it in thinkingAnalyticsSDK, so
     * the thinkingSDK* methods stay inactive after this call unless a thinkingSDKInit overload
     * also runs.
     */
    public ThinkingAnalyticsSDK initThinkingSDK(Context mContext, String appID, String serverURL) {
        MCLogUtil.e(TAG, "initThinkingSDK mContext:" + mContext + "_appID:" + appID + "_serverURL:" + serverURL);
        return ThinkingAnalyticsSDK.sharedInstance(mContext, appID, serverURL);
    }

    /**
     * Stores the instance that every thinkingSDK* method uses; isRelease is passed through to
     * sharedInstance.
     */
    public void thinkingSDKInit(Context mContext, String appID, String serverURL, boolean isRelease) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK initThinkingSDK mContext:" + mContext + "_appID:" + appID + "_serverURL:" + serverURL + "_isRelease:" + isRelease);
        thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(mContext, appID, serverURL, isRelease);
    }

    public void thinkingSDKInit(String appID, String serverURL) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK initThinkingSDK_appID:" + appID + "_serverURL:" + serverURL);
        Activity mContext = MCApiFactoryControl.getInstance().getContext();
        // Without a stored activity the call is logged and returns, leaving any earlier instance
        // in place.
        if (mContext == null) {
            MCLogUtil.e(TAG, "please go to zeussdk init");
            return;
        }
        thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(mContext, appID, serverURL);
    }


    /**
     * Like the methods below, this is skipped silently when no instance has been stored yet.
     */
    public void thinkingSDKIdentify(String identifyID) {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK identify:" + identifyID);
            thinkingAnalyticsSDK.identify(identifyID);
        }
    }

    public void thinkingSDKLogin(String account) {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK thinkingLogin:" + account);
            thinkingAnalyticsSDK.login(account);
        }
    }

    public void thinkingSDKLogout() {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK logout");
            thinkingAnalyticsSDK.logout();
        }
    }

    /**
     * Invalid JSON is caught and printed, so the properties are not set and nothing reaches the
     * caller. The user_set, user_setOnce, user_add and track methods follow the same pattern.
     */
    public void thinkingSDKSetSuperProperties(String jsonObjectStr) {
        if (thinkingAnalyticsSDK != null) {
            try {
                MCLogUtil.i(TAG, "ThinkingAnalyticsSDK setSuperProperties:" + jsonObjectStr);
                thinkingAnalyticsSDK.setSuperProperties(new JSONObject(jsonObjectStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void thinkingSDKUnsetSuperProperty(String key) {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK unsetSuperProperty:" + key);
            thinkingAnalyticsSDK.unsetSuperProperty(key);
        }
    }

    public void thinkingSDKClearSuperProperties() {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK clearSuperProperties");
            thinkingAnalyticsSDK.clearSuperProperties();
        }
    }

    public void thinkingSDKTimeEvent(String eventName) {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK timeEvent:" + eventName);
            thinkingAnalyticsSDK.timeEvent(eventName);
        }
    }

    public void thinkingSDKUser_set(String jsonObjectStr) {
        if (thinkingAnalyticsSDK != null) {
            try {
                MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_set:" + jsonObjectStr);
                thinkingAnalyticsSDK.user_set(new JSONObject(jsonObjectStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKUser_setOnce(String jsonObjectStr) {
        if (thinkingAnalyticsSDK != null) {
            try {
                MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_setOnce:" + jsonObjectStr);
                thinkingAnalyticsSDK.user_setOnce(new JSONObject(jsonObjectStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKUser_add(String jsonObjectStr) {
        if (thinkingAnalyticsSDK != null) {
            try {
                MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_add:" + jsonObjectStr);
                thinkingAnalyticsSDK.user_add(new JSONObject(jsonObjectStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKUser_delete() {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_delete");
            thinkingAnalyticsSDK.user_delete();
        }
    }

    /**
     * jsonObjectStr holds the event properties and is always parsed; a malformed string is caught
     * by the broad catch and the event is not tracked.
     */
    public void thinkingSDKTrack(String eventName, String jsonObjectStr) {
        if (thinkingAnalyticsSDK != null) {
            try {
                MCLogUtil.i(TAG, "ThinkingAnalyticsSDK track:" + eventName + "jsonObjectStr:" + jsonObjectStr);
                thinkingAnalyticsSDK.track(eventName, new JSONObject(jsonObjectStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

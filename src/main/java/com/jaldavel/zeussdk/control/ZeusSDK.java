/*
 * Acts as the public entry point of the SDK: one shared instance whose methods hand each game call
 * to the control singleton MCApiFactoryControl, the ad manager, the analytics manager, the
 * customer-service proxy or the authentication SDK. Most methods that take a typed listener wrap
 * it in an MCCommonCallback that forwards ret, method name and message, skipping the call when the
 * listener is null, and pass that wrapper on. A few methods instead store the wrapper in the
 * shared MCCallbackBean and then trigger work with no callback argument, so the result can only
 * come back through that bean. The lifecycle methods at the end only forward the host activity's
 * events to the control singleton.
 */
package com.jaldavel.zeussdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.adjust.sdk.AdjustEvent;
import com.jaldavel.authentication.AuthenticationSDK;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.callback.MCBindAccountCallback;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCExitCallback;
import com.jaldavel.zeussdk.callback.MCFCMMsgCallback;
import com.jaldavel.zeussdk.callback.MCFCMTokenCallback;
import com.jaldavel.zeussdk.callback.MCGetBindListCallback;
import com.jaldavel.zeussdk.callback.MCLoginCallback;
import com.jaldavel.zeussdk.callback.MCLogoutCallback;
import com.jaldavel.zeussdk.callback.MCPayCallback;
import com.jaldavel.zeussdk.callback.MCQuestionnireCallback;
import com.jaldavel.zeussdk.callback.MCSDKInitCallback;
import com.jaldavel.zeussdk.callback.MCShareCallback;
import com.jaldavel.zeussdk.callback.MCUnreadMsgCallback;
import com.jaldavel.zeussdk.callback.MCUploadRoleCallBack;
import com.jaldavel.zeussdk.callback.MCUserCenterCallback;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceProxy;
import com.jaldavel.zeussdk.manager.MCAnalyticsManager;
import com.jaldavel.zeussdk.manager.MCAppLovinManager;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.util.HashMap;
import java.util.Map;

public class ZeusSDK {
    private static final String TAG = "ZeusSDK";
    /**
     * Created lazily by getInstance; the private constructor means no other instance can be built
     * from outside.
     */
    private static ZeusSDK instance = null;
    private ZeusSDK(){ }

    /**
     * Builds the object on the first call and returns that same object on every later call, so all
     * callers share one facade.
     */
    public static ZeusSDK getInstance() {
        if (instance == null) {
            instance = new ZeusSDK();
        }
        return instance;
    }

    /**
     * zeusPid, zeusPidkey and zeusServer identify the game and its server, and zeusDebug is handed
     * to the control init; initObsv may be null, in which case the init result is dropped.
     */
    public void init(Context con, String zeusPid, String zeusPidkey, String zeusServer, boolean zeusDebug, final MCSDKInitCallback initObsv) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (initObsv != null) {
					initObsv.onInitFinishResult(ret, callbackMethodName, msg);
				}
			}
		};
    	// The control init below takes no callback, so storing this wrapper in the shared bean is
    	// the only route shown for initObsv to hear the outcome; it is stored before init runs.
    	MCCallbackBean.getInstance().setInitCallback(callback);
        MCLogUtil.startLog("init");
        // Parameters are set on the control singleton first and init is called second; startLog
        // and endLog bracket the whole sequence in the log.
        MCApiFactoryControl.getInstance().setParams(zeusPid, zeusPidkey, zeusServer);
        MCApiFactoryControl.getInstance().init(con, zeusDebug);
        MCLogUtil.endLog("init");
    }

    /**
     * Adapts the login listener to the common callback shape; a null userObsv is allowed and
     * simply receives nothing.
     */
    public void login(Activity context, final MCLoginCallback userObsv){
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (userObsv != null) {
					userObsv.onUserLoginResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().login(context, callback);
    }

    /**
     * Passes the caller's common callback through unchanged, with no null check, and takes its
     * context from the control singleton's getContext instead of from the caller.
     */
    public void login(MCCommonCallback mcCommonCallback) {
        MCApiFactoryControl.getInstance().login(MCApiFactoryControl.getInstance().getContext(), mcCommonCallback);
    }

    /**
     * Login variant with no context: only the bindDev flag and the wrapped listener are forwarded.
     */
    public void login(boolean bindDev, final MCLoginCallback userObsv) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (userObsv != null) {
					userObsv.onUserLoginResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().login(bindDev, callback);
    }

    /**
     * Account and password are forwarded as given; nothing here checks them for null or empty
     * values.
     */
    @Deprecated
    public void login(String account, String password, final MCLoginCallback userObsv) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (userObsv != null) {
					userObsv.onUserLoginResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().login(account, password, callback);
    }

    /**
     * Forwards both URLs and the callback unchanged, so the caller's callback is not null-guarded
     * here.
     */
    public void loginView(String serviceUrl, String secretUrl, MCCommonCallback callback) {
        MCApiFactoryControl.getInstance().loginView(serviceUrl, secretUrl, callback);
    }

    @Deprecated
    public void register(String account, String password, String name, MCCommonCallback commonCallback) {
        MCApiFactoryControl.getInstance().register(account, password, name, commonCallback);
    }

    /**
     * Same wrapping as login, but it goes to the control singleton's startlogin, a separate entry
     * from login.
     */
    public void startlogin(Activity context, final MCLoginCallback userObsv) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (userObsv != null) {
					userObsv.onUserLoginResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().startlogin(context , callback);
	}
	
	/**
	 * Wraps the listener the same way as login and hands it to the control singleton's reLogin.
	 */
	public void reLogin(Activity context, final MCLoginCallback userObsv) {
		MCCommonCallback callback = new MCCommonCallback() {
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (userObsv != null) {
					userObsv.onUserLoginResult(ret, callbackMethodName, msg);
				}
			}
		};
		MCApiFactoryControl.getInstance().reLogin(context, callback);
	}
	
	/**
	 * Takes no callback, so this facade gives no signal of whether the restart worked.
	 */
	public void reStart(Activity context) {
		MCApiFactoryControl.getInstance().reStart(context);
	}

    /**
     * Order details travel in mcOrderInfoBean; the pay listener is wrapped and null-guarded like
     * the login listeners.
     */
    public void pay(Context con, MCOrderInfoBean mcOrderInfoBean, final MCPayCallback pck) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (pck != null) {
					pck.onPayResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().pay(con, mcOrderInfoBean, callback);
    }

    /**
     * Forwards with no arguments and no callback.
     */
    public void recover() {
        MCApiFactoryControl.getInstance().recover();
    }

    /**
     * Unlike pay, no context is passed; only the order bean and the wrapped listener go to the
     * control singleton.
     */
    public void alipay(MCOrderInfoBean mcOrderInfoBean, final MCPayCallback pck) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (pck != null) {
					pck.onPayResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().alipay(mcOrderInfoBean, callback);
    }

    /**
     * Same shape as alipay, routed to the control singleton's wxpay.
     */
    public void wxpay(MCOrderInfoBean mcOrderInfoBean, final MCPayCallback pck) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (pck != null) {
					pck.onPayResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().wxpay(mcOrderInfoBean, callback);
    }
    
    /**
     * publicKey, payloadOrderId and payloadproductId are forwarded in that order, along with the
     * null-guarded pay listener.
     */
    public void payConsume(Context con, final String publicKey, final String payloadOrderId, String payloadproductId, final MCPayCallback pck) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (pck != null) {
					pck.onPayResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().payConsume(con, publicKey, payloadOrderId, payloadproductId, callback);
    }

    /**
     * Wraps the user-center listener and forwards it with the context.
     */
    public void showUserInfo(Context con, final MCUserCenterCallback userCenterCallback) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (userCenterCallback != null) {
					userCenterCallback.onUserCenterResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().showUserInfo(con, callback);
    }

    /**
     * Share content travels in mcShareInfoBean; the share listener is null-guarded.
     */
    public void share(Context con, MCShareInfoBean mcShareInfoBean, final MCShareCallback shareObsv) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (shareObsv != null) {
					shareObsv.onShareResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().share(con, mcShareInfoBean, callback);
    }
    

    /**
     * Adds a platformType string to the share call; its accepted values are decided by the control
     * singleton, not here.
     */
    public void shareWithPlatform(Context context, String platformType, MCShareInfoBean shareInfo, final MCShareCallback shareObsv) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (shareObsv != null) {
					shareObsv.onShareResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().shareWithPlatform(context, platformType, shareInfo, callback);
    }

    /**
     * Every role field, vip and level included, is passed as a String in the order server, role,
     * vip, level.
     */
    public void uploadRole(String server_id, String server_name, String role_id, String role_name, String vip, String level, final MCUploadRoleCallBack roleCallBack) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (roleCallBack != null) {
					roleCallBack.onUploadCompleteResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().uploadRole(server_id, server_name, role_id, role_name, vip, level, callback);
    }
    
    /**
     * Only the wrapped listener is forwarded; the bind list itself comes back in the msg string of
     * the callback.
     */
    public void getBindList(final MCGetBindListCallback bindListCallback) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (bindListCallback != null) {
					bindListCallback.onGetBindListResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().getBindList(callback);
    }
    
    /**
     * loginType is an int code passed straight through; this class defines no constants for it.
     */
    public void loginThird(Activity context, int loginType, final MCLoginCallback userObsv) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (userObsv != null) {
					userObsv.onUserLoginResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().loginThird(context, loginType, callback);
    }

    /**
     * The callback is stored in the shared bean rather than passed, and the control call takes no
     * arguments, so the user info returns only through that stored callback.
     */
    public void facebookGetUserInfo(MCCommonCallback fbUserInfoCallback) {
        MCCallbackBean.getInstance().setFacebookGetUserInfoCallback(fbUserInfoCallback);
        MCApiFactoryControl.getInstance().facebookGetUserInfo();

    }

    /**
     * This overload goes to the control singleton's loginout, not to logout; the two logout
     * overloads take different paths.
     */
    public void logout(Activity context, final MCLogoutCallback logoutCallback) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (logoutCallback != null) {
					logoutCallback.onLogoutResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().loginout(context, callback);
    }

    /**
     * Forwards the raw common callback to the control singleton's logout, with no null guard
     * added.
     */
    public void logout(MCCommonCallback mcCommonCallback) {
        MCApiFactoryControl.getInstance().logout(mcCommonCallback);
    }
    
    /**
     * Exit listener passed for this single dialog call; setExitObsvPerson further down stores a
     * listener in the shared bean instead.
     */
    public void exitDialog(Context context, final MCExitCallback exitObsv) {
		MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (exitObsv != null) {
					exitObsv.onExitFinishResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().exitDialog(context, callback);
    }
    
    /**
     * Same loginType code as loginThird, used here to bind a third-party account to the current
     * one.
     */
    public void bindThird(Activity context, int loginType, final MCBindAccountCallback listener) {
    	MCCommonCallback callback = new MCCommonCallback() {			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (listener != null) {
					listener.onBindAccountResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().bindThird(context, loginType, callback);
    }
    
    public void showDialog(Activity context, String title, String msg) {
        MCApiFactoryControl.getInstance().showDialog(context, title, msg);
    }

    /**
     * Result comes straight from the control singleton; nothing is cached in this class.
     */
    public boolean isLogin() {
        return MCApiFactoryControl.getInstance().isLogin();
    }

    public void deleteAccount(MCCommonCallback deleteAccountCallback) {
        MCApiFactoryControl.getInstance().deleteAccount(deleteAccountCallback);
    }

    /**
     * obj is typed Object and forwarded untouched, so its expected type is decided by the control
     * singleton.
     */
    public void setUnreadMsgFlag(boolean markRead, Object obj) {
        MCApiFactoryControl.getInstance().setUnreadMsgFlag(markRead, obj);
    }

    public void getUnreadMsgFlag(String userID, final MCUnreadMsgCallback mUnreadMsgCallback) {
    	MCCommonCallback callback = new MCCommonCallback() {
    		
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (mUnreadMsgCallback != null) {
					mUnreadMsgCallback.onUnreadMsgResult(ret, callbackMethodName, msg);
				}
			}
		};
        MCApiFactoryControl.getInstance().getUnreadMsgFlag(userID, callback);
    }

    /**
     * The inner onResult parameter msg shadows the outer msg: the outer text is what gets sent,
     * and the inner one is the result message forwarded to the listener.
     */
    public void questionnaire(String msg, final MCQuestionnireCallback questionnireCallback) {
    	MCCommonCallback callback = new MCCommonCallback() {
            @Override
            public void onResult(int ret, String callbackMethodName, String msg) {
                if (questionnireCallback != null) {
                    questionnireCallback.onResult(ret, callbackMethodName, msg);
                }
            }
        };
        // The control method is spelled questionnire, which differs from this method's name.
        MCApiFactoryControl.getInstance().questionnire(msg, callback);
    }

    /**
     * skuid and the caller's callback are forwarded unchanged.
     */
    public void openSubscription(String skuid, MCCommonCallback subsrciptionCallback) {
        MCApiFactoryControl.getInstance().openSubscription(skuid , subsrciptionCallback);
    }

    /**
     * This getter and the device getters below return whatever string the control singleton
     * produces; several need a Context or Activity to read from.
     */
    public String getVersionName(Context con) {
        return MCApiFactoryControl.getInstance().getVersionName(con);
    }

    public String getNetOperator(Context con) {
        return MCApiFactoryControl.getInstance().getNetOperator(con);
    }

    public String getNetMode(Context con) {
        return MCApiFactoryControl.getInstance().getNetMode(con);
    }

    public String getPhoneModel() {
        return MCApiFactoryControl.getInstance().getPhoneModel();
    }

    public String getOS() {
        return MCApiFactoryControl.getInstance().getOS();
    }

    public String getResolution(Activity context) {
        return MCApiFactoryControl.getInstance().getResolution(context);
    }

    public String getDeviceID(Activity context) {
        return MCApiFactoryControl.getInstance().getDeviceID(context);
    }

    public String getDeviceInfo(Activity context) {
        return MCApiFactoryControl.getInstance().getDeviceInfo(context);
    }

    /**
     * Only forwards the flag; how dialogs react to it is decided by the control singleton.
     */
    public void sdkShowDialog(boolean showDialog) {
        MCApiFactoryControl.getInstance().sdkShowDialog(showDialog);
    }

    /**
     * Two overloads: this one sends only the token and platform code, the next one also passes an
     * Activity.
     */
    public void setCustomerServicePushToken(String token, final int platformTypeCode) {
        MCApiFactoryControl.getInstance().setCustomerServicePushToken(token, platformTypeCode);
    }

    public void setCustomerServicePushToken(Activity activity, String token, int platformTypeCode) {
        MCApiFactoryControl.getInstance().setCustomerServicePushToken(activity, token, platformTypeCode);
    }

    /**
     * Like init, the wrapper is stored in the shared bean because the control getPushToken takes
     * no callback; the token reaches the listener through onNewToken.
     */
    public void getPushToken(final MCFCMTokenCallback mcfcmTokenCallback) {
    	MCCommonCallback callback = new MCCommonCallback() {
    		
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (mcfcmTokenCallback != null) {
					mcfcmTokenCallback.onNewToken(ret, callbackMethodName, msg);
				}
			}
		};
        MCCallbackBean.getInstance().setFCMTokenCallback(callback);
        MCApiFactoryControl.getInstance().getPushToken();
    }
    
    /**
     * Only stores a wrapper in the shared bean and starts nothing; received messages reach
     * fcmMsgCallback only when code elsewhere invokes that stored callback.
     */
    public void setFCMMsgCallback(final MCFCMMsgCallback fcmMsgCallback) {
    	MCCommonCallback callback = new MCCommonCallback() {
    		
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (fcmMsgCallback != null) {
					fcmMsgCallback.onMessageReceived(ret, callbackMethodName, msg);
				}
			}
		};
        MCCallbackBean.getInstance().setFCMMsgCallback(callback);
    }
    
    /**
     * obj is passed as an untyped Object and the check is done entirely by the control singleton.
     */
    public boolean isCustomerServiceNotification(Object obj) {
        return MCApiFactoryControl.getInstance().isCustomerServiceNotification(obj);
    }

    public void showCustomerServiceChat() {
        MCApiFactoryControl.getInstance().showCustomerServiceChat();
    }

    public void showCustomerServiceFAQs() {
        MCApiFactoryControl.getInstance().showCustomerServiceFAQs();
    }

    /**
     * Map form, handed to the customer-service proxy as given.
     */
    public void setCustomerServiceUserInfo(Map<String, String> userInfo) {
       MCCustomerServiceProxy.getInstance().setUserInfo(userInfo);
    }

    /**
     * Reads the array as alternating key and value entries, for example {"uid","42","name","Ann"}
     * becomes uid=42 and name=Ann.
     */
    public void setCustomerServiceUserInfo(String[] userInfo){
        Map<String, String> uin = new HashMap<>();
        // Flips after every element, so even indexes are keys and odd indexes are values.
        boolean isKey = true;
        String key = "";
        // With an odd length the last key has no value after it and is never put; an empty array
        // yields an empty map.
        for (int i=0; i<userInfo.length; i++) {
            if (isKey) {
                key = userInfo[i];
            } else {
                // HashMap put means a repeated key keeps only its last value.
                uin.put(key, userInfo[i]);
            }
            isKey = !isKey;
        }
        
        // The map is built fresh on each call and handed to the same proxy method as the Map
        // overload.
        MCCustomerServiceProxy.getInstance().setUserInfo(uin);
    }
    
    /**
     * Stores the wrapped exit listener in the shared bean without starting anything, unlike
     * exitDialog, which passes its listener with the call.
     */
    public void setExitObsvPerson(final MCExitCallback exitObsvPerson) {
    	MCCommonCallback callback = new MCCommonCallback() {
			
			@Override
			public void onResult(int ret, String callbackMethodName, String msg) {
				if (exitObsvPerson != null) {
					exitObsvPerson.onExitFinishResult(ret, callbackMethodName, msg);
				}
			}
		};
    	MCCallbackBean.getInstance().setExitObsvPerson(callback);
    }

    public void subscribeFCMTopic(String topic) {
        MCApiFactoryControl.getInstance().subscribeFCMTopic(topic);
    }

    /**
     * q is the text and to the target passed with it; the caller's callback is forwarded
     * unchanged.
     */
    public void translation(String q, String to, MCCommonCallback translationCallback) {
        MCApiFactoryControl.getInstance().translation(q, to, translationCallback);
    }

    /**
     * This method and the ad settings after it go to the AppLovin manager instead of the control
     * singleton.
     */
    public void openMaxDebugger() {
        MCAppLovinManager.getInstance().openMaxDebugger();
    }

    public void setAdultFlag(boolean adult) {
        MCAppLovinManager.getInstance().setAdultFlag(adult);
    }

    public void setConsentFlag(boolean consentFlag) {
        MCAppLovinManager.getInstance().setConsentFlag(consentFlag);
    }

    public void setDoNotSellFlag(boolean doNotSellFlag) {
        MCAppLovinManager.getInstance().setDoNotSellFlag(doNotSellFlag);
    }

    public void preloadApplovinAD(MCCommonCallback callback) {
        MCAppLovinManager.getInstance().preloadApplovinAD(callback);
    }

    public void showApplovinMaxRewardAD(MCCommonCallback callback) {
        MCAppLovinManager.getInstance().showApplovinMAXRewardAD(callback);
    }

    /**
     * deferApplovinInit and doAppLovinInit are separate calls, so the caller decides when the ad
     * SDK actually starts.
     */
    public void deferApplovinInit(){
        MCAppLovinManager.getInstance().deferApplovinInit();
    }

    public void doAppLovinInit(){
        MCAppLovinManager.getInstance().doAppLovinInit();
    }

    /**
     * Both review calls forward the caller's callback unchanged to the control singleton.
     */
    public void review(MCCommonCallback callback) { MCApiFactoryControl.getInstance().review(callback); }

    public void reviewInApp(MCCommonCallback callback) { MCApiFactoryControl.getInstance().reviewInApp(callback); }

    /**
     * The two SKU queries share one control method; only the type string differs, "inapp" here and
     * "subs" in the next method.
     */
    public void getInAPPSkuDetail(String[] skuIds, MCCommonCallback queryProductDetailsCallback) {
        MCApiFactoryControl.getInstance().getSkuDetail(queryProductDetailsCallback, "inapp", skuIds);
    }

    public void getSUBSSkuDetail(String[] skuIds, MCCommonCallback querySubDetailsCallback) {
        MCApiFactoryControl.getInstance().getSkuDetail(querySubDetailsCallback, "subs", skuIds);
    }

    /**
     * The Adjust setup and event calls go to the analytics manager, with only a start log entry
     * written first.
     */
    public void initAdjustSDK(Context context, String appToken, String environmentType) {
        MCLogUtil.startLog("initAdjustSDK");
        MCAnalyticsManager.getInstance().initAdjustSDK(context, appToken, environmentType);
    }

    public void adjustTrackEvent(AdjustEvent event) {
        MCLogUtil.startLog("adjustTrackEvent");
        MCAnalyticsManager.getInstance().adjustTrackEvent(event);
    }

    public void initFacebookAnalyticsSDK(Activity context) {
        MCLogUtil.startLog("initFacebookAnalyticsSDK");
        MCAnalyticsManager.getInstance().initFacebookAnalyticsSDK(context);
    }

    public void facebookAnalyticsSDKLogEvent(String eventName) {
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(eventName);
    }

    /**
     * Overloads differ only in what they pass on: a bare event name, a name with a sum and
     * parameter string, or purchase-style fields.
     */
    public void facebookAnalyticsSDKLogEvent(String eventName, Double valueToSum, String parameterData) {
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(eventName, valueToSum, parameterData);
    }

    public void facebookAnalyticsSDKLogEvent(int quantity, String contentType, String contentId, String currency, double unitPrice) {
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(quantity, contentType, contentId, currency, unitPrice);
    }

    /**
     * Returns the object produced by the control singleton's initThinkingSDK to the caller without
     * inspecting it.
     */
    public Object initThinkingSDK(Context context, String appId, String serverUrl) {
        MCLogUtil.startLog("initThinkingSDK");
        return MCApiFactoryControl.getInstance().initThinkingSDK(context, appId, serverUrl);
    }

    public void initGoogleAnalyticsSDK(Context context) {
        MCLogUtil.startLog("initGoogleAnalyticsSDK");
        MCAnalyticsManager.getInstance().initGoogleAnalyticsSDK(context);
    }

    /**
     * Two overloads: one passes parameters as a JSON string, the other as a single key and value.
     */
    public void googleAnalyticsSDKLogEvent(String eventName, String jsonStr) {
        MCAnalyticsManager.getInstance().googleAnalyticsSDKLogEvent(eventName, jsonStr);
    }

    public void googleAnalyticsSDKLogEvent(String eventName, String key, String value) {
        MCAnalyticsManager.getInstance().googleAnalyticsSDKLogEvent(eventName, key, value);
    }

    /**
     * These limit and time methods go to AuthenticationSDK instead of the control singleton.
     */
    public void realName(MCCommonCallback callback) {
        MCLogUtil.startLog("realName");
        AuthenticationSDK.getInstance().realName(callback);
    }

    public void timeLimit() {
        // No callback is supplied, so this facade receives nothing back from the time-limit check.
        AuthenticationSDK.getInstance().timeLimit(null);
    }

    /**
     * orderAmount is a boxed Double and is forwarded as is, along with the caller's callback.
     */
    public void payLimit(Double orderAmount, MCCommonCallback callback) {
        AuthenticationSDK.getInstance().payLimit(orderAmount, callback);
    }

    public void getRemainingTime(MCCommonCallback callback) { AuthenticationSDK.getInstance().getRemainingTime(callback); }

    public void isGoogleConnected(MCCommonCallback payCallback){
        // The callback is stored in the shared bean under the check-pay slot, and the control call
        // takes no arguments, so the connection result returns only through that stored callback.
        MCCallbackBean.getInstance().setCheckPayCallback(payCallback);
        MCApiFactoryControl.getInstance().isGoogleConnected();
    }
    
    /**----------------------------------------联运方生命周期调用----------------------------------------------*/
    public void onActivityResult(int requestCodeA, int resultCodeA, Intent data){
        // Each lifecycle method forwards the host activity's event with its arguments unchanged;
        // none add work of their own.
        MCApiFactoryControl.getInstance().onActivityResult(requestCodeA, resultCodeA, data);
    }

    public void onCreate() {
        MCApiFactoryControl.getInstance().onCreate();
    }

    public void onStart() {
        MCApiFactoryControl.getInstance().onStart();
    }

	public void onPause() {
        MCApiFactoryControl.getInstance().onPause();
	}

	public void onResume() {
        MCApiFactoryControl.getInstance().onResume();

	}

	public void onNewIntent(Intent intent) {
        MCApiFactoryControl.getInstance().onNewIntent(intent);

    }

    public void onStop() {
        MCApiFactoryControl.getInstance().onStop();
	}

	public void onDestroy() {
        MCApiFactoryControl.getInstance().onDestroy();
	}

	public void onRestart() {
		MCApiFactoryControl.getInstance().onRestart();

	}

	public void onBackPressed() {
		MCApiFactoryControl.getInstance().onBackPressed();
	}

	/**
	 * The new configuration object is passed through untouched.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		MCApiFactoryControl.getInstance().onConfigurationChanged(newConfig);
	}

    /**
     * requestCode, permissions and grantResults reach the control singleton in the same order the
     * activity received them.
     */
    public void onRequestPermissionResult(int requestCode,String[] permissions, int[] grantResults) {
        MCApiFactoryControl.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}

/*
 * Runs SDK start-up in two stages. doInit sets up logging, Firebase, preferences, AppLovin,
 * emulator detection and the domain. It then requests game info with mGameInfoHandle as the reply
 * target, and returns before the answer arrives. On a successful reply the handler copies each
 * field of the game-info JSON into static MCConstant settings, then calls initSDK, which reads
 * those settings to start Facebook, the Thinking SDK, tracking sampling and the customer-service
 * proxy. Only that path sets MCConstant.isInit; the failure and server-closed replies end in a
 * failing init callback instead.
 */
package com.jaldavel.zeussdk.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCDomain;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceProxy;
import com.jaldavel.zeussdk.manager.MCAppLovinManager;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCThinkingSDKManager;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;
import com.jaldavel.zeussdk.utils.MCCheckUtil;
import com.jaldavel.zeussdk.utils.MCDeviceUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCInitModel {
    private static final String TAG = "MCInitModel";
    /**
     * Single shared instance, created lazily by init(), so the handler it owns is built only once.
     */
    private static MCInitModel ins;
    /**
     * Raw text of the last successful game-info reply, stored before it is parsed.
     */
    private static String initJson;

    /**
     * Static synchronized, so two threads calling at once still get the same object.
     */
    public synchronized static MCInitModel init() {
        if (ins == null) {
            ins = new MCInitModel();
        }
        return ins;
    }

    /**
     * mContext must be an Activity because it is cast for AppLovin below; any other Context throws
     * ClassCastException. Every step runs here except the game-info reply, which is handled later
     * in mGameInfoHandle.
     */
    public void doInit(Context mContext) {
        MCZeusLogger.getInstance().initZeusLogger(mContext);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(mContext);
        analytics.setAnalyticsCollectionEnabled(true);

        MCLogUtil.i(TAG, "init model do init start");
        // Resets the unread flag and current user id so no value from an earlier run carries over.
        MCConstant.isUnreadMsgFlag = false;
        MCConstant.currentUserId = "";
        MCPreSharedUtil.init(mContext);
        MCAppLovinManager.getInstance().init((Activity) mContext);
        //检测是否是模拟器
        MCDeviceUtil.detectEmulator(mContext);

        //获取域名
        MCDomain.getInstance().init(mContext);

        //游戏信息
        MCChannelGameInfoBean.getInstance();
        // Only sends the request; the reply arrives as a Message to mGameInfoHandle, and its what
        // field picks the branch there.
        MCZeusService.gameInfo(mGameInfoHandle);

        MCLogUtil.w(TAG, "init model do init end."
                + MCChannelGameInfoBean.getInstance().toString());

    }

    /**
     * Built with the no-argument Handler constructor when the singleton is created, so replies run
     * on that thread's Looper; that thread must have a Looper or construction throws.
     */
    private Handler mGameInfoHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 请求失败
                case MCConstant.GAMEINFO_FAIL:
                    // On failure the payload is a JSONObject; it becomes both the event's data
                    // and, once converted, the callback message.
                    JSONObject failJsonObject = (JSONObject) msg.obj;
                    MCLogUtil.cbLog("init", 0, "Fail",msg.obj.toString());
                    SDKEvent sdkEvent = new SDKEvent(EventCode.INIT, failJsonObject);
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getInitCallback(), MCConstant.UNITY_CALLBACK_INIT_FAIL_CODE,
                           MCStringUtil.convertToJsonData(failJsonObject),sdkEvent);
                    break;
                // 服务端返回错误码
                case MCConstant.GAMEINFO_GAME_SERVER_CLOSED:
                    MCLogUtil.cbLog("init", 1, "Success",msg.obj.toString());
                    SDKEvent sdkCodeEvent = new SDKEvent(EventCode.INIT, (JSONObject) msg.obj);
                    // The server refused the game: the raw payload goes to the init callback with
                    // the server-closed code rather than the generic failure code.
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getInitCallback(), MCConstant.UNITY_CALLBACK_GAMEINFO_GAME_SERVER_CLOSED,
                            msg.obj.toString(),sdkCodeEvent);
                    break;
                // 获取游戏信息成功
                case MCConstant.GAMEINFO_SUCCESS:
                    try {
                        // Stored before parsing, so it is set even if the JSON below fails to
                        // parse.
                        initJson = msg.obj.toString();
                        // optString yields an empty string for a missing key, so each setting
                        // below becomes empty rather than null when the server omits it; each
                        // group is then passed to checkGameInfo.
                        JSONObject data = new JSONObject(msg.obj.toString());
                        //数数
                        MCConstant.THINKING_ID = data.optString("shushu_appid");
                        MCConstant.THINKING_HOST = data.optString("shushu_host");
                        MCCheckUtil.checkGameInfo("Thinkingdata",new String[]{MCConstant.THINKING_ID,MCConstant.THINKING_HOST});
                        //Twitter
                        MCConstant.TWITTER_KEY = data.optString("twitter_key");
                        MCConstant.TWITTER_SECRET = data.optString("twitter_secret");
                        MCCheckUtil.checkGameInfo("Twitter",new String[]{MCConstant.TWITTER_KEY,MCConstant.TWITTER_SECRET});
                        //微信
                        MCConstant.WXAPPID = data.optString("wechat_appid");
                        MCCheckUtil.checkGameInfo("Wechat",new String[]{MCConstant.WXAPPID});
                        //QQ
                        MCConstant.QQAPPID = data.optString("qq_appid");
                        MCCheckUtil.checkGameInfo("QQ",new String[]{MCConstant.QQAPPID});
                        //Line
                        MCConstant.LINEAPPID = data.optString("line_appid");
                        MCCheckUtil.checkGameInfo("Line",new String[]{MCConstant.LINEAPPID});
                        //FB
                        MCConstant.FB_APPID = data.optString("fb_appid");
                        MCConstant.FB_CLIENT_TOKEN = data.optString("fb_client_token");
                        MCCheckUtil.checkGameInfo("Facebook",new String[]{MCConstant.FB_APPID,MCConstant.FB_CLIENT_TOKEN});
                        //Google
                        MCConstant.GOOGLE_CLIENT_ID = data.optString("google_client_id");
                        MCCheckUtil.checkGameInfo("Google",new String[]{MCConstant.GOOGLE_CLIENT_ID});
                        // Which customer-service keys are read depends on the proxy type chosen
                        // beforehand; with any other type the CUSTOMER_ values keep what they
                        // held, and initChatBot skips set-up if any is empty.
                        if (MCCustomerServiceProxy.MC_CustomerServiceProxyType == MCCustomerServiceProxy.MC_CustomerServiceProxyType_AIHelp){
                            MCConstant.CUSTOMER_APPID = data.optString("aihelp_appid");
                            MCConstant.CUSTOMER_APPKEY = data.optString("aihelp_appkey");
                            MCConstant.CUSTOMER_DOMAIN = data.optString("aihelp_domain");
                            MCCheckUtil.checkGameInfo("AIHelp",new String[]{MCConstant.CUSTOMER_APPID,MCConstant.CUSTOMER_APPKEY,MCConstant.CUSTOMER_DOMAIN});
                        }else if (MCCustomerServiceProxy.MC_CustomerServiceProxyType == MCCustomerServiceProxy.MC_CustomerServiceProxyType_FreshDesk){
                            MCConstant.CUSTOMER_APPID = data.optString("freshdesk_appid");
                            MCConstant.CUSTOMER_APPKEY = data.optString("freshdesk_appkey");
                            MCConstant.CUSTOMER_DOMAIN = data.optString("freshdesk_domain");
                            MCCheckUtil.checkGameInfo("Freshdesk",new String[]{MCConstant.CUSTOMER_APPID,MCConstant.CUSTOMER_APPKEY,MCConstant.CUSTOMER_DOMAIN});
                        }


                        // An empty or missing rate becomes 0.0. For example, "0.25" gives 0.25,
                        // which initSDK turns into 25.
                        MCConstant.SAMPLING_RATE = Float.valueOf(data.optString("sampling_rate").isEmpty() ? "0.0" : data.optString("sampling_rate"));

                        MCConstant.GAME_ID = data.optString("id");
                        MCConstant.GAME = data.optString("game");
                        MCConstant.GAME_NAME = data.optString("name");
                        MCConstant.SERVICE_MAIL = data.optString("service_mail");
                        // Each payment switch is on only when its field is exactly 1; a missing
                        // field reads as 0, so the switch is off.
                        MCConstant.PAY_STATUS_XSOLLA = data.optInt("is_xsolla_payment_open") == 1;
                        MCConstant.PAY_STATUS_ALI = data.optInt("is_ali_payment_open") == 1;
                        MCConstant.PAY_STATUS_IOS = data.optInt("is_ios_payment_open") == 1;
                        MCConstant.PAY_STATUS_RECHARGE = data.optInt("is_recharge_open") == 1;
                        MCConstant.PAY_STATUS_WECHAT = data.optInt("is_wechat_payment_open") == 1;
                        MCConstant.PAY_STATUS_GOOGLE = data.optInt("is_google_payment_open") == 1;
                        // The same game id, name and service mail are also put into the factory's
                        // map under paysdk_ keys.
                        MCApiFactoryControl.getInstance().setMap("paysdk_gameid", data.optString("id"));
                        MCApiFactoryControl.getInstance().setMap("paysdk_gamename", data.optString("name"));
                        MCApiFactoryControl.getInstance().setMap("paysdk_service_mail", data.optString("service_mail"));

                        // Must follow the assignments above, because initSDK reads the Facebook,
                        // Thinking, sampling and customer-service values they set.
                        initSDK();
                        MCZeusService.thirdType(new Handler());

                        MCLogUtil.cbLog("init", 1, "Success",msg.obj.toString());
                        // Set only after third-party set-up and just before the success callback;
                        // a JSONException skips both, leaving isInit unchanged and sending no init
                        // callback.
                        MCConstant.isInit = true;
                        SDKEvent initEvent = new SDKEvent(EventCode.INIT);
                        MCCallbackBean.success(MCCallbackBean.getInstance().getInitCallback(), MCConstant.UNITY_CALLBACK_INIT_SUCCESS_CODE,
                                MCStringUtil.convertToJsonData(data), initEvent.setZeusResult(data.toString()));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Log-only reply: reported through a null callback with the log code, and it does
                // not change init state.
                case MCConstant.GAMEINFO_LOG:
                    SDKEvent phoneEvent = new SDKEvent(EventCode.INIT).setZeusResult(msg.obj.toString());
                    MCCallbackBean.success(null, MCConstant.UNITY_CALLBACK_LOG_INFO_CODE, msg.obj.toString(),phoneEvent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Needs all three customer-service values to be non-empty, otherwise the proxy is never
     * initialised. Language code 2 maps to "en", 3 maps to "ja", and any other value maps to
     * "zh_CN".
     */
    public void initChatBot() {
        String appId = MCConstant.CUSTOMER_APPID;
        String appKey = MCConstant.CUSTOMER_APPKEY;
        String domain = MCConstant.CUSTOMER_DOMAIN;
        if (!MCTextUtil.isEmptyStr(appId) && !MCTextUtil.isEmptyStr(appKey) && !MCTextUtil.isEmptyStr(domain)) {

            MCCustomerServiceProxy.getInstance().init(appId, appKey, domain);
            if (MCConstant.languageCode == 2) {//En
                MCCustomerServiceProxy.getInstance().setSDKLanguage("en");
            } else if (MCConstant.languageCode == 3) {//Ja
                MCCustomerServiceProxy.getInstance().setSDKLanguage("ja");
            } else {
                MCCustomerServiceProxy.getInstance().setSDKLanguage("zh_CN");
            }
            // Only the game name is passed as user info; the other two fields are empty.
            MCCustomerServiceProxy.getInstance().setUserInfo(MCConstant.GAME_NAME, "", "");
        }
    }

    /**
     * 各种SDK初始化
     */
    public void initSDK() {
        // Facebook is set up only when both the app id and the client token are non-empty; they
        // are set before the initialise calls that read them.
        if (!MCConstant.FB_APPID.isEmpty() && !MCConstant.FB_CLIENT_TOKEN.isEmpty()) {
            FacebookSdk.setApplicationId(MCConstant.FB_APPID);
            FacebookSdk.setClientToken(MCConstant.FB_CLIENT_TOKEN);
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
            FacebookSdk.sdkInitialize(MCApiFactoryControl.getInstance().getContext());
            FacebookSdk.isInitialized();
        }

        initThinkingSDK();

        // The sampling fraction becomes a whole percentage by truncation; for example, 0.25 gives
        // 25 and 0.999 gives 99.
        MCZeusLogger.getInstance().shouldTracking((int) (MCConstant.SAMPLING_RATE * 100));
        initChatBot();

    }

    /**
     * Skips set-up unless the app id, the host (held in the local appKey) and the game name are
     * all non-empty. Any exception is printed and swallowed, so initSDK still goes on to sampling
     * and the chat bot.
     */
    public void initThinkingSDK() {
        try {
            String appId = MCConstant.THINKING_ID;
            String appKey = MCConstant.THINKING_HOST;
            String appName = MCConstant.GAME_NAME;
            if (!MCTextUtil.isEmptyStr(appId) && !MCTextUtil.isEmptyStr(appKey) && !MCTextUtil.isEmptyStr(appName)) {

                MCThinkingSDKManager.getInstance().initThinkingSDK(MCApiFactoryControl.getInstance().getContext(), appId, appKey, appName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

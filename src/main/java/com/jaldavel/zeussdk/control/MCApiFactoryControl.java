/*
 * Acts as the single entry point through which a game, directly or through a Unity bridge, drives
 * the SDK: init, several login and register paths, Google, Alipay and WeChat payments, sharing,
 * role upload, customer service, push tokens, store reviews and billing product queries. Most
 * entry methods first run paramAndStatusInvalid, then store the caller's callback in the
 * MCCallbackBean singleton and hand the work to a model, proxy or activity, which later reports
 * through that stored callback or to Unity. The singleton keeps the current Activity, set by init,
 * the Activity-based login methods and one push-token overload, and read later by Alipay, WeChat
 * pay, billing queries, reviews and subscriptions. So one of those setters must run first. Static
 * flags in MCConstant decide whether a call counts as initialized or logged in.
 */
package com.jaldavel.zeussdk.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.tencent.tauth.Tencent;
import com.jaldavel.zeussdk.activity.MCFacebookLoginActivity;
import com.jaldavel.zeussdk.activity.MCGooglePayActivity;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.activity.MCQQLoginActivity;
import com.jaldavel.zeussdk.activity.MCShareActivity;
import com.jaldavel.zeussdk.activity.MCShareWithPlatformActivity;
import com.jaldavel.zeussdk.activity.MCTransparencyActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.bean.ProductTmpDetail;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Login;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceProxy;
import com.jaldavel.zeussdk.googlepay.GoogleBillHelper;
import com.jaldavel.zeussdk.googlepay.GoogleBillingListener;
import com.jaldavel.zeussdk.googlepay.GoogleBillingManager;
import com.jaldavel.zeussdk.interfae.implement.MCQuestionProxy;
import com.jaldavel.zeussdk.manager.MCAnalyticsManager;
import com.jaldavel.zeussdk.model.MCInitModel;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.model.MCTranslationModel;
import com.jaldavel.zeussdk.model.MCUploadRoleModel;
import com.jaldavel.zeussdk.utils.MCCheckUtil;
import com.jaldavel.zeussdk.utils.MCDeviceUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCUnityInteractiveUtil;
import com.jaldavel.zeussdk.view.MCLoginView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: Api control
 */
public class MCApiFactoryControl {

    /**
     * Log tag for most MCLogUtil.e calls here; the Firebase token, topic and notification logs use
     * their own tags.
     */
    private static final String TAG = "MCApiFactoryControl";

    /**
     * Created lazily by getInstance and never cleared in this class, so the stored activity and
     * role fields last as long as the process.
     */
    private static MCApiFactoryControl instance;

    /**
     * Point to the current activity
     */
    private Activity context;

    /**
     * Shared helper that getSkuDetail uses for each product query; isGoogleConnected builds a
     * separate one instead.
     */
    private GoogleBillHelper helper = new GoogleBillHelper();

    /**
     * Holds dynamic parameters: setParams writes the three paysdk_ keys and setMap can add any
     * other key.
     */
    private Map<String, String> map = new HashMap<String, String>();

    /**
     * Set together with serverId, roleName and gameRoleId by uploadRole, so the getters return the
     * last uploaded role.
     */
    private String serverName;

    private String serverId;
    private String roleName;
    private String gameRoleId;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private MCApiFactoryControl() {
    }

    /**
     * Synchronized so two threads racing on the first call cannot each create an instance and
     * split the shared state.
     */
    public static synchronized MCApiFactoryControl getInstance() {
        if (instance == null) {
            instance = new MCApiFactoryControl();
        }
        return instance;
    }

    /**
     * callback unity
     */
    public void sendUnityCallbackResult(String result) {
        // Passes an already formatted result string to the Unity bridge; the password login and
        // register failure paths use it when no Java callback was given.
        MCUnityInteractiveUtil.getInstance().callBackUnity(result);
    }

    /**
     * Set dynamic parameters
     *
     * @param gameAppId  game AppId
     * @param paySignKey pay signKey
     * @param payAddress pay address
     */
    public void setParams(String gameAppId, String paySignKey, String payAddress) {
        // Each call overwrites the previous values of the three payment keys; null arguments are
        // stored as given.
        getMap().put("paysdk_gameappid", gameAppId);
        getMap().put("paysdk_signkey", paySignKey);
        getMap().put("paysdk_address", payAddress);
    }

    /**
     * init
     */
    public void init(Context con, boolean debug) {
        // Init passes needInitFlag false, because this call is what initializes the SDK, so only a
        // null con fails here, and that failure goes to the stored init callback.
        if (paramAndStatusInvalid(EventCode.LOGIN, false, false, MCCallbackBean.getInstance().getInitCallback(), MCConstant.UNITY_CALLBACK_INIT_FAIL_CODE,
                con)) {
            return;
        }
        // The debug flag is global and static, so the last init call decides logging for the whole
        // SDK.
        MCLogUtil.isDebug = debug;
        // con must really be an Activity: the cast throws ClassCastException for an application or
        // service Context before any init work starts.
        setContext((Activity) con);
        // The language is resolved before the init model runs, so MCConstant.languageCode is
        // already set when doInit starts.
        setLanguage(con);
        MCInitModel.init().doInit(con);
    }

    /**
     * Activity-based login. On a failed check the error goes to the login callback saved by an
     * earlier call, not to userObsv, because userObsv is stored only after the checks pass. After
     * that the activity becomes the shared context and the model's login starts with false.
     */
    public void login(Activity activity, MCCommonCallback userObsv) {
        // Start
        MCLogUtil.startLog("login");
        // make a judge
        if (paramAndStatusInvalid(EventCode.LOGIN, true, false, MCCallbackBean.getInstance().getLoginCallback(), MCConstant.UNITY_CALLBACK_LOGIN_FAIL_CODE,
                activity)) {
            return;
        }
        // save userObsv
        MCCallbackBean.getInstance().setLoginCallback(userObsv);
        // save current activity
        setContext(activity);

        // Normal login paths clear reStartLogin; only reLogin sets it to true.
        MCLoginModel.reStartLogin = false;

        MCLoginModel.instance().login(false);

        // End
        MCLogUtil.endLog("login");
    }

    /**
     * This overload takes no Activity, so it relies on a context stored earlier and checks only
     * the init flag, because no varargs are passed for null checks.
     */
    public void login(boolean isBindFlag, MCCommonCallback userObsv) {
        // Start
        MCLogUtil.startLog("loginBindDev");
        // make a judge
        if (paramAndStatusInvalid(EventCode.LOGIN, true, false, MCCallbackBean.getInstance().getLoginCallback(), MCConstant.UNITY_CALLBACK_LOGIN_FAIL_CODE)) {
            return;
        }
        // save userObsv
        MCCallbackBean.getInstance().setLoginCallback(userObsv);

        MCLoginModel.reStartLogin = false;

        MCLoginModel.instance().devLogin(isBindFlag);
        // End
        MCLogUtil.endLog("loginBindDev");
    }

    /**
     * Account and password login: the SDK must be initialized and both strings non-null, and then
     * both values must pass format checks before the model is called.
     */
    public void login(String username, String password, MCCommonCallback userObsv) {
        // Start
        MCLogUtil.startLog("login");
        // make a judge
        if (paramAndStatusInvalid(EventCode.LOGIN, true, false, MCCallbackBean.getInstance().getLoginCallback(), MCConstant.UNITY_CALLBACK_LOGIN_FAIL_CODE,
                username, password)) {
            return;
        }
        // A passCheck result of 0 marks an unusable name; any other value is passed on unchanged
        // to the model as userNameStatus.
        int userNameStatus = MCCheckUtil.passCheck(username);
        boolean userPwdStatus = MCCheckUtil.passwordCheck(password);
        // The password check decides which error is reported: a valid password with name status 0
        // gives PASS_UNQUALIFY, and a bad password gives PASSWORD_UNQUALIFY whatever the name
        // status.
        if (!userPwdStatus || userNameStatus == 0) {// invalid params
            JSONObject resObj = new JSONObject();
            try {
                if (userPwdStatus) {
                    resObj.put("error_no", Login.PASS_UNQUALIFY.code);
                    resObj.put("message", Login.PASS_UNQUALIFY.description);
                } else {
                    resObj.put("error_no", Login.PASSWORD_UNQUALIFY.code);
                    resObj.put("message", Login.PASSWORD_UNQUALIFY.description);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Format failures go straight to userObsv rather than the stored callback; with no
            // callback, Unity receives status 0 and "Fail" under the password-login code.
            if (userObsv == null) {
                MCApiFactoryControl.getInstance()
                        .sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(MCConstant.UNITY_CALLBACK_LOGINBYPASSWORD_CODE,
                                0, "Fail", resObj.toString()));
            } else {
                userObsv.onResult(0, "Fail", resObj.toString());
            }
            // Returning here leaves the stored login callback unchanged, so format errors never
            // replace an earlier caller's callback.
            return;
        }
        // save userObsv
        MCCallbackBean.getInstance().setLoginCallback(userObsv);

        MCLoginModel.reStartLogin = false;

        // The model receives the raw credentials plus the status number computed above.
        MCLoginModel.instance().login(username, password, userNameStatus);

        MCLogUtil.endLog("login");
    }

    /**
     * Register
     */
    public void register(String username, String password, String name, MCCommonCallback userObsv) {
        // Register runs no paramAndStatusInvalid check, so it neither requires init nor
        // null-checks its arguments; they go directly to MCCheckUtil.
        MCLogUtil.startLog("register");
        int userNameStatus = MCCheckUtil.passCheck(username);

        boolean passwordStatus = MCCheckUtil.passwordCheck(password);
        // Same error choice as password login: PASS_UNQUALIFY only when the password passes and
        // the name status is 0, otherwise PASSWORD_UNQUALIFY.
        if (!passwordStatus || userNameStatus == 0) {// invalid params
            JSONObject resObj = new JSONObject();
            try {
                if (passwordStatus) {
                    resObj.put("error_no", Login.PASS_UNQUALIFY.code);
                    resObj.put("message", Login.PASS_UNQUALIFY.description);
                } else {
                    resObj.put("error_no", Login.PASSWORD_UNQUALIFY.code);
                    resObj.put("message", Login.PASSWORD_UNQUALIFY.description);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Without a Java callback the failure is sent to Unity under the register code rather
            // than the login code.
            if (userObsv == null) {
                MCApiFactoryControl.getInstance()
                        .sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(MCConstant.UNITY_CALLBACK_REGISTERBYPASSWORD_CODE,
                                0, "Fail", resObj.toString()));
            } else {
                userObsv.onResult(0, "Fail", resObj.toString());
            }
            return;
        }

        // save userObsv
        MCCallbackBean.getInstance().setRegisterCallback(userObsv);

        // start register
        MCLoginModel.instance().register(username, password, name, userNameStatus);
        // The register callback is stored only after the checks pass, just before the model's
        // register starts.
        MCLogUtil.endLog("register");
    }

    /**
     * init login view
     *
     * @param activity Activity
     * @param userObsv login Callback
     */
    public void startlogin(Activity activity, MCCommonCallback userObsv) {
        // Runs the same checks as the Activity login, stores the callback and activity, and then
        // opens MCTransparencyActivity instead of calling the login model directly.
        MCLogUtil.startLog("startlogin");
        // make a judge
        if (paramAndStatusInvalid(EventCode.LOGIN, true, false, MCCallbackBean.getInstance().getLoginCallback(), MCConstant.UNITY_CALLBACK_LOGIN_FAIL_CODE,
                activity)) {
            return;
        }

        // save userObsv
        MCCallbackBean.getInstance().setLoginCallback(userObsv);

        // save current activity
        setContext(activity);

        Intent intent = new Intent(activity, MCTransparencyActivity.class);
        // getContext returns the activity just stored, so the new screen starts from the caller's
        // activity.
        getContext().startActivity(intent);
        MCLogUtil.endLog("startlogin");
    }

    /**
     * switch User Restart the product
     */
    public void reStart(Activity activity) {
        // No checks run; the restart confirmation gets the caller's activity and whatever logout
        // callback is currently stored.
        MCLogUtil.startLog("reStart");
        MCPersonalCenterModel.getInstance().reStartConfirm(activity, MCCallbackBean.getInstance().getLogoutCallback());
        MCLogUtil.endLog("reStart");
    }

    /**
     * switch Users system switching
     *
     * @param activity Activity
     * @param userObsv login Callback
     */
    public void reLogin(Activity activity, MCCommonCallback userObsv) {
        MCLogUtil.startLog("reLogin");
        // Same checks and storage order as login(Activity, ...); the failure goes to the
        // previously stored login callback.
        if (paramAndStatusInvalid(EventCode.LOGIN, true, false, MCCallbackBean.getInstance().getLoginCallback(), MCConstant.UNITY_CALLBACK_LOGIN_FAIL_CODE,
                activity)) {
            return;
        }

        // save userObsv
        MCCallbackBean.getInstance().setLoginCallback(userObsv);
        // save current activity
        setContext(activity);

        // This is the only login path that sets reStartLogin to true before handing off to the
        // model's reLogin.
        MCLoginModel.reStartLogin = true;

        MCLoginModel.instance().reLogin();
        MCLogUtil.endLog("reLogin");
    }

    /**
     * Flat-argument payment: it needs both init and login, and null-checks only the context,
     * extendInfo and isSubscription. Failures go to a null callback under the pay-fail code, and
     * the bean built here is paid with a null callback.
     */
    public void pay(Context activity, String productID, String oldPurchaseID, String price, String extendInfo,
                    String serverId, String serverName, String roleId, String roleName, String roleVIP, String roleLevel,
                    String isSubscription, String payNotifyUrl) {
        MCLogUtil.startLog("pay");
        if (paramAndStatusInvalid(EventCode.PAY, true, true, null, MCConstant.UNITY_CALLBACK_PAY_FAIL_CODE, activity, extendInfo, isSubscription)) {
            return;
        }
        MCOrderInfoBean orderInfoBean = new MCOrderInfoBean();
        orderInfoBean.setProductID(productID);
        orderInfoBean.setOldPurchaseID(oldPurchaseID);
        // price must be a decimal integer string: "600" becomes 600, while "6.00" or null throws
        // NumberFormatException after validation has already passed.
        orderInfoBean.setPrice(Integer.parseInt(price));
        orderInfoBean.setExtendInfo(extendInfo);
        orderInfoBean.setServerId(serverId);
        orderInfoBean.setServerName(serverName);
        orderInfoBean.setRoleId(roleId);
        orderInfoBean.setRoleName(roleName);
        orderInfoBean.setRoleVIP(roleVIP);
        orderInfoBean.setRoleLevel(roleLevel);
        orderInfoBean.setIsSubscription(isSubscription);
        orderInfoBean.setPayNotifyUrl(payNotifyUrl);
        MCPayModel.Instance().pay(activity, orderInfoBean, null);
        MCLogUtil.endLog("pay");
    }

    /**
     * pay
     *
     * @param activity Activity
     * @param orderInfo Order
     */
    public void pay(Context activity, MCOrderInfoBean orderInfo, MCCommonCallback pck) {
        // Unlike the flat overload, validation runs before startLog, and a failure is reported to
        // pck itself.
        if (paramAndStatusInvalid(EventCode.PAY, true, true, pck, MCConstant.UNITY_CALLBACK_PAY_FAIL_CODE, activity, orderInfo)) {
            return;
        }
        MCLogUtil.startLog("pay");
        MCPayModel.Instance().pay(activity, orderInfo, pck);
        MCLogUtil.endLog("pay");
    }

    public void recover() {
        // Delegates straight to the static recover of MCGooglePayActivity with no init or login
        // check.
        MCGooglePayActivity.recover();
    }

    /**
     * alipay
     *
     * @param orderInfo Order
     * @param pck       Alipay Callback
     */
    public void alipay(MCOrderInfoBean orderInfo, MCCommonCallback pck) {
        // Uses the stored context field rather than a parameter, so an earlier init or login must
        // have set it.
        if (paramAndStatusInvalid(EventCode.ALIPAY, true, true, pck, MCConstant.UNITY_CALLBACK_PAY_FAIL_CODE, orderInfo)) {
            return;
        }
        MCLogUtil.startLog("alipay");
        MCPayModel.Instance().alipay(context, orderInfo, pck);
        MCLogUtil.endLog("alipay");
    }

    /**
     * alipay
     *
     * @param portID     Product ID
     * @param oldPortID  Old purchase ID
     * @param price      Price
     * @param extra      Extra information
     * @param serverID   Server ID
     * @param serverName Server name
     * @param roleID     Role ID
     * @param payType    Subscription flag
     */
    public void alipay(String portID, String oldPortID, String price, String extra, String serverID, String serverName, String roleID, String roleName, String roleVIP, String roleLevel, String payType) {
        MCLogUtil.startLog("alipay");
        // Only extra and payType are null-checked here; alipay(orderBean, null) repeats the init
        // and login checks on the built bean.
        if (paramAndStatusInvalid(EventCode.ALIPAY, true, true, null, MCConstant.UNITY_CALLBACK_PAY_FAIL_CODE, extra, payType)) {
            return;
        }
        MCOrderInfoBean orderBean = new MCOrderInfoBean();
        orderBean.setProductID(portID);
        orderBean.setOldPurchaseID(oldPortID);
        orderBean.setExtendInfo(extra);
        orderBean.setServerId(serverID);
        orderBean.setServerName(serverName);
        orderBean.setRoleId(roleID);
        orderBean.setRoleName(roleName);
        orderBean.setIsSubscription(payType);
        // Same integer rule as pay: price must parse with Integer.parseInt or the call throws.
        orderBean.setPrice(Integer.parseInt(price));
        orderBean.setRoleVIP(roleVIP);
        orderBean.setRoleLevel(roleLevel);
        alipay(orderBean, null);
        MCLogUtil.endLog("alipay");
    }

    /**
     * WeChat Payment
     *
     * @param orderInfo Order
     * @param pck       WeChat payment callback
     */
    public void wxpay(MCOrderInfoBean orderInfo, MCCommonCallback pck) {
        // Mirrors the bean-based alipay and also reads the stored context, but startLog runs
        // before validation.
        MCLogUtil.startLog("wxpay");
        if (paramAndStatusInvalid(EventCode.WXPAY, true, true, pck, MCConstant.UNITY_CALLBACK_PAY_FAIL_CODE, orderInfo)) {
            return;
        }
        MCPayModel.Instance().wxpay(context, orderInfo, pck);
        MCLogUtil.endLog("wxpay");
    }

    /**
     * WeChat Payment
     *
     * @param portID     Product ID
     * @param oldPortID  Old purchase ID
     * @param price      Price
     * @param extra      Extra information
     * @param serverID   Server ID
     * @param serverName Server name
     * @param roleID     Role ID
     * @param payType    Subscription flag
     */
    public void wxpay(String portID, String oldPortID, String price, String extra, String serverID, String serverName, String roleID, String roleName, String roleVIP, String roleLevel, String payType) {
        MCLogUtil.startLog("wxpay");
        // Checks only extra and payType for null, then delegates to the bean-based wxpay, which
        // validates again with a null callback.
        if (paramAndStatusInvalid(EventCode.WXPAY, true, true, null, MCConstant.UNITY_CALLBACK_PAY_FAIL_CODE, extra, payType)) {
            return;
        }
        MCOrderInfoBean orderBean = new MCOrderInfoBean();
        orderBean.setProductID(portID);
        orderBean.setOldPurchaseID(oldPortID);
        orderBean.setPrice(Integer.parseInt(price));
        orderBean.setExtendInfo(extra);
        orderBean.setServerId(serverID);
        orderBean.setServerName(serverName);
        orderBean.setRoleId(roleID);
        orderBean.setRoleName(roleName);
        orderBean.setRoleVIP(roleVIP);
        orderBean.setRoleLevel(roleLevel);
        orderBean.setIsSubscription(payType);
        wxpay(orderBean, null);
        MCLogUtil.endLog("wxpay");
    }

    /**
     * No validation: pck replaces the stored pay callback, and the four values go unchanged to the
     * pay model.
     */
    public void payConsume(Context context, String publicKey, String orderId, String productId, MCCommonCallback pck) {
        MCLogUtil.startLog("payConsume");
        MCCallbackBean.getInstance().setPayCallback(pck);
        MCPayModel.Instance().payConsume(context, publicKey, orderId, productId);
        MCLogUtil.endLog("payConsume");
    }

    /**
     * show userInfo view
     *
     * @param activity           Activity
     * @param userCenterCallback Callback
     */
    public void showUserInfo(Context activity, MCCommonCallback userCenterCallback) {
        // No init, login or null check; the callback is stored before the personal info screen
        // opens from the given context.
        MCLogUtil.startLog("showUserInfo");
        MCCallbackBean.getInstance().setUserCenterCallback(userCenterCallback);
        Intent intent = new Intent(activity, MCPersonalInfoActivity.class);
        activity.startActivity(intent);
        MCLogUtil.endLog("showUserInfo");
    }

    /**
     * Wraps the flat arguments, including logoUrl, into a share bean and calls the bean overload
     * with a null callback.
     */
    public void share(Context activity, String logoUrl, String title, String msg, String url, String imageUrl) {
        MCShareInfoBean shareInfoBean = new MCShareInfoBean();
        shareInfoBean.setLogoUrl(logoUrl);
        shareInfoBean.setTitle(title);
        shareInfoBean.setText(msg);
        shareInfoBean.setUrl(url);
        shareInfoBean.setImageUrl(imageUrl);
        share(activity, shareInfoBean, null);
    }

    /**
     * share
     *
     * @param activity Activity
     * @param shareObj Share data
     * @param shareObsv Callback
     */
    public void share(Context activity, MCShareInfoBean shareObj, MCCommonCallback shareObsv) {
        MCLogUtil.startLog("share");
        // A null context is only logged; no callback is told about the failure.
        if (activity == null) {
            MCLogUtil.e(TAG, "fun#share context is null");
            return;
        }
        // Blocks sharing only after platform availability has been requested and all four platform
        // flags are false; before HaveRequested is set, sharing always proceeds.
        if (MCConstant.HaveRequested && !MCConstant.haveFacebook && !MCConstant.haveTwitter && !MCConstant.haveLine
                && !MCConstant.haveGoogle) {// No available sharing method
            MCLogUtil.e(TAG, "fun#do not have share type");
            // The failure reaches MCShareActivity.fail with the localized XG_Share_Notype string,
            // resolved by name at runtime.
            MCShareActivity.fail(activity.getString(MCInflaterUtil.getIdByName(activity, "string", "XG_Share_Notype")));
            return;
        }
        // The callback is stored before the share screen starts, replacing any earlier one, even
        // when shareObsv is null.
        MCCallbackBean.getInstance().setShareCallback(shareObsv);
        Intent intent = new Intent(activity, MCShareActivity.class);
        // The extras carry only title, text, image URL and link; the activity reads them under
        // these exact keys.
        intent.putExtra("title", shareObj.getTitle());
        intent.putExtra("msg", shareObj.getText());
        intent.putExtra("imageUrl", shareObj.getImageUrl());
        intent.putExtra("url", shareObj.getUrl());
        activity.startActivity(intent);
        MCLogUtil.endLog("share");
    }

    /**
     * share
     *
     * @param activity Activity
     * @param checkType Platform
     * @param shareBean Share data
     * @param shareObsv Callback
     */
    public void shareWithPlatform(Context activity, String checkType, MCShareInfoBean shareBean,
                                  MCCommonCallback shareObsv) {
        // Same null and availability checks as share, but it opens MCShareWithPlatformActivity and
        // adds the chosen platform under the "platform" extra.
        MCLogUtil.startLog("shareWithPlatform");
        if (activity == null) {
            MCLogUtil.e(TAG, "fun#share context is null");
            return;
        }
        if (MCConstant.HaveRequested && !MCConstant.haveFacebook && !MCConstant.haveTwitter && !MCConstant.haveLine
                && !MCConstant.haveGoogle) {// No available sharing method
            MCLogUtil.e(TAG, "fun#do not have share type");
            MCShareActivity.fail(activity.getString(MCInflaterUtil.getIdByName(activity, "string", "XG_Share_Notype")));
            return;
        }
        MCCallbackBean.getInstance().setShareCallback(shareObsv);
        Intent intent = new Intent(activity, MCShareWithPlatformActivity.class);
        intent.putExtra("platform", checkType);
        intent.putExtra("title", shareBean.getTitle());
        intent.putExtra("msg", shareBean.getText());
        intent.putExtra("imageUrl", shareBean.getImageUrl());
        intent.putExtra("url", shareBean.getUrl());
        activity.startActivity(intent);
        MCLogUtil.endLog("shareWithPlatform");
    }

    /**
     * upload info
     *
     * @param serverId    Server ID
     * @param serverName  Server name
     * @param roleId      Role ID
     * @param roleName    Role name
     * @param roleVip     Role VIP Level
     * @param roleLevel   Role Level
     * @param roleCallBack Callback
     */
    public void uploadRole(String serverId, String serverName, String roleId, String roleName, String roleVip,
                           String roleLevel, MCCommonCallback roleCallBack) {
        // The global currentUserId becomes the role ID, and logout later clears it back to an
        // empty string.
        MCLogUtil.startLog("uploadRole");
        MCConstant.currentUserId = roleId;

        // Caches server and role on the singleton so getServerId, getServerName, getGameRoleId and
        // getRoleName return this role.
        setServerId(serverId);
        setServerName(serverName);
        setGameRoleId(roleId);
        setRoleName(roleName);

        // Each call builds a new upload model that receives roleCallBack directly instead of
        // through MCCallbackBean.
        new MCUploadRoleModel(serverId, serverName, roleId, roleName, roleVip, roleLevel, roleCallBack).upload();
        // The customer service profile is updated in the same call with role name, role ID and
        // server ID.
        MCCustomerServiceProxy.getInstance().setUserInfo(roleName, roleId, serverId);
        MCLogUtil.endLog("uploadRole");
    }

    /**
     * Get the user's binding list.
     */
    public void getBindList(MCCommonCallback callback) {
        // The callback is stored before the request so the model can find it in MCCallbackBean.
        MCLogUtil.startLog("getBindList");
        MCCallbackBean.getInstance().setBindListCallback(callback);
        MCLoginModel.instance().getBindList();
        MCLogUtil.endLog("getBindList");
    }

    /**
     * login third
     *
     * @param activity    Activity incoming
     * @param loginWayInt Login method
     */
    public void loginThird(Activity activity, int loginWayInt, MCCommonCallback userObsv) {
        // There is no init check here. A null activity fails the previously stored login callback,
        // since userObsv is saved only afterwards, and loginWayInt goes unchanged to the model.
        MCLogUtil.startLog("loginThird");
        if (activity == null) {
            MCLogUtil.e(TAG, "fun#startlogin context is null");
            MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), MCConstant.UNITY_CALLBACK_LOGIN_FAIL_CODE, "fun#startlogin context is null");
            return;
        }
        // save userObsv
        MCCallbackBean.getInstance().setLoginCallback(userObsv);

        MCLoginModel.instance().loginThird(activity, loginWayInt);

        MCLogUtil.endLog("loginThird");
    }

    /**
     * Log out, clearing the logged-in account information.
     */
    public void loginout(Activity activity, MCCommonCallback logoutCallback) {
        // With no user ID this returns after logging only, so no logout callback is called.
        MCLogUtil.startLog("loginout");
        if (MCTextUtil.isEmpty(MCPersonalCenterModel.getInstance().getUserId())) {
            MCLogUtil.e(TAG, "loginout fail,UserID is null !");
            return;
        }
        // 回调接口
        MCCallbackBean.getInstance().setLogoutCallback(logoutCallback);

        // The same callback is both stored and passed directly to clearUserLoginInfo.
        MCPersonalCenterModel.getInstance().clearUserLoginInfo(activity, logoutCallback);
        MCLogUtil.endLog("loginout");
    }

    /**
     * log out logout
     */
    public void logout(MCCommonCallback logoutCallback) {
        // Requires a stored activity from an earlier init or login; without one it returns
        // silently and never calls logoutCallback.
        if (context == null) {
            MCLogUtil.e(TAG, "logout fail,please go to init ZeusSDK");
            return;
        }
        // Local state is cleared in order: the saved ykaccount1 preference, the model flags, the
        // channel account and user ID, then the global currentUserId.
        MCPreSharedUtil.setString("ykaccount1", "");
        MCPersonalCenterModel.getInstance().clearFlags();
        MCPersonalCenterModel.getInstance().channelAndGame.setAccount("");
        MCPersonalCenterModel.getInstance().channelAndGame.setUserId("");
        MCConstant.currentUserId = "";

        // Success is reported at once with a LogoutSuccess message; no server request is made
        // here.
        MCCallbackBean.success(logoutCallback, MCConstant.UNITY_CALLBACK_LOGOUT_CODE,
                MCTextUtil.kv2JSONStr("message", "LogoutSuccess"));
    }

    public void exitDialog(Context context, MCCommonCallback exitCallback) {
        // start
        MCLogUtil.startLog("exitDialog");
        // After a null check this only records the exit callback; no dialog is built in this
        // method.
        if (context == null) {
            MCLogUtil.e(TAG, "fun#startlogin context is null");
            return;
        }
        // set
        MCCallbackBean.getInstance().setExitCallback(exitCallback);
        // end
        MCLogUtil.endLog("exitDialog");
    }

    /**
     * bind a third-party account
     *
     * @param activity        Activity
     * @param bindTypeInt     Bind type
     * @param bindAccountObsv Callback
     */
    public void bindThird(Activity activity, int bindTypeInt, MCCommonCallback bindAccountObsv) {

        // A null activity is logged and returns without calling bindAccountObsv.
        MCLogUtil.startLog("bindThird");
        if (activity == null) {
            MCLogUtil.e(TAG, "fun#startlogin context is null");
            return;
        }
        MCCallbackBean.getInstance().setBindAccountCallback(bindAccountObsv);

        MCLoginModel.instance().bindThird(activity, bindTypeInt);
        MCLogUtil.endLog("bindThird");
    }

    /**
     * login status
     *
     * @return true has log in
     */
    public boolean isLogin() {
        // Login state comes from whether the personal center model holds an account, not from
        // MCConstant.isLogin, which is the flag paramAndStatusInvalid checks.
        MCLogUtil.startLog("isLogin");
        return !MCTextUtil.isEmpty(MCPersonalCenterModel.getInstance().getAccount());
    }

    /**
     * delete account
     */
    public void deleteAccount(MCCommonCallback deletaAccountObsv) {
        // No checks run; the callback is stored and the model's deleteAccount is called.
        MCLogUtil.startLog("deleteAccount");
        MCCallbackBean.getInstance().setDeletaAccountCallback(deletaAccountObsv);
        MCLoginModel.instance().deleteAccount();
    }

    /**
     * Clear UnreadMessageFlag
     */

    public void setUnreadMsgFlag(boolean hasUread, Object message) {
        // Passes both values unchanged to the customer service proxy.
        MCLogUtil.startLog("setUnreadMsgFlag");
        MCCustomerServiceProxy.getInstance().setUnreadMsgFlag(hasUread, message);
        MCLogUtil.endLog("setUnreadMsgFlag");
    }

    /**
     * get the message if it has any unread message
     */
    public void getUnreadMsgFlag(String roleId, MCCommonCallback mUnreadMsgCallback) {
        MCLogUtil.startLog("getUnreadMsgFlag");
        // A null callback keeps the one stored earlier instead of clearing it.
        if (mUnreadMsgCallback != null) {
            MCCallbackBean.getInstance().setUnreadMsgCallback(mUnreadMsgCallback);
        }
        MCCustomerServiceProxy.getInstance().getUnreadMsgFlag(roleId);
        MCLogUtil.endLog("getUnreadMsgFlag");
    }

    /**
     * get app version
     */
    public String getVersionName(Context context) {
        // Looks up this app's own package with flags 0 and returns its versionName.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo.versionName;

    }

    /**
     * These device getters delegate straight to the MCDeviceUtil singleton and add no logic.
     */
    public String getNetOperator(Context context) {
        return MCDeviceUtil.getInstance().getNetOperator(context);
    }

    public String getNetMode(Context context) {
        return MCDeviceUtil.getInstance().getNetMode(context);
    }

    public String getPhoneModel() {
        return MCDeviceUtil.getInstance().getPhoneModel();
    }

    public String getOS() {
        return MCDeviceUtil.getInstance().getOS();
    }

    public String getResolution(Activity activity) {
        return MCDeviceUtil.getInstance().getResolution(activity);
    }

    public String getDeviceID(Activity activity) {
        return MCDeviceUtil.getInstance().getDeviceID(activity);
    }

    public String getDeviceInfo(Activity activity) {
        return MCDeviceUtil.getInstance().getDeviceDetail(activity);
    }


    // show dialog
    public void showDialog(Activity activity, String title, String msg) {
        // The OK button has a null listener, so pressing it only dismisses the dialog; the
        // activity must still be showing.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * sdk show dialog
     */
    public void sdkShowDialog(boolean flag) {
        // Sets a global flag in MCConstant that the rest of the SDK reads.
        MCConstant.SDK_SHOW_DIALOG = flag;
    }

    /**
     * set push token
     */
    public void setCustomerServicePushToken(String token, int platformTypeCode) {
        // Logs the full token, then hands token and platform code unchanged to the customer
        // service proxy.
        MCLogUtil.startLog("setCustomerServicePushToken");
        MCLogUtil.e(TAG, "setPushToken token:" + token + "_platformTypeCode:" + platformTypeCode);
        MCCustomerServiceProxy.getInstance().setPushToken(token, platformTypeCode);
        MCLogUtil.endLog("setCustomerServicePushToken");
    }

    /**
     * Unlike the other overload, this one stores the activity as the shared context, and a null
     * activity stops before the token is forwarded.
     */
    public void setCustomerServicePushToken(Activity activity, String token, int platformTypeCode) {
        MCLogUtil.startLog("setCustomerServicePushToken");
        if (activity == null) {
            MCLogUtil.e(TAG, "context is null");
            return;
        } else {
            this.setContext(activity);
        }
        MCLogUtil.e(TAG, "setPushToken token:" + token + "_platformTypeCode:" + platformTypeCode);
        MCCustomerServiceProxy.getInstance().setPushToken(token, platformTypeCode);
        MCLogUtil.endLog("setCustomerServicePushToken");
    }

    /**
     * get push token
     */
    public void getPushToken() {
        MCLogUtil.startLog("getPushToken");
        // The token arrives later through the FCM token callback held in MCCallbackBean, which
        // this method does not set.
        getFirebaseToken();
        MCLogUtil.endLog("getPushToken");
    }

    private void getFirebaseToken() {
        // Without a logged-in user ID nothing is requested and no callback is called.
        final String userId = MCPersonalCenterModel.getInstance().getUserId();
        if (userId.isEmpty()) {
            return;
        }
        // A final StringBuffer gives the anonymous listener a mutable holder to append the fetched
        // token to.
        final StringBuffer token = new StringBuffer("");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed fetch is only logged; the FCM token callback is not called.
                if (!task.isSuccessful()) {
                    MCLogUtil.e("firebase_token", "Fetching FCM registration token failed" + task.getException());
                    return;
                }
                token.append(task.getResult());
                try {
                    JSONObject object = new JSONObject();
                    // The JSON pairs the token with the user ID captured when the request started,
                    // so a logout while the request runs still reports the old ID.
                    object.put("token", token.toString());
                    object.put("user_id", userId);
                    MCCallbackBean.success(MCCallbackBean.getInstance().getFCMTokenCallback(), MCConstant.UNITY_CALLBACK_FCM_TOKEN_CODE,
                            object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MCLogUtil.e("firebase_token", token.toString());
            }
        });
    }

    public boolean isCustomerServiceNotification(Object message) {
        MCLogUtil.startLog("isCustomerServiceNotification");
        // Delegates to the proxy's notification check; startLog runs but no matching endLog.
        return MCCustomerServiceProxy.getInstance().isFreshchatNotification(message);
    }

    /**
     * MCCommon-Centre
     */
    public void showCustomerServiceChat() {
        MCLogUtil.startLog("showCustomerServiceChat");
        // Opens the customer service chat through the proxy with no checks.
        MCCustomerServiceProxy.getInstance().showChat();
    }

    /**
     * MCCommon-Centre FAQ
     */
    public void showCustomerServiceFAQs() {
        MCLogUtil.startLog("showCustomerServiceFAQs");
        // Opens the customer service FAQ screens through the proxy with no checks.
        MCCustomerServiceProxy.getInstance().showFAQs();
    }

    /**
     * Composite language
     */
    private void setLanguage(Context context) {
        // get system language
        String languageCode = context.getResources().getConfiguration().locale.getLanguage();
        // Only the language part of the locale decides; the country is logged and ignored, so
        // en_GB counts as English.
        String country = context.getResources().getConfiguration().locale.getCountry();

        MCLogUtil.e(TAG, "current mobile os language：" + languageCode);
        MCLogUtil.e(TAG, "current mobile os country:" + country);

        // judge locale
        if (languageCode.equals(Locale.ENGLISH.getLanguage())) { // English
            MCLogUtil.e(TAG, "current SDK language:English");
            MCConstant.languageCode = 2;
            Resources resources = context.getResources();// get the resource object
            Configuration configuration = resources.getConfiguration();// application configuration
            DisplayMetrics dm = resources.getDisplayMetrics();// Get the device configuration
            configuration.locale = Locale.ENGLISH;// set English
            // The Configuration object returned by getConfiguration is changed in place and then
            // pushed back, so the context's resources switch to English.
            resources.updateConfiguration(configuration, dm);// update language

        } else if (languageCode.equals(Locale.JAPAN.getLanguage())) { // Japanese
            MCLogUtil.e(TAG, "current SDK language:Japanese");
            MCConstant.languageCode = 3;
            Resources resources = context.getResources();// get the resource object
            Configuration configuration = resources.getConfiguration();// application configuration
            DisplayMetrics dm = resources.getDisplayMetrics();// Get the device configuration
            configuration.locale = Locale.JAPAN;// set Japanese
            // Same in-place update as the English branch, with the Japanese locale.
            resources.updateConfiguration(configuration, dm);// update language

        } else { // default to Chinese
            MCLogUtil.e(TAG, "current SDK language:Chinese");
            MCConstant.languageCode = 1;

            Resources resources = context.getResources();// get the resource object
            Configuration configuration = resources.getConfiguration();// application configuration
            DisplayMetrics dm = resources.getDisplayMetrics();// Get the device configuration
            configuration.locale = Locale.SIMPLIFIED_CHINESE;// set Simplified Chinese
            // Any language other than English or Japanese maps to Simplified Chinese resources,
            // code 1.
            resources.updateConfiguration(configuration, dm);// update language
        }
    }

    public void questionnire(String loginKey) {
        MCLogUtil.startLog("questionnire");
        // This overload leaves any earlier questionnaire callback in place and sends the survey
        // request with the fixed SurveyMonkey type.
        new MCQuestionProxy(MCQuestionProxy.MC_Question_SurveyMonkey).send(loginKey);
    }

    public void questionnire(String loginKey, MCCommonCallback callback) {
        MCLogUtil.startLog("questionnire");
        // Stores the callback first so the survey result reaches it, then sends the same request.
        MCCallbackBean.getInstance().setQuestionnireCallback(callback);
        new MCQuestionProxy(MCQuestionProxy.MC_Question_SurveyMonkey).send(loginKey);
    }

    public void openSubscription(final String sku, MCCommonCallback callback) {
        MCLogUtil.startLog("openSubscription");
        MCCallbackBean.getInstance().setOpenSubscriptionCallback(callback);
        // sku must not be null, since isEmpty is called on it; an empty sku opens the general
        // subscriptions page.
        String url = "";
        if (sku.isEmpty()) {
            url = "https://play.google.com/store/account/subscriptions";
        } else {
            // For sku "vip_month" the URL ends with ?sku=vip_month&package= plus the stored
            // activity's package name.
            url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", sku, MCApiFactoryControl.getInstance().getContext().getPackageName());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        MCApiFactoryControl.getInstance().getContext().startActivity(intent);
        // Success is reported as soon as the activity is started, not after the user does anything
        // there.
        MCCallbackBean.success(MCCallbackBean.getInstance().getOpenSubscriptionCallback(), MCConstant.UNITY_CALLBACK_SUBSCRIPTION_CODE, "success");
    }

    public void translation(String content, String target, MCCommonCallback languageCallback) {
        // The callback is stored before the model call so the model can report the translation
        // through MCCallbackBean.
        MCCallbackBean.getInstance().setTranslationCallback(languageCallback);
        MCTranslationModel.instance().translation(content, target);
    }
    // ===================================================================================
    // getter and setter Methods
    // ===================================================================================

    public Activity getContext() {
        // Null until init, an Activity login, startlogin, reLogin or the Activity push-token
        // overload has stored an activity.
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public Map<String, String> getMap() {
        // If the field were null this would return a new, unstored map, so puts on it would be
        // lost; setMap creates and keeps one.
        return map == null ? new HashMap<String, String>() : map;
    }

    public void setMap(String key, String value) {
        // Creates the map on demand, then stores the pair, replacing any earlier value for the
        // key.
        if (map == null)
            map = new HashMap<String, String>();
        map.put(key, value);
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGameRoleId() {
        return gameRoleId;
    }

    public void setGameRoleId(String gameRoleId) {
        this.gameRoleId = gameRoleId;
    }

    public void subscribeFCMTopic(String topic) {
        MCLogUtil.startLog("subscribeFCMTopic");
        // The subscription outcome is only logged; no callback reports it to the caller.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            MCLogUtil.e("firebase_topic", "message is subscribed");
                        } else {
                            MCLogUtil.e("firebase_topic", "subscribe failed: " + task.getException());
                        }
                    }
                });
    }

    /**
     * Each query builds a new billing client from the stored activity and stores the callback
     * first, so every outcome can reach it from MCCallbackBean.
     */
    public void getSkuDetail(MCCommonCallback callback, final String productType, final String[] skuList) {
        MCLogUtil.startLog("getSkuDetail");
        MCCallbackBean.getInstance().setProductDetialCallback(callback);
        GoogleBillingManager.getInstance().createClient(context, new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup result starts the product query; any other code is reported as
                // a failure below.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    helper.onQuerySkuDetailsAsync(new GoogleBillingListener() {
                        @Override
                        public void onProductDetailsSus(List<ProductDetails> skuDetails) {
                            // Runs the interface's default handling before converting the results.
                            GoogleBillingListener.super.onProductDetailsSus(skuDetails);
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < skuDetails.size(); i++) {
                                // Each ProductDetails is serialized by Gson and read back as
                                // ProductTmpDetail, and its zza field is appended, so the array
                                // keeps the input order.
                                String json = gson.toJson(skuDetails.get(i));
                                ProductTmpDetail productTmpDetail = gson.fromJson(json, ProductTmpDetail.class);
                                jsonArray.put(productTmpDetail.zza);
                            }
                            final String jsonStr = jsonArray.toString();
                            // The result is delivered on the stored activity's UI thread as one
                            // JSON array string.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MCCallbackBean.success(MCCallbackBean.getInstance().getProductDetialCallback(), MCConstant.UNITY_CALLBACK_PRODUCT_DETIAL_CODE,
                                            jsonStr);
                                }
                            });
                            // The billing connection is ended once the result has been handed to
                            // the UI thread.
                            GoogleBillingManager.getInstance().endConn();
                        }
                    }, productType, skuList);
                } else {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // The failure JSON carries the billing response code and its debug
                                // message.
                                jsonObject.put("code", billingResult.getResponseCode());
                                jsonObject.put("msg", billingResult.getDebugMessage());
                            } catch (JSONException e) {
                                // A JSONException here is rethrown unchecked rather than reported
                                // to the callback.
                                throw new RuntimeException(e);
                            }
                            MCCallbackBean.fail(MCCallbackBean.getInstance().getProductDetialCallback(), MCConstant.UNITY_CALLBACK_PRODUCT_DETIAL_CODE,
                                    jsonObject.toString());
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped billing connection is reported as code -1 with a fixed message on the
                // UI thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", -1);
                            jsonObject.put("msg", "the billingService was disconnected");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        MCCallbackBean.fail(MCCallbackBean.getInstance().getProductDetialCallback(), MCConstant.UNITY_CALLBACK_PRODUCT_DETIAL_CODE,
                                jsonObject.toString());
                    }
                });
            }
        });
    }

    public void review(MCCommonCallback callback) {
        MCLogUtil.startLog("review");
        MCCallbackBean.getInstance().setReviewCallback(callback);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needs an app that handles market: URIs; otherwise startActivity throws
        // ActivityNotFoundException before the callback runs.
        String url = "market://details?id=" + context.getPackageName();
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
        // Success, with null data, is reported right after the store opens, whatever the user then
        // does.
        MCCallbackBean.success(MCCallbackBean.getInstance().getReviewCallback(), MCConstant.UNITY_CALLBACK_REVIEW_CODE, null);
    }

    public void reviewInApp(MCCommonCallback callback) {
        MCLogUtil.startLog("reviewInApp");
        MCCallbackBean.getInstance().setReviewCallback(callback);
        // The in-app review uses two asynchronous steps: first request the review info, then
        // launch the flow with the stored activity.
        ReviewManager manager = ReviewManagerFactory.create(context);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(context, reviewInfo);
                // The flow runs asynchronously; report once it has finished
                flow.addOnCompleteListener(task1 -> {
                    // Success means the review flow finished; the Play review API does not say
                    // whether a review was actually left.
                    if (task1.isSuccessful()) {
                        MCCallbackBean.success(MCCallbackBean.getInstance().getReviewCallback(), MCConstant.UNITY_CALLBACK_REVIEW_CODE, null);
                    } else {
                        MCCallbackBean.fail(MCCallbackBean.getInstance().getReviewCallback(), MCConstant.UNITY_CALLBACK_REVIEW_CODE, null);
                    }
                });
            } else {
                // There was some problem requesting the review flow
                MCCallbackBean.fail(MCCallbackBean.getInstance().getReviewCallback(), MCConstant.UNITY_CALLBACK_REVIEW_CODE, null);
            }
        });
    }

    public void isGoogleConnected() {
        // Uses a new helper rather than the shared field, and nothing is returned to the caller.
        GoogleBillHelper googleBillHelper = new GoogleBillHelper();
        googleBillHelper.isGoogleConnected();
    }

    public void loginView(String serverURLString, String userURLString, MCCommonCallback callback) {
        // The callback and both URLs are stored globally before the login view is shown, so the
        // view can read them.
        MCCallbackBean.getInstance().setLoginCallback(callback);
        MCConstant.UserServiceURL = serverURLString;
        MCConstant.UserSecretURL = userURLString;
        MCLoginView.getInstance().show();

    }

    public void facebookGetUserInfo() {
        // Delegates to a static method on the Facebook login activity; nothing is returned here.
        MCFacebookLoginActivity.getFacebookFriends();
    }

    public void initAdjustSDK(Context context, String token, String environment) {
        // These analytics methods pass their arguments unchanged to the MCAnalyticsManager
        // singleton.
        MCAnalyticsManager.getInstance().initAdjustSDK(context, token, environment);
    }

    public void adjustTrackEvent(AdjustEvent event) {
        MCAnalyticsManager.getInstance().adjustTrackEvent(event);
    }

    public void initFacebookAnalyticsSDK(Activity context) {
        MCAnalyticsManager.getInstance().initFacebookAnalyticsSDK(context);
    }

    public Object initThinkingSDK(Context context, String appId, String url) {
        // Returns whatever the analytics manager gives back, typed only as Object.
        return MCAnalyticsManager.getInstance().initThinkingSDK(context, appId, url);
    }

    public Context getApplicationContext() {
        // Requires a stored activity; it returns that activity's application context.
        return context.getApplicationContext();
    }
    // ===================================================================================
    // life Methods if the SDK need
    // ===================================================================================

    /**
     * onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every activity result is logged, including its intent.
        MCLogUtil.e(TAG, "onActivityResult requestCode:" + requestCode + "_resultCode:" + resultCode + "_data:" + intent);
        // Tencent login request code
        if (requestCode == 11101) {
            MCLogUtil.e(TAG, "Tencent REQUEST_LOGIN");
            // Only the request code marked as Tencent login is forwarded, with the listener held
            // statically by MCQQLoginActivity; other results are only logged.
            Tencent.onActivityResultData(requestCode, resultCode, intent, MCQQLoginActivity.listener);
        }
    }

    /**
     * onCreate
     */
    public void onCreate() {
        // These lifecycle hooks only log, except onPause and onResume.
        MCLogUtil.e(TAG, "onCreate");
    }

    /**
     * onStart
     */
    public void onStart() {
        MCLogUtil.e(TAG, "onStart");
    }

    /**
     * onPause
     */
    public void onPause() {
        MCLogUtil.e(TAG, "onPause");
        // Pauses the Adjust SDK session through the analytics manager.
        MCAnalyticsManager.getInstance().onPauseAdjustSDK();
    }

    /**
     * onResume
     */
    public void onResume() {
        MCLogUtil.e(TAG, "onResume");
        // The isJump2 flag is reset on every resume before the Adjust session resumes.
        MCFlagControl.isJump2 = false;
        MCAnalyticsManager.getInstance().onResumeAdjustSDK();
        Intent intent = null;
        // Reads the intent that launched the stored activity, which may not be the activity now in
        // front.
        if (getInstance().getContext() != null) {
            intent = getInstance().getContext().getIntent();
        }
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String isNotif = extras.getString("isNotif");
                MCLogUtil.e("isNotif", isNotif + "");
                // Only the exact string "true" counts; cancelAll then removes every notification
                // this app has posted.
                if ("true".equals(isNotif)) {
                    NotificationManager manager = (NotificationManager) getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancelAll();
                    MCLogUtil.e("isNotif", isNotif + "");
                }
            }
        }
    }

    /**
     * onNewIntent
     */
    public void onNewIntent(Intent newintent) {
        MCLogUtil.e(TAG, "onNewIntent newIntent:" + newintent);
    }

    /**
     * onStop
     */
    public void onStop() {
        MCLogUtil.e(TAG, "onStop");
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        MCLogUtil.e(TAG, "onDestroy");
    }

    /**
     * onRestart
     */
    public void onRestart() {
        MCLogUtil.e(TAG, "onRestart");
    }

    /**
     * onBackPressed
     */
    public void onBackPressed() {
        MCLogUtil.e(TAG, "onBackPressed");
    }

    /**
     * onConfigurationChanged
     */
    public void onConfigurationChanged(Configuration newconfig) {
        MCLogUtil.e(TAG, "onConfigurationChanged newConfig:" + newconfig);
    }

    /**
     * onRequestPermissionResult
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The arrays are joined with default toString, so the log shows type and identity, not the
        // permission names or results.
        MCLogUtil.e(TAG, "onRequestPermissionResult requestCode:" + requestCode + "_permissions:" + permissions
                + "_grantResults:" + grantResults);
    }

    // Logs invalid params or status, reports them to the callback and tells the caller to stop
    private boolean paramAndStatusInvalid(EventCode eventCode, boolean needInitFlag, boolean needLoginFlag,
                                          final MCCommonCallback callback, int code, Object... obj) {
        // Checks run in a fixed order, and each later failure overwrites the earlier one: null
        // parameter, then not initialized, then not logged in.
        Common mcCommonStatusCode = null;
        String message = null;
        // An explicit null varargs array skips the scan, and the first null element stops it.
        if (obj != null) {
            for (Object tmp : obj) {
                if (tmp == null) { // param is null
                    MCLogUtil.e(TAG, "fun# param is null");
                    mcCommonStatusCode = Common.PARAM_ERROR;
                    message = "param is null";
                    break;
                }
            }
        }
        // If the SDK is not initialized, SDK_NOT_INIT replaces any null-parameter result.
        if (needInitFlag && !MCConstant.isInit) { // sdk has not init
            MCLogUtil.e(TAG, "fun#please init ZeusSDK");
            mcCommonStatusCode = Common.SDK_NOT_INIT;
            message = "please init ZeusSDK";
        }
        // A null parameter, no init and no login together report USER_NOT_LOGIN with "please
        // login", since this check runs last.
        if (needLoginFlag && !MCConstant.isLogin) { // user has not logged in
            MCLogUtil.e(TAG, "fun#please login");
            mcCommonStatusCode = Common.USER_NOT_LOGIN;
            message = "please login";
        }

        if (mcCommonStatusCode != null) {
            // Only the message JSON is reported; the code argument tells Unity which operation
            // failed.
            MCCallbackBean.fail(callback, code, MCTextUtil.kv2JSONStr("message", message));
            return true;
        }
        // False tells the caller to go on with its normal work.
        return false;
    }

}

/*
 * Gives Unity code a single lazily created singleton whose void methods forward to
 * MCApiFactoryControl, MCAppLovinManager or AuthenticationSDK. Nearly every call passes null where
 * a callback or listener goes, so none of these methods returns a result to its caller. The
 * Context or Activity for most calls comes from MCApiFactoryControl.getContext() rather than from
 * the caller. init stores the app id, secret key and server URL on the control before calling its
 * init.
 */
package com.jaldavel.zeussdk.control;

import android.app.Activity;
import android.content.Context;

import com.jaldavel.authentication.AuthenticationSDK;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.manager.MCAppLovinManager;
import com.jaldavel.zeussdk.utils.MCLogUtil;

public class ZeusUnitySDK {

    private static final String TAG = "ZeusUnitySDK";
    /**
     * Created on the first getInstance() call and returned on every later call.
     */
    private static ZeusUnitySDK instance;

    private ZeusUnitySDK() {
    }

    // 单例模式
    public static ZeusUnitySDK getInstance() {
        if (null == instance) {
            instance = new ZeusUnitySDK();
        }
        return instance;
    }

    public void init(Context con, String appid, String secretKey, String sdkServerURL,
                     boolean isDebug) {
        MCLogUtil.startLog("init");

        // Parameters are stored before the control's init runs, keeping this order.
        MCApiFactoryControl.getInstance().setParams(appid, secretKey, sdkServerURL);
        MCApiFactoryControl.getInstance().init(con, isDebug);
        MCLogUtil.endLog("init");
    }

    public  void login() {
        // Uses the Context held by the control, with null as the final argument.
        MCApiFactoryControl.getInstance().login(MCApiFactoryControl.getInstance().getContext(), null);

    }

    public void loginView(String user,String secret){
        MCApiFactoryControl.getInstance().loginView(user,secret,null);
    }
    public  void login(boolean bindDev)
    {
        // This overload takes bindDev and passes no Context, unlike login().
        MCApiFactoryControl.getInstance().login(bindDev, null);
    }

    public void startlogin(Activity activity)
    {
        MCApiFactoryControl.getInstance().startlogin(activity,null);
    }


    // logout之后重新登录
    public void reLogin() {

        MCApiFactoryControl.getInstance().reLogin(MCApiFactoryControl.getInstance().getContext(), null);
    }

    public  void bindThird(int type)
    {
        MCApiFactoryControl.getInstance().bindThird(MCApiFactoryControl.getInstance().getContext(), type, null);
    }

    public  void pay(String product_id, String oldPurchaseId, String price, String extendInfo, String serverId,
                     String serverName, String roleId, String roleName, String roleVIP, String roleLevel, String isSubscription, String payNotifyUrl)
    {
        // Passes every argument through in the same order, with the stored Context placed first.
        MCApiFactoryControl.getInstance().pay(MCApiFactoryControl.getInstance().getContext(), product_id, oldPurchaseId, price, extendInfo, serverId, serverName, roleId, roleName, roleVIP, roleLevel, isSubscription, payNotifyUrl);
    }

    public  void alipay(String product_id, String oldPurchaseId, String price, String extendInfo, String serverId, String serverName, String roleId, String roleName, String roleVIP, String roleLevel, String isSubscription)
    {
        // Takes the same arguments as pay minus payNotifyUrl and passes no Context; wxpay below
        // has the same shape.
        MCApiFactoryControl.getInstance().alipay(product_id, oldPurchaseId, price, extendInfo, serverId, serverName, roleId, roleName, roleVIP, roleLevel, isSubscription);
    }

    public  void wxpay(String product_id, String oldPurchaseId, String price, String extendInfo, String serverId, String serverName, String roleId, String roleName, String roleVIP, String roleLevel, String isSubscription)
    {
        MCApiFactoryControl.getInstance().wxpay(product_id, oldPurchaseId, price, extendInfo, serverId, serverName, roleId, roleName, roleVIP, roleLevel, isSubscription);
    }

    // payConsume
    public void payConsume(Context context, String publicKey, String orderId, String productId)
    {
        // The one method here that uses a Context from the caller instead of getContext().
        MCApiFactoryControl.getInstance().payConsume(context, publicKey, orderId, productId,null);
    }


    public void showUserInfo()
    {
        MCApiFactoryControl.getInstance().showUserInfo(MCApiFactoryControl.getInstance().getContext(), null);
    }

    public void share(String logoUrl, String title, String text, String url, String imageUrl)
    {
        MCApiFactoryControl.getInstance().share(MCApiFactoryControl.getInstance().getContext(), logoUrl, title, text, url, imageUrl);
    }

    public  void shareWithPlatform(String platFormName, String logoUrl, String title, String text, String url, String imageUrl){

        // Packs the five share fields into an MCShareInfoBean, whereas share() above passes them
        // as separate arguments.
        MCShareInfoBean shareInfo = new MCShareInfoBean();
        shareInfo.setLogoUrl(logoUrl);
        shareInfo.setTitle(title);
        shareInfo.setText(text);
        shareInfo.setUrl(url);
        shareInfo.setImageUrl(imageUrl);

        // platFormName is passed through unchecked alongside the bean.
        MCApiFactoryControl.getInstance().shareWithPlatform(MCApiFactoryControl.getInstance().getContext(), platFormName, shareInfo,null);
    }
    public  void uploadRole(String server_id, String server_name, String role_id, String role_name, String vip, String level)
    {
        // Role data goes to the control as given, with a null final argument and no Context.
        MCApiFactoryControl.getInstance().uploadRole(server_id, server_name, role_id, role_name, vip, level, null);
    }

    public  void getBindList()
    {
        MCApiFactoryControl.getInstance().getBindList(null);
    }

    public  void loginThird(int type)
    {
        MCApiFactoryControl.getInstance().loginThird(MCApiFactoryControl.getInstance().getContext(), type, null);
    }


// ----------------------------------- facebook -----------------------------------

    /**
     * 功能：
     * 获取facebook用户信息
     */
    public void facebookGetUserInfo() {

        // Sets the Facebook user-info callback in MCCallbackBean to null before the request, so
        // nothing is registered there for that result.
        MCCallbackBean.getInstance().setFacebookGetUserInfoCallback(null);
        MCApiFactoryControl.getInstance().facebookGetUserInfo();
    }

// ----------------------------------- 登出 -----------------------------------
    public void logout() {

        // logout and deleteAccount take no Context and pass null as their only argument.
        MCApiFactoryControl.getInstance().logout(null);
    }

// ----------------------------------- 退出界面-----------------------------------
    /**
     * 功能：
     * 显示Exit Dialog
     */
    public void exitDialog(){
        MCApiFactoryControl.getInstance().exitDialog(MCApiFactoryControl.getInstance().getContext(), null);
    }
// ----------------------------------- 删号-----------------------------------

 public void deleteAccount() {

  MCApiFactoryControl.getInstance().deleteAccount(null);
 }

    /**
     * 功能：
     * 获取未读消息标记
     */
    public void getUnreadMsgFlag(String uid) {
        MCApiFactoryControl.getInstance().getUnreadMsgFlag(uid, null);
    }



    /**
     * 功能：
     * 跳转问卷
     */
    public void questionnaire(String code) {
        // Delegates to the control's method spelled questionnire, passing the code unchanged.
        MCApiFactoryControl.getInstance().questionnire(code);
    }

// ----------------------------------- 订阅-----------------------------------

    /**
     * 功能：
     * Unity3D 调用
     * 功能描述：
     * 开通订阅
     *
     * */
    public void openSubscription(String productId) {
        MCApiFactoryControl.getInstance().openSubscription(productId,null);
    }


    /**
     * 功能：
     * Unity3D 调用
     * 功能描述：
     * 获取推送Token
     *
     * */

    public void getPushToken()
    {
        MCApiFactoryControl.getInstance().getPushToken();
    }

    public void setParamsUnity(String value)
    {
        // Writes the value into the control's map under "paysdk_signkey_unity", replacing any
        // earlier value stored under that key.
        MCApiFactoryControl.getInstance().getMap().put("paysdk_signkey_unity", value);
    }

    /**
     * 功能：翻译文本
     */

    public void translation(String text, String target) {
        // The text and target are passed unchanged, with a null final argument.
        MCApiFactoryControl.getInstance().translation(text, target, null);
    }

    /**
     * 功能：
     * Unity3D 调用
     * 功能描述：
     * 预加载AppLovin激励视频
     *
     * */

    public void preloadApplovinAD()
    {
        // Preloading and showing are separate calls on MCAppLovinManager, each given a null
        // argument.
        MCAppLovinManager.getInstance().preloadApplovinAD(null);
    }

    public void showApplovinMaxRewardAD()
    {
        MCAppLovinManager.getInstance().showApplovinMAXRewardAD(null);
    }

// ---------------------------------------（Google appReview） -----------------------------------
   public void review(){
       // review and reviewInApp each pass only null to the control.
       MCApiFactoryControl.getInstance().review(null);
   }
// ---------------------------------------（Google appReview in game） -----------------------------------
    public void reviewInApp(){
        MCApiFactoryControl.getInstance().reviewInApp(null);
    }
// ----------------------------------- （Google Sku Detail）获取商品信息 -----------------------------------
    public void getInAPPSkuDetail(String[] skuItem){

        // "inapp" is the Google Play Billing product type for one-time products; getSUBSSkuDetail
        // passes "subs" for subscriptions to the same method.
        MCApiFactoryControl.getInstance().getSkuDetail(null,"inapp", skuItem);

     }

    // ----------------------------------- （Google Sku Detail）获取订阅商品信息 -----------------------------------
    public void getSUBSSkuDetail(String[] skuItem){

        MCApiFactoryControl.getInstance().getSkuDetail(null,"subs", skuItem);
    }

// ----------------------------- 防沉迷 -----------------------------------

    /**
     * 功能描述:判断账号是否实名
     */
    public void realName() {
        MCLogUtil.startLog("realName");
        // Logs the start of realName, then asks AuthenticationSDK with a null argument; payLimit
        // and getRemainingTime below call it the same way without logging.
        AuthenticationSDK.getInstance().realName(null);
    }



    /**
     * 功能描述:支付限制提示
     */
    public void payLimit(Double amount) {
        // amount is a boxed Double and goes to AuthenticationSDK as given, null included.
        AuthenticationSDK.getInstance().payLimit(amount, null);
    }


    /**
     * 功能描述:判断用户剩余游戏时长
     */
    public void getRemainingTime() {
        AuthenticationSDK.getInstance().getRemainingTime(null);
    }

    public void isGoogleConnected()
    {
        // Sets the check-pay callback in MCCallbackBean to null before querying the Google
        // connection, as facebookGetUserInfo does for its callback.
        MCCallbackBean.getInstance().setCheckPayCallback(null);
        MCApiFactoryControl.getInstance().isGoogleConnected();
    }
}

/*
 * Holds one shared set of server endpoint URLs for the SDK, each built by appending a fixed
 * relative path to a base address. Callers must call setIpAddress before initUrlInfo, and the
 * getters then return the strings computed at that moment. Changing the address later leaves the
 * URLs as they were until initUrlInfo runs again. Before initialization most URL fields read as
 * empty strings, but the third-login, user-info, update-user-info and third-list URLs read as null
 * because they have no initializer.
 */
package com.jaldavel.zeussdk.common;

public class MCConfig {
	/**
	 * Created lazily on the first getInstance call and kept for the life of the class; the
	 * constructor is private, so getInstance is the only way to obtain an instance.
	 */
	private static MCConfig instance;
	private String MCHKEY;
	private String ipAddress;
	private String platformUserLoginUrl = "";
	private String platformUserRegisterUrl = "";
	private String loginVerify = "";
	private String gameInfoUrl = "";
	private String platformUserBindUrl = "";
	private String platformUserThirdLoginUrl;
	private String userInfoUrl;
	private String updateUserInfoUrl;
	private String uploadRoleUrl = "";
	private String bindList = "";
	private String userUnBindThirdAccount = "";
	private String orderPayGooglePay = "";
	private String subscriptionPayGooglePay = "";
	private String orderGooglePayCall = "";
	private String subscriptionGooglePayCall = "";
	private String thirdLoginTypeUrl;
	private String aliOrder = "";
	private String wxOrder = "";
	private String aliVerify = "";
	private String wxVerify = "";
	private String getAccountById = "";
	private String mobileSendUrl = "";
	private String platformUserThirdLoginUrl_v2 = "";
	private String platformUserBindUrl_v2 = "";
	private String bindList_v2 = "";
	private String thirdLoginTypeUrl_v2 = "";
	private String translation = "";
	private String realNameUrl = "";
	private String payLimitInfoUrl = "";
	private String remainingTimeUrl = "";
	private String deleteAccountUrl = "";

	//通过单例模式，保证仅有一个实例
	private MCConfig(){}

	/**
	 * Every call after the first returns the same object, because a new one is created only while
	 * none is stored.
	 */
	public static MCConfig getInstance(){
		if(instance == null){
			instance = new MCConfig();
		}
		return instance;
	}

	/**
	 * Rebuilds every endpoint from the current ipAddress, so calling it again after setIpAddress
	 * re-points all URLs at once.
	 */
	public void initUrlInfo(){
		initSDKChannelUrl();
	}

	private void initSDKChannelUrl () {
		gameInfoUrl = ipAddress + "game/info";
		platformUserLoginUrl = ipAddress + "user/login";
		loginVerify = ipAddress + "login/verify";
		platformUserRegisterUrl = ipAddress + "user/register";
		platformUserThirdLoginUrl = ipAddress + "user/third-login";
		platformUserThirdLoginUrl_v2 = ipAddress + "v2/user/third-login";
		platformUserBindUrl = ipAddress + "user/bind-third";
		platformUserBindUrl_v2 = ipAddress + "v2/user/bind-third";
		userUnBindThirdAccount = ipAddress + "user/unbind-third";
		bindList = ipAddress + "user/bind-list";
		bindList_v2 = ipAddress + "v2/user/bind-list";
		userInfoUrl = ipAddress + "user/info";
		updateUserInfoUrl = ipAddress + "user/update";
		uploadRoleUrl = ipAddress + "role/save";
		orderPayGooglePay = ipAddress + "order/google-exchange";
		orderGooglePayCall = ipAddress + "v2/order/google-verify";
		subscriptionPayGooglePay = ipAddress + "subscription/google-exchange";
		subscriptionGooglePayCall = ipAddress + "subscription/google-verify";
		thirdLoginTypeUrl = ipAddress + "user/third-list";
		thirdLoginTypeUrl_v2 = ipAddress + "v2/user/third-list";
		mobileSendUrl = ipAddress + "v2/mobile/send";
		aliOrder = ipAddress + "order/ali-exchange";
		aliVerify = ipAddress + "order/ali-verify";
		wxOrder = ipAddress + "order/wechat-exchange";
		wxVerify = ipAddress + "order/wechat-verify";
		// This is the only URL that does not depend on ipAddress; the system property
		// "zeussdk.translation.url" points it elsewhere (a test server).
		translation = System.getProperty("zeussdk.translation.url", "https://translate.example/rpc/translate");
		realNameUrl = ipAddress + "anti-addiction/identity-check";
		payLimitInfoUrl = ipAddress + "anti-addiction/pay-limit";
		remainingTimeUrl = ipAddress + "anti-addiction/playable";
		deleteAccountUrl = ipAddress + "user/unregister";
		getAccountById = ipAddress + "user/third-user";
	}

	/**
	 * Only the exact string "1" selects the subscription verify URL; any other value, such as "0",
	 * "true" or "", selects the one-time order URL. A null argument throws NullPointerException,
	 * because equals is called on it.
	 */
	public String getGooglePayCall(String isSubscription){
		if(isSubscription.equals("1"))
			return subscriptionGooglePayCall;
		else
			return orderGooglePayCall;
	}

	/**
	 * Uses the same "1" rule as getGooglePayCall, here choosing between the subscription and order
	 * exchange endpoints.
	 */
	public String getPayGooglePay(String isSubscription){
		if(isSubscription.equals("1"))
			return subscriptionPayGooglePay;
		else
			return orderPayGooglePay;
	}

	public String getUserUnBindThirdAccount() {
		return userUnBindThirdAccount;
	}

	public String getBindList() {
		return bindList;
	}

	public String getPlatformUserLoginUrl() {
		return platformUserLoginUrl;
	}

	public String getLoginVerify() {
		return loginVerify;
	}

	public String getPlatformUserBindUrl() {
		return platformUserBindUrl;
	}

	public String getPlatformUserRegisterUrl() {
		return platformUserRegisterUrl;
	}
	
	public String getUserInfoUrl() {
		return userInfoUrl;
	}

	public String getUpdateUserInfoUrl() {
		return updateUserInfoUrl;
	}

	/**
	 * Returns whatever setMCHKEY stored, or null if it was never set; no URL in this class is
	 * derived from it.
	 */
	public String getMCHKEY() {
		return MCHKEY;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * Only stores the base, so follow it with initUrlInfo to rebuild the URLs.
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setMCHKEY(String mCHKEY) {
		MCHKEY = mCHKEY;
	}

	public String getThirdLoginTypeUrl() {
		return thirdLoginTypeUrl;
	}

	public String getUploadRoleUrl() {
		return uploadRoleUrl;
	}

	public String getGameInfoUrl() {
		return gameInfoUrl;
	}

	public String getPlatformUserThirdLoginUrl() {
		return platformUserThirdLoginUrl;
	}

	public String getMobileSendUrl() {
		return mobileSendUrl;
	}

	public String getPlatformUserThirdLoginUrl_v2() {
		return platformUserThirdLoginUrl_v2;
	}

	public String getPlatformUserBindUrl_v2() {
		return platformUserBindUrl_v2;
	}

	public String getBindList_v2() {
		return bindList_v2;
	}

	public String getThirdLoginTypeUrl_v2() {
		return thirdLoginTypeUrl_v2;
	}

	public String getAliOrder() {
		return aliOrder;
	}

	public String getAliVerify() {
		return aliVerify;
	}

	public String getWXOrder() {
		return wxOrder;
	}

	public String getWxVerify() {
		return wxVerify;
	}

	public String getTranslation() {
		return translation;
	}

	public String getRealNameUrl() {
		return realNameUrl;
	}

	public String getPayLimitInfoUrl() {
		return payLimitInfoUrl;
	}

	public String getRemainingTimeUrl() {
		return remainingTimeUrl;
	}

	public String getDeleteAccountUrl() {
		return deleteAccountUrl;
	}

	public String getGetAccountById() {
		return getAccountById;
	}
}

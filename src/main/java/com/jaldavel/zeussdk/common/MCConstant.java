/*
 * Gathers the SDK's process-wide values in a class whose members are all static. Final codes and
 * names tag requests, results and engine callbacks. Mutable fields such as login and init flags,
 * app identifiers, linked-account flags and payment switches can be read and written by any code.
 * Every caller shares one copy of each mutable field, so a value written by one component is what
 * all others see, and nothing resets these fields except direct assignment.
 */
package com.jaldavel.zeussdk.common;

public class MCConstant {
	public static final String EMPTY_STRING = "";
	/**
	 * Has no initializer, so it and newToken start as null, unlike the string settings below that
	 * start as empty strings; check for null before use.
	 */
	public static String currentUserId;
	public static String newToken;
	public static String GAME_ID = "";
	public static String WXAPPID = "";
	public static String QQAPPID = "";
	public static String LINEAPPID = "";
	public static String GOOGLE_CLIENT_ID = "";
	public static String GAME_NAME = "";
	public static String FB_APPID = "";
	public static String FB_CLIENT_TOKEN = "";
	public static String TWITTER_KEY = "";
	public static String TWITTER_SECRET = "";
	public static float SAMPLING_RATE = 1f;

	public static String CUSTOMER_APPID = "";
	public static String CUSTOMER_APPKEY = "";
	public static String CUSTOMER_DOMAIN = "";

	public static String UserServiceURL = "https://terms.example/web/user-tc.html";
	public static String UserSecretURL = "https://terms.example/web/user-tc.html";
	public static String SERVICE_MAIL = "";
	public static boolean SDK_SHOW_DIALOG = false;
	public static String GAME = "";
	public static final String CUSTOMER = "account";
	public static final String MC_LOGIN_INTENT = "LoginIntention";
	// Analytics 参数
	public static String THINKING_HOST = "";
	public static String THINKING_ID = "";
	// bind参数
	public static int BindCount = 0; // 绑定有多少个账号 默认值为0

	/**
	 * Each platform has a have* flag and an isBind* flag, and all of them are false until
	 * assigned; the mobile pair (haveMobile, isBindMobile) sits further down.
	 */
	public static boolean haveFacebook = false;
	public static boolean haveGoogle = false;
	public static boolean haveTwitter = false;

	public static boolean haveWX = false;
	public static boolean haveQQ = false;
	public static boolean haveLine = false;
	public static boolean isBindFacebook = false;
	public static boolean isBindGoogle = false;
	public static boolean isBindTwitter = false;
	public static boolean isBindWX = false;
	public static boolean isBindQQ = false;
	public static boolean isBindLine = false;

	// 支付相关参数
	// 商户自研充值
	public static boolean PAY_STATUS_RECHARGE = false;
	// ali pay
	public static boolean PAY_STATUS_ALI = false;
	// wechat pay
	public static boolean PAY_STATUS_WECHAT = false;
	// xsolla pay
	public static boolean PAY_STATUS_XSOLLA = false;
	// google pay
	public static boolean PAY_STATUS_GOOGLE = false;
	// Apple InAppPurchases支付相关状态
	public static boolean PAY_STATUS_IOS = false;

	public static final String PRE_NAME = "userInfo";
	//语言包
	public static int languageCode = 0;
	//拉去公告开关
	public static boolean HaveRequested = false;
	//是否需要重新登陆标志（1:需要  0：不需要）
	public static final int RE_LOGIN_FLAG_NO = 0;
	public static final int RE_LOGIN_FLAG_YES = 1;
	//账号红点
	public static boolean isUnreadMsgFlag = false;
	public static final int CHAT_UNREAD_MSG_FLAG_NONE = 0;
	public static final int CHAT_UNREAD_MSG_FLAG_HAVE = 1;
	//第三方登录string
	public static final String MC_THIRD_LOGIN_MOBILE = "mobile";
	/**
	 * These names are lowercase and compared as exact strings; note that MC_THIRD_LOGIN_WX holds
	 * "weixin", not "wx".
	 */
	public static final String MC_THIRD_LOGIN_FACEBOOK = "facebook";
	public static final String MC_THIRD_LOGIN_TWITTER = "twitter";
	public static final String MC_THIRD_LOGIN_LINE = "line";
	public static final String MC_THIRD_LOGIN_QQ = "qq";
	public static final String MC_THIRD_LOGIN_WX = "weixin";
	public static final String MC_THIRD_LOGIN_GOOGLE = "google";

	//第三方登录类型
	public static final int LOGIN_THIRD_TYPE_FACEBOOK = 1;
	/**
	 * The numeric type ids are not contiguous (1, 2, 3, 6, 8, 9, 10, 11), so they cannot index an
	 * array of platforms directly. They form a separate scheme from the string names above.
	 */
	public static final int LOGIN_THIRD_TYPE_TWITTER = 2;
	public static final int LOGIN_THIRD_TYPE_LINE = 3;
	public static final int LOGIN_THIRD_TYPE_GOOGLE_ID = 6;
	public static final int LOGIN_THIRD_TYPE_QQ = 8;
	public static final int LOGIN_THIRD_TYPE_WX = 9;
	public static final int LOGIN_THIRD_TYPE_MOBILE = 10;
	public static final int LOGIN_THIRD_TYPE_GUEST = 11;

	//第三方登录 bind unbind login
	public static final int MC_THIRD_METHOD_TYPE_LOGIN		= 0;
	public static final int MC_THIRD_METHOD_TYPE_BIND		= 1;
	public static final int MC_THIRD_METHOD_TYPE_UNBIND		= 2;

	//登录
	public static boolean isLogin = false;
	//初始化
	public static boolean isInit = false;
	//换绑按钮开关
	public static boolean isBindMobile = false;
	public static boolean haveMobile = false;
	//返回键Toast 提示
	public static final int CLICK_CODE = 100000;
	//客服推送平台类型
	public static final int MC_CustomerService_PushPlatform_Type_APNs = 1;
	public static final int MC_CustomerService_PushPlatform_Type_Firebase = 2;
	public static final int MC_CustomerService_PushPlatform_Type_JiGuang = 3;
	public static final int MC_CustomerService_PushPlatform_Type_GeTui = 4;
	//实名认证标签
	public static final String REALNAME = "realname";
	//节假日标签
	public static final String HOLIDAY = "today_is_holidays";

	//客服sdk
	public static final String CUSTOMER_YK = "ykaccount1";

	public static final int SDK_CODE_REGISTER_BY_PASSWORD                   = 1003;
	public static final int SDK_CODE_REGISTER                               = 1005;
	public static final int SDK_CODE_REGISTER_BIND_DERVICE                  = 1006;

	/**
	 * SDK_CODE_INIT (10010), SDK_CODE_LOGIN_BY_PASS (10020) and SDK_CODE_LOGIN (10040) equal
	 * UNITY_CALLBACK_SHARE_CANCEL_CODE, UNITY_CALLBACK_BIND_THIRD_FAIL_CODE and
	 * UNITY_CALLBACK_LOGINVIEW_CODE. A single switch cannot list both sets as case labels, because
	 * duplicate labels do not compile, and an int on its own does not tell which set it came from.
	 */
	public static final int SDK_CODE_INIT                                   = 10010;
	public static final int SDK_CODE_LOGIN_BY_PASS                          = 10020;
	public static final int SDK_CODE_LOGIN                          			= 10040;
	/**
	 * Generic outcomes: 1 success, 0 fail, 2 cancel. The share results below use another scheme in
	 * which 0 means cancel and -1 means fail, so read a 0 against the right set.
	 */
	public static final int RESULT_CODE_SUCCESS = 1;
	public static final int RESULT_CODE_FAIL = 0;
	public static final int RESULT_CODE_CANCEL = 2;
	public static final String RESULT_MSG_CANCEL = "Cancel";

	//分享回调（成功、失败、取消）
	public static final int SHARE_RESULT_CANCEL = 0;
	public static final int SHARE_RESULT_SUCC = 1;
	public static final int SHARE_RESULT_FAIL = -1;
	//sdk请求网络错误码
	//登陆退出
	public static final String LOGIN_STATUS_SUCCESS = "1";
	/**
	 * The login and register message codes take 1 to 4 and the game-info codes take 5 to 7.
	 * LOGIN_SUCCESS equals RESULT_CODE_SUCCESS (1) and LOGIN_FAIL equals RESULT_CODE_CANCEL (2),
	 * so keep these message codes apart from the generic result codes.
	 */
	public static final int GAMEINFO_SUCCESS = 5;
	public static final int GAMEINFO_FAIL = 6;
	public static final int GAMEINFO_LOG = 7;
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_FAIL = 2;
	public static final int REGISTER_SUCCESS = 3;
	public static final int REGISTER_FAIL = 4;
	public static final int THIRD_LOGIN_TYPE_SUCCESS = 83;
	public static final int THIRD_LOGIN_TYPE_FAIL = 84;
	//用户信息接口返回码
	public static final int GET_USER_INFO_SUCCESS = 37;
	public static final int GET_USER_INFO_FAIL = 38;
	public static final int UPDATE_NIKE_SUCCESS = 39;
	public static final int UPDATE_NIKE_FAIL = 40;
	//绑定列表接口返回码
	public static final int USER_BIND_ACCOUNT_LIST_SUCCESS = 121;
	/**
	 * A fail code is not always its success code plus one: this pair is 121/128 and the SMS pair
	 * is 137/144. Use each constant by name rather than computing it.
	 */
	public static final int USER_BIND_ACCOUNT_LIST_FAIL = 128;
	//ws 登陆参数接口
	public static final int USER_GET_PARAMS_SUCCESS = 68;
	public static final int USER_GET_PARAMS_FAIL = 69;
	//事件
	public static final int UPLOAD_ROLE_SUCCESS = 102;
	public static final int UPLOAD_ROLE_FAIL = 103;
	//第三方绑定
	public static final int UNBIND_THIRD_ACCOUNT_SUCCESS = 131;
	public static final int UNBIND_THIRD_ACCOUNT_FAIL = 132;
	//googlepay
	public static final int GET_GOOGLEPAY_KEY_SUCCESS = 133;
	public static final int GET_GOOGLEPAY_KEY_FAIL = 134;
	public static final int GOOGLEPAY_CALL_SUCCESS = 135;
	public static final int GOOGLEPAY_CALL_FAIL = 136;
	public static final int SMS_SEND_MOBILE_SUCCESS = 137;
	public static final int SMS_SEND_MOBILE_FAIL = 144;
	public static final int GET_ORDER_SUCCESS = 145;
	public static final int GET_ORDER_FAIL = 146;
	public static final int PAY_RESULT_VERIFY_SUCCESS = 147;
	public static final int PAY_RESULT_VERIFY_FAIL = 148;
	public static final int USER_THIRD_PARAMS_SUCCESS = 258;
	public static final int USER_THIRD_PARAMS_FAIL = 259;
	/**
	 * 260, 261 and 262 form one group; test for 262 on its own before treating a non-success
	 * result as a plain failure.
	 */
	public static final int USER_THIRD_BIND_SUCCESS = 260;

	//第三方绑定
	public static final int USER_THIRD_BIND_FAIL = 261;
	//绑定参数用于区分 第三方绑定重复
	public static final int USER_THIRD_BIND_REPEAT = 262;
	//谷歌翻译
	public static final int GOOGLE_TRANSLATION_SUCCESS = 273;
	public static final int GOOGLE_TRANSLATION_FAIL = 274;
	//实名认证
	public static final int REALNAME_SUCCESS = 288;
	public static final int REALNAME_FAIL = 289;
	//支付时间限制
	public static final int PAYLIMIT_SUCCESS = 304;
	public static final int PAYLIMIT_FAIL = 305;
	//剩余可游戏时间
	public static final int REMAININGTIME_SUCCESS = 320;
	public static final int REMAININGTIME_FAIL = 321;
	//删除账号
	public static final int DELETE_ACCOUNT_SUCCESS = 322;
	public static final int DELETE_ACCOUNT_FAIL = 323;
	//FACEBOOK获取用户信息
	public static final int FACEBOOK_GET_USERINFO_SUCCESS = 324;
	public static final int FACEBOOK_GET_USERINFO_FAIL = 325;
	/**
	 * Across this class the UNITY_CALLBACK_ codes cover 10000 through 10043, each value used once,
	 * so a new callback would take 10044.
	 */
	public static final int UNITY_CALLBACK_SHOW_USER_CENTER_SUCCESS_CODE = 10011;
	public static final int UNITY_CALLBACK_USER_BIND_ACCOUNT_LIST_SUCCESS_CODE = 10006;
	public static final int UNITY_CALLBACK_USER_BIND_ACCOUNT_LIST_FAIL_CODE = 10007;
	public static final int UNITY_CALLBACK_BIND_THIRD_SUCCESS_CODE = 10019;
	public static final int UNITY_CALLBACK_BIND_THIRD_FAIL_CODE = 10020;
	public static final int UNITY_CALLBACK_UNBIND_THIRD_SUCCESS_CODE = 10021;
	public static final int UNITY_CALLBACK_UNBIND_THIRD_FAIL_CODE = 10022;
	public static final int UNITY_CALLBACK_FCM_TOKEN_CODE = 10023;
	public static final int UNITY_CALLBACK_FCM_MSG_CODE = 10024;
	public static final int UNITY_CALLBACK_LOGINBYPASSWORD_CODE = 10036;
	public static final int UNITY_CALLBACK_REGISTERBYPASSWORD_CODE = 10037;
	public static final int UNITY_CALLBACK_DELETEACCOUNT_CODE = 10038;
	public static final int UNITY_CALLBACK_CHECKPAY_CODE = 10039;
	public static final int UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE = 10043;

	//后台返回与unity约定一致
	public static final int UNITY_CALLBACK_INIT_SUCCESS_CODE = 10000;
	public static final int UNITY_CALLBACK_INIT_FAIL_CODE = 10001;

	public static final int UNITY_CALLBACK_LOG_INFO_CODE = 10002;
	public static final int UNITY_CALLBACK_LOGIN_SUCCESS_CODE = 10003;

	public static final int UNITY_CALLBACK_LOGIN_FAIL_CODE = 10004;
	public static final int UNITY_CALLBACK_LOGIN_CANCEL_CODE = 10005;
	public static final int UNITY_CALLBACK_LOGINVIEW_CODE = 10040;
	public static final int UNITY_CALLBACK_LOGOUT_CODE = 10042;

	public static final int UNITY_CALLBACK_SHARE_SUCCESS_CODE = 10008;
	public static final int UNITY_CALLBACK_SHARE_FAIL_CODE = 10009;
	public static final int UNITY_CALLBACK_SHARE_CANCEL_CODE = 10010;

	public static final int UNITY_CALLBACK_PAY_SUCCESS_CODE = 10012;
	public static final int UNITY_CALLBACK_PAY_FAIL_CODE = 10013;
	public static final int UNITY_CALLBACK_PAY_ORDER_INFO_CODE = 10014;
	public static final int UNITY_CALLBACK_PAY_SUCCESS_CONSUME_FAIL_CODE = 10016;

	public static final int UNITY_CALLBACK_UPLOAD_ROLE_SUCCESS_CODE = 10017;
	public static final int UNITY_CALLBACK_UPLOAD_ROLE_FAIL_CODE = 10018;

	public static final int UNITY_CALLBACK_QUESTIONNIRE_CODE = 10025;
	public static final int UNITY_CALLBACK_SUBSCRIPTION_CODE = 10026;
	public static final int UNITY_CALLBACK_TRANSLATION_CODE = 10027;

	public static final int UNITY_CALLBACK_GAMEINFO_GAME_SERVER_CLOSED = 10015;
	/**
	 * Holds the same 10015 as UNITY_CALLBACK_GAMEINFO_GAME_SERVER_CLOSED, well outside the 5 to 7
	 * range of the other game-info codes, so a handler can pass it on as the engine callback code
	 * unchanged.
	 */
	public static final int GAMEINFO_GAME_SERVER_CLOSED = 10015;

	public static final int UNITY_CALLBACK_PAYLIMIT_CODE = 10033;
	public static final int UNITY_CALLBACK_TIMELIMIT_CODE = 10034;
	public static final int UNITY_CALLBACK_REMAININGTIME_CODE = 10035;



	//广告相关回调
	public static final int UNITY_CALLBACK_PLAYAD_INIT_CODE = 10028;
	public static final int UNITY_CALLBACK_PLAYAD_CODE = 10029;
	public static final int UNITY_CALLBACK_AD_PRELOAD_CODE = 10041;
	public static final int UNITY_CALLBACK_REVIEW_CODE = 10030;

	//实名认证
	public static final int UNITY_CALLBACK_REALNAME_CODE = 10032;
	//商品列表返回
	public static final int UNITY_CALLBACK_PRODUCT_DETIAL_CODE = 10031;
	//SDK请求网络Name
	public static final String NET_CODE_REGISTER_BY_PASSWORD                = "RegisterByPassword";
	/**
	 * These request names line up by suffix with the SDK_CODE integers, for example
	 * NET_CODE_DELETE_ACCOUNT with SDK_CODE_DELETE_ACCOUNT (1007). String comparison is
	 * case-sensitive, so "Login" and "login" are different keys.
	 */
	public static final String NET_CODE_LOGIN_BY_PASS                       = "LoginByPass";
	public static final String NET_CODE_LOGIN                               = "Login";
	public static final String NET_CODE_REGISTER                            = "Register";
	public static final String NET_CODE_REGISTER_BIND_DEVICE                = "RegisterBindDevice";

	public static final String NET_CODE_GAME_INFO                           = "GameInfo";
	public static final String NET_CODE_THIRD_TYPE                          = "ThirdType";
	public static final String NET_CODE_THIRD_LOGIN                         = "ThirdLogin";
	public static final String NET_CODE_THIRD_BIND                          = "Bind";
	public static final String NET_CODE_THIRD_UN_BIND                       = "UnBind";
	public static final String NET_CODE_TRANSLATION                         = "Translation";
	public static final String NET_CODE_USER_INFO                           = "UserInfo";
	public static final String NET_CODE_GET_BIND_LIST                       = "GetBindList";
	public static final String NET_CODE_DELETE_ACCOUNT                      = "DeleteAccount";
	public static final String NET_CODE_UPDATE_NICKNAME                     = "NickName";
	public static final String NET_CODE_GET_ALI_OR_WX_ORDER                 = "GetAliOrWXOrder";
	public static final String NET_CODE_ALI_OR_WX_VERIFY                    = "AliOrWXVerify";
	public static final String NET_CODE_SEND_SMS                            = "SendSMS";
	public static final String NET_CODE_UPLOAD_ROLE                         = "Role";

	public static final String NET_CODE_GOOGLE_EXCHANGE                     = "GoogleExchange";
	public static final String NET_CODE_GOOGLE_PAY_VERIFY                   = "GooglePayVerify";

	//用于sdk返回码
	public static final int SDK_CODE_DELETE_ACCOUNT                         = 1007;
	/**
	 * Together with the registration codes above, the SDK codes use 1003 and then 1005 through
	 * 1021, with no repeats. They are not listed in numeric order (1021 comes before 1020, and
	 * 1011 and 1010 come last), so scan the whole list before choosing a new value.
	 */
	public static final int SDK_CODE_GET_BIND_LIST                          = 1008;
	public static final int SDK_CODE_GET_ALI_OR_WX_ORDER                    = 1009;
	public static final int SDK_CODE_ALI_OR_WX_VERIFY                       = 1012;
	public static final int SDK_CODE_SEND_SMS                               = 1013;
	public static final int SDK_CODE_THIRD_BIND                             = 1014;
	public static final int SDK_CODE_THIRD_LOGIN                            = 1015;
	public static final int SDK_CODE_THIRD_TYPE                             = 1016;
	public static final int SDK_CODE_TRANSLATION                            = 1017;
	public static final int SDK_CODE_UPDATE_NICKNAME                        = 1018;
	public static final int SDK_CODE_UPLOAD_ROLE                            = 1019;
	public static final int SDK_CODE_THIRD_UN_BIND                          = 1021;
	public static final int SDK_CODE_USER_INFO                              = 1020;

	public static final int SDK_CODE_GOOGLE_EXCHANGE                        = 1011;
	public static final int SDK_CODE_GOOGLE_PAY_VERIFY                      = 1010;
	/**
	 * Differs from RESULT_MSG_SUCCESS only in case, and String.equals is case-sensitive, so use
	 * the constant the receiving code actually compares against.
	 */
	public static final String MSG_SUCCESS         							= "success";
	public static final String RESULT_MSG_FAIL     							= "Fail";
	public static final String RESULT_MSG_SUCCESS  							= "Success";

	/**
	 * Fill it with String.format(PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL, sku, packageName): the
	 * first %s takes the product id and the second the app package. For example, "gold" and
	 * "com.example.game" give ...?sku=gold&package=com.example.game. The constant below is the
	 * same page without those parameters.
	 */
	public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
	public static final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";
}

package com.jaldavel.zeussdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.util.UUID;

/**
 * Sends a WeChat auth request and finishes at once. The auth response arrives in
 * wxapi.WXEntryActivity, and the static LoginIntention tells that code whether to log in, bind or
 * unbind.
 */
public class MCWXLoginActivity extends MCBaseActivity {
	/**
	 * Static reference to this activity, cleared in onDestroy.
	 */
	public static Context context;
	public static int LoginIntention;
	/** The random state of the last auth request; WXEntryActivity takes only a response carrying it. */
	public static String state;
	private static BroadcastReceiver wxBroadcastReceiver;
	private static String TAG = "MCWXLoginActivity";
	private IWXAPI api;
	private final String WX_APP_ID = MCConstant.WXAPPID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		MCLogUtil.d(TAG, "WX onCreate");
		LoginIntention = getIntent().getIntExtra("LoginIntention", 0);
		// With no app id configured, the failure is reported and the activity finishes before the
		// SDK is touched.
		if (MCTextUtil.isEmpty(WX_APP_ID)) {
			loginError("wx params is null");
			finish();
			return;
		}
		regToWx();
		login();
	}

	// 将应用的appId注册到微信
	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		// 将应用的appId注册到微信
		api.registerApp(WX_APP_ID);

		// 建议动态监听微信启动广播进行注册到微信
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// 将该app注册到微信
				api.registerApp(WX_APP_ID);
			}
		};

		// WeChat sends the broadcast, so from Android 13 on the receiver is registered as exported;
		// an app targeting Android 14 must say so, or the registration throws.
		IntentFilter refresh = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, refresh, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(receiver, refresh);
		}

	}

	public void login() {
		MCLogUtil.start3rdCall("wechat", "login");
		// If WeChat is not installed, the failure is reported and the app is unregistered.
		if (!api.isWXAppInstalled()) {
			MCLogUtil.e(TAG, "您的设备未安装微信客户端");
			loginError("您的设备未安装微信客户端");
			api.unregisterApp();
			finish();
		} else {

			// send oauth request
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// A new random state per request, which the response must carry back.
			req.state = state = UUID.randomUUID().toString();
			api.sendReq(req);
			// Finishing right after sendReq is intentional, since the result does not come back to
			// this activity.
			finish();
		}

		MCLogUtil.end3rdCall("wechat", "login");
	}

	/**
	 * Reports a failed WeChat sign-in to the login model as a login, bind or unbind failure, by
	 * LoginIntention; WXEntryActivity reports WeChat's refusals here too.
	 */
	public static void loginError(String errString) {
		MCLogUtil.e(TAG, "WX signInResult:failed code=" + errString);
		if (LoginIntention == 0) {
			MCLoginModel.instance().loginFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(errString),0);
		}else if (LoginIntention == 1) {
			MCLoginModel.instance().bindFail(errString, 1);
		}else if (LoginIntention == 2) {
			MCLoginModel.instance().unbindFail(errString, 2);
		}
	}

	BroadcastReceiver receiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (context == this) {
			context = null;
		}
		// receiver stays null when the app id check fails early, so the null check avoids
		// unregistering a receiver that was never registered.
		if (receiver != null) {
			// 程序退出时请注销
			unregisterReceiver(receiver);
		}
	}
}

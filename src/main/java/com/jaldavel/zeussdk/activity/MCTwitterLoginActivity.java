/*
 * Runs Twitter OAuth and sends the resulting token, secret and user id to the server to log in,
 * bind or unbind, chosen by the LoginIntention extra. Before that, a missing network or missing
 * key or secret shows a toast and finishes the activity. Server replies reach handler, which
 * reports to MCLoginModel, updates MCConstant.isBindTwitter, and finishes. onActivityResult
 * forwards results to the auth client, which is how authorize receives its answer.
 */
package com.jaldavel.zeussdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONObject;

public class MCTwitterLoginActivity extends MCBaseActivity {
	private TwitterAuthClient mTwitterAuthClient;
	private String TAG = "MCTwitterLoginActivity";
	/**
	 * 0 means login, 1 bind and 2 unbind, and 0 is used when the extra is absent. For any other
	 * value, success sends no request and failure reports nothing but still finishes.
	 */
	private int LoginIntention;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginIntention = getIntent().getIntExtra("LoginIntention", 0);
		//判断是否有网   没网 直接return
		if(!MCNetUtil.isNetworkAvailable(this)){
			MCToastUtil.show(MCTwitterLoginActivity.this, String.format(getString(MCInflaterUtil.getIdByName(MCTwitterLoginActivity.this, "string", "XG_Public_Net_Error"))));
			this.finish();
			return;
		}
		// Missing credentials only show the login-failure toast. No MCLoginModel callback is made.
		if(MCTextUtil.isEmptyStr(MCConstant.TWITTER_KEY) || MCTextUtil.isEmptyStr(MCConstant.TWITTER_SECRET)){
			MCToastUtil.show(MCTwitterLoginActivity.this, String.format(getString(MCInflaterUtil.getIdByName(MCTwitterLoginActivity.this, "string", "XG_Public_Loginfail"))));
			this.finish();
			return;
		}

		MCLogUtil.start3rdCall("twitter", "login");
		TwitterAuthConfig authConfig = new TwitterAuthConfig(MCConstant.TWITTER_KEY, MCConstant.TWITTER_SECRET);
        TwitterConfig config = new TwitterConfig.Builder(this).twitterAuthConfig(authConfig).build();
		Twitter.initialize(config);
		mTwitterAuthClient = new TwitterAuthClient();
		try {
			// Cancels any pending authorization before a new one starts. Exceptions from this call
			// are printed and ignored.
			mTwitterAuthClient.cancelAuthorize();

		}catch (Exception e){
			e.printStackTrace();
		}
		mTwitterAuthClient.authorize(this, new Callback<TwitterSession>() {
			public void success(Result<TwitterSession> result) {
				String secret = result.data.getAuthToken().secret;
				String token = result.data.getAuthToken().token;
				String userId = String.valueOf(result.data.getUserId());
				// Kept for updatenickName, which runs after a successful bind.
				userName = result.data.getUserName();

				TwitterAuthToken twitterAuthToken = result.data.getAuthToken();
				MCLogUtil.e("sdk", "Twitter login success~，userID:" + userId);
				if (LoginIntention == 0) {
					// All three server calls pass 2 as their first argument and pass handler, so
					// the reply comes back to handler. On success the activity stays open until
					// that reply arrives.
					MCZeusService.thirdLogin(2, token, userId, secret, handler);
				}else if (LoginIntention == 1) {
					MCZeusService.thirdBind(2, token, userId, secret, handler);
				}else if (LoginIntention == 2) {
					MCZeusService.thirdUnBind(2, token, userId, secret, handler);
				}
			}


			public void failure(TwitterException exception) {
				MCLogUtil.e("sdk", "Twitter login fail~" + exception.toString());
				if (LoginIntention == 0) {
					MCLoginModel.instance().loginFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(exception.getMessage()),0);
				}else if (LoginIntention == 1) {
					MCLoginModel.instance().bindFail(exception.getMessage(), 1);
				}else if (LoginIntention == 2) {
					MCLoginModel.instance().unbindFail(exception.getMessage(), 2);
				}
				// A failed authorization finishes at once, because no server reply will follow.
				finish();
			}
        });
		// Runs as soon as authorize is started, before either callback fires.
		MCLogUtil.end3rdCall("twitter", "login");
	}

	private String userName = "";
	/**
	 * Finishes the activity after every message, including codes that match no case.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MCConstant.GAMEINFO_LOG:
					MCLoginModel.instance().loginInfoLog(msg.obj.toString());
					break;
				case MCConstant.USER_THIRD_PARAMS_FAIL:
					MCLogUtil.i(TAG, "Twitter login fail");
					MCLoginModel.instance().loginFail((JSONObject)msg.obj,0);
					break;
				case MCConstant.USER_THIRD_BIND_SUCCESS:
					MCLogUtil.i(TAG, "Twitter bind success");
					// isBindTwitter is set on a successful bind and cleared on a successful
					// unbind.
					MCConstant.isBindTwitter = true;
					MCLoginModel.instance().bindSuccess(2,"Twitter " + MCResUtil.getString(R.string.XG_bind_succ), 1);
					// Passes this handler, so any reply that updatenickName posts also runs
					// through this switch.
					MCZeusService.updatenickName(userName, this);
					break;
				case MCConstant.USER_THIRD_BIND_FAIL:
					MCLogUtil.i(TAG, "Twitter bind fail");
					MCLoginModel.instance().bindFail("Twitter " + MCResUtil.getString(R.string.XG_bind_fail), 1);
					break;
				case MCConstant.USER_THIRD_BIND_REPEAT:
					MCLogUtil.i(TAG, "Twitter bind repeat");
					MCLoginModel.instance().bindRepeat("Twitter " + MCResUtil.getString(R.string.XG_bind_repeat), 1);
					break;
				case MCConstant.UNBIND_THIRD_ACCOUNT_SUCCESS:
					MCConstant.isBindTwitter = false;
					MCLoginModel.instance().unbindSuccess(2,"Twitter " + MCResUtil.getString(R.string.XG_unbind_succ), 2);
					break;
				case MCConstant.UNBIND_THIRD_ACCOUNT_FAIL:
					MCLoginModel.instance().unbindFail("Twitter " + MCResUtil.getString(R.string.XG_unbind_fail), 2);
					break;

			}
			finish();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding is required for TwitterAuthClient to complete authorize and call success or
		// failure.
		mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
	}

}

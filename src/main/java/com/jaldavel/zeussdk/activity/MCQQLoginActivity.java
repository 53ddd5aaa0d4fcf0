/*
 * Runs a QQ sign-in through the Tencent SDK and turns its result into an SDK login, bind or
 * unbind, chosen by the LoginIntention extra the activity was started with. onCreate records that
 * intention and the activity, creates the Tencent instance in init, then starts login. The static
 * listener receives the token and openid and hands them to loginSuccess. loginSuccess calls the
 * matching MCZeusService request with the static handler, which routes the server reply to
 * MCLoginModel and finishes mContext. All of this state is static, so each new launch overwrites
 * the previous one, and init must run before login or before the static helpers that use mTencent.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.connect.common.Constants;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MCQQLoginActivity extends MCBaseActivity {

    private static final String TAG = MCQQLoginActivity.class.getName();
    private static Handler handler;
    public static Tencent mTencent;
    /**
     * Set in onCreate from the "LoginIntention" extra, defaulting to 0. loginSuccess and
     * loginError branch on it as 0 login, 1 bind, 2 unbind; any other value sends no request in
     * loginSuccess and reports nothing in loginError.
     */
    public static int LoginIntention;
    /**
     * Read only in login's valid-session branch; login sets it to false after each SDK login call.
     */
    private static boolean isServerSideLogin;
    /**
     * The last QQ activity created; loginError and the handler finish it when a flow ends.
     */
    private static Activity mContext;

    public static String mAppid = MCConstant.QQAPPID;
    public static final String APP_AUTHORITIES;
    public static IUiListener listener;

    static {
        // Built from the package name of the SDK's context in a static initializer, so
        // MCApiFactoryControl must already hold a context when this class is first loaded, or
        // class initialization throws.
        APP_AUTHORITIES = MCApiFactoryControl.getInstance().getContext().getPackageName() + ".fileprovider";
    }

    static {
        // Shared by every login call. onComplete expects a JSONObject with access_token and openid
        // and stores both on mTencent before reporting; a missing key reaches loginError through
        // JSONException.
        listener = new IUiListener() {
            public void onComplete(Object object) {
                MCLogUtil.e(MCQQLoginActivity.TAG, "onComplete");
                JSONObject json = (JSONObject)object;

                try {
                    MCLogUtil.e(MCQQLoginActivity.TAG, json.getString("openid"));
                    String loginToken = json.getString("access_token");
                    String loginTokenID = json.getString("openid");
                    // Both values must be non-empty; for example, an empty openid reports "donot
                    // get token and id" instead of calling the server.
                    if (!loginToken.isEmpty() && !loginTokenID.isEmpty()) {
                        MCQQLoginActivity.mTencent.setOpenId(loginTokenID);
                        MCQQLoginActivity.mTencent.setAccessToken(loginToken, null);
                        loginSuccess(loginTokenID, loginToken);
                    } else {
                        loginError("donot get token and id");
                    }
                } catch (JSONException e) {
                    loginError(e.getMessage());
                }

            }

            public void onCancel() {
                MCLogUtil.e("QQLogin","onCancel");
                loginError("QQLogin cancel");
            }

            // Errors and warnings are only logged: nothing is reported to MCLoginModel and
            // mContext is not finished here.
            public void onError(UiError uiError) {
                MCLogUtil.e("QQLogin","onError");
            }

            public void onWarning(int i) {
                MCLogUtil.e("QQLogin","onWarning");
            }
        };
        // Receives the MCZeusService replies for the requests made by loginSuccess and
        // getUserInfoAndUpdateNickName. msg.what picks the MCLoginModel callback, and msg.obj
        // carries the payload for the log and login-fail cases.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MCConstant.GAMEINFO_LOG:
                        MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                        break;
                    case MCConstant.UNBIND_THIRD_ACCOUNT_SUCCESS:
                        // Keeps MCConstant.isBindQQ in step with the server: cleared on unbind
                        // success and set on bind success.
                        MCConstant.isBindQQ = false;
                        MCLoginModel.instance().unbindSuccess(8, "QQ " + MCResUtil.getString(R.string.XG_unbind_succ), 2);
                        break;
                    case MCConstant.UNBIND_THIRD_ACCOUNT_FAIL:
                        MCLoginModel.instance().unbindFail("QQ " + MCResUtil.getString(R.string.XG_unbind_fail), 2);
                        break;
                    case MCConstant.USER_THIRD_PARAMS_FAIL:
                        MCLogUtil.i(TAG, "QQ login fail");
                        MCLoginModel.instance().loginFail((JSONObject) msg.obj, 0);
                        break;
                    case MCConstant.USER_THIRD_BIND_SUCCESS:
                        MCLogUtil.i(TAG, "QQ bind success");
                        MCConstant.isBindQQ = true;
                        MCLoginModel.instance().bindSuccess(8,
                                "QQ " + MCResUtil.getString(R.string.XG_bind_succ), 1);
                        // After a bind succeeds, the QQ profile is fetched so the nickname can be
                        // sent to the server; that reply comes back through this same handler.
                        getUserInfoAndUpdateNickName();
                        break;
                    case MCConstant.USER_THIRD_BIND_FAIL:
                        MCLogUtil.i(TAG, "QQ bind fail");
                        MCLoginModel.instance().bindFail("QQ " + MCResUtil.getString(R.string.XG_bind_fail), 1);
                        break;
                }
                // Runs for every message, including unknown what codes, so each server reply ends
                // the QQ activity; onCreate must have set mContext before any reply arrives.
                mContext.finish();
            }
        };
    }

    /**
     * Creates the Tencent instance for mAppid with the SDK's context and the file provider
     * authority. On failure mTencent stays null and only a toast is shown, and login dereferences
     * mTencent right after this.
     */
    public void init() {
        mTencent = Tencent.createInstance(this.mAppid, MCApiFactoryControl.getInstance().getContext(), this.APP_AUTHORITIES);
        if (mTencent == null) {
            MCToastUtil.show(MCApiFactoryControl.getInstance().getContext(), "QQinit Fail");
        } else {
            Tencent.setIsPermissionGranted(true);
            MCToastUtil.show(MCApiFactoryControl.getInstance().getContext(), "QQinit Success");
        }

    }

    /**
     * LoginIntention and mContext are set before init and login so the listener and handler see
     * this launch's values. finish() follows straight after the SDK login starts, and results
     * reach the static listener and handler rather than this instance.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginIntention = getIntent().getIntExtra("LoginIntention", 0);
        mContext = this;
        init();
        login(null, false);
        finish();
    }

    /**
     * The callback argument is not used; the static listener always gets the result. QR-code login
     * is forced when qrcode is true or QQ is not installed. The logout first normally leaves the
     * session invalid, so a fresh SDK login is started.
     */
    public void login(IUiListener callback, boolean qrcode) {
        Activity context = MCApiFactoryControl.getInstance().getContext();
        MCLogUtil.start3rdCall("QQ", "login");
        mTencent.resetTargetAppInfoCache();
        boolean forceQrLogin = qrcode;
        if (!mTencent.isQQInstalled(context)) {
            forceQrLogin = true;
        }

        mTencent.logout(context);
        if (!mTencent.isSessionValid()) {
            Intent intent = context.getIntent();
            // The QR flag goes on the intent of the SDK's host activity, which is the one login
            // launches from, not on this activity's intent.
            intent.putExtra("KEY_FORCE_QR_LOGIN", forceQrLogin);
            HashMap<String, Object> params = new HashMap();
            // The SDK is asked to restore landscape only for this exact orientation.
            if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                params.put(Constants.KEY_RESTORE_LANDSCAPE, true);
            }
            params.put(Constants.KEY_SCOPE, "all");
            params.put(Constants.KEY_QRCODE, forceQrLogin);
            params.put(Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, true);
            mTencent.login(context, listener, params);
            isServerSideLogin = false;
            MCLogUtil.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        } else {
            // This relogin path is taken only when the session is still valid after logout and
            // isServerSideLogin is set; it returns early and skips end3rdCall.
            if (isServerSideLogin) {
                mTencent.logout(context);
                mTencent.login(context, "all", listener);
                isServerSideLogin = false;
                MCLogUtil.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
                return;
            }

            // Otherwise the still-valid session is logged out again and no login is started.
            mTencent.logout(context);
        }

        MCLogUtil.end3rdCall("QQ", "login");
    }

    /**
     * Asks the Tencent API for the user profile and, on completion, forwards its nickname to
     * MCZeusService with the shared handler. Every failure callback is empty, so a failed fetch
     * sends nothing and does not finish mContext.
     */
    public static void getUserInfoAndUpdateNickName() {
        mTencent.requestAsync("Constants.GRAPH_SIMPLE_USER_INFO", null, "Constants.HTTP_GET", new IRequestListener() {
            public void onComplete(JSONObject jsonObject) {
                try {
                    MCZeusService.updatenickName(jsonObject.getString("nickname"), handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onIOException(IOException e) {

            }

            @Override
            public void onUnknowException(Exception e) {

            }

            @Override
            public void onJSONException(JSONException e) {

            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {

            }

            @Override
            public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {

            }

            @Override
            public void onHttpStatusException(HttpUtils.HttpStatusException e) {

            }

            @Override
            public void onSocketTimeoutException(SocketTimeoutException e) {

            }
        });
    }

    /**
     * Sends the QQ token and openid to the server as a third-party login, bind or unbind,
     * according to LoginIntention. For example, LoginIntention 1 calls thirdBind, and the reply
     * arrives at the handler as a bind success or bind failure message. This method does not
     * finish mContext; the handler does that when the reply comes.
     */
    public static void loginSuccess(String userID, String token) {
        MCLogUtil.e(TAG, "QQ login success~，userID:" + userID);
        switch (LoginIntention) {
            case 0:
                MCZeusService.thirdLogin(8, token, userID, "", handler);
                break;
            case 1:
                MCZeusService.thirdBind(8, token, userID, "", handler);
                break;
            case 2:
                MCZeusService.thirdUnBind(8, token, userID, "", handler);
                break;
        }
    }

    /**
     * Reports the message to the MCLoginModel callback matching LoginIntention, wrapping it in the
     * third-SDK error JSON only for a login, then finishes mContext.
     */
    public static void loginError(String code) {
        MCLogUtil.e(TAG, "QQ signInResult:failed code=" + code);
        switch (LoginIntention) {
            case 0:
                MCLoginModel.instance().loginFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(code),
                        0);
                break;
            case 1:
                MCLoginModel.instance().bindFail(code, 1);
                break;
            case 2:
                MCLoginModel.instance().unbindFail(code, 2);
                break;
        }
        mContext.finish();
    }

}

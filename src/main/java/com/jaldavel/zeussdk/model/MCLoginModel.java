/*
 * Runs account login, registration, deletion and third-party bind or unbind for the SDK, and turns
 * each outcome into a callback to the game. Password and device flows call MCZeusService with one
 * of three Handlers, whose handleMessage switches on msg.what and routes results to loginSuccess,
 * registerSuccess, loginFail or the matching MCCallbackBean callback. Third-party flows instead
 * start a per-platform Activity with a bind, unbind or login intention, and the public success,
 * fail, cancel and repeat methods build the JSON payloads for those outcomes. Shared state lives
 * in statics: LoginType tags failure and cancel payloads, the "ykaccount1" preference decides
 * whether login(false) and devLogin log in or register, and reStartLogin is echoed in the success
 * payload. A register that arrives on mLoginHandle chains into login(false) with the account it
 * has just saved.
 */
package com.jaldavel.zeussdk.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaldavel.zeussdk.activity.MCFacebookLoginActivity;
import com.jaldavel.zeussdk.activity.MCGoogleLoginActivity;
import com.jaldavel.zeussdk.activity.MCLineLoginActivity;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.activity.MCQQLoginActivity;
import com.jaldavel.zeussdk.activity.MCSMSActivity;
import com.jaldavel.zeussdk.activity.MCTransparencyActivity;
import com.jaldavel.zeussdk.activity.MCTwitterLoginActivity;
import com.jaldavel.zeussdk.activity.MCWXLoginActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCUserInfoBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.db.MCDBAdapter;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.result.MCUserResult;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;
import com.jaldavel.zeussdk.utils.MCDeviceUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.view.MCUnBindTipDialog;
import com.jaldavel.zeussdk.view.MCUnBindWarningTipDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MCLoginModel {

    private static final String TAG = "MCLoginModel";

    /**
     * Lazily created by instance() and then reused, so the three Handler fields below exist once
     * for the whole process.
     */
    private static MCLoginModel loginModel;

    /**
     * Written by loginThird and bindThird and reset to 0 by both login variants and devLogin;
     * loginFail, loginCancel and the bind or unbind fail and cancel methods copy it into their
     * payloads.
     */
    public static int LoginType; //0:默认, 1:facebook, 2:twitter, 3:line, 6:google, 8:qq, 9:wx, 10:sms

    ProgressDialog dialog;

    /**
     * BIND and UNBIND are the intention values passed to the platform activities, 1 for bind and 2
     * for unbind; loginThird passes MC_THIRD_METHOD_TYPE_LOGIN instead.
     */
    private int BIND = 1;
    private int UNBIND = 2;

    /**
     * Set by login(true), which reLogin also reaches; smallAccountLoginSuccess reports it as 1 or
     * 0 under "reStartLogin".
     */
    public static boolean reStartLogin = false;


    /**
     * The Handler fields are created in the constructor with the no-argument Handler(), which
     * binds to the calling thread's Looper and throws if that thread has none, so the first call
     * must come from a thread with a Looper.
     */
    public static MCLoginModel instance() {
        if (loginModel == null) {
            loginModel = new MCLoginModel();
        }
        return loginModel;
    }

    /**
     * The account is written before the empty check, so an empty string still overwrites the saved
     * one without starting a login; a null account throws at isEmpty after that write.
     */
    public static void loginByAccount(String account) {
        MCPreSharedUtil.setString("ykaccount1", account);
        if (!account.isEmpty()) {
            ZeusSDK.getInstance().login(MCCallbackBean.getInstance().getLoginCallback());
        }
    }

    //普通登录
    public void login(boolean command) {
        // Clearing the type first keeps a leftover third-party value out of the "third" field when
        // this login fails.
        LoginType = 0;
        // true always registers a new account, even if one is saved, and marks the login as a
        // restart.
        if (command) {
            MCZeusService.register(mLoginHandle);
            reStartLogin = true;

        } else {
            // With a saved account it logs in as that account; with none it registers, and
            // registerSuccess then saves the new account and calls back into login(false).
            String accountId = MCPreSharedUtil.getString("ykaccount1");
            if (!MCTextUtil.isEmptyStr(accountId)) {
                MCZeusService.login(accountId, mLoginHandle);
            } else {
                MCZeusService.register(mLoginHandle);
            }
        }
    }

    /**
     * 设备登录
     *
     * @param bindDev 没有已保存的账号时，是否注册绑定设备的账号
     */
    public void devLogin(boolean bindDev) {
        LoginType = 0;

        // Same saved-account check as login(false); only the no-account branch differs.
        String accountId = MCPreSharedUtil.getString("ykaccount1");
        if (!MCTextUtil.isEmptyStr(accountId)) {
            MCZeusService.login(accountId, mLoginHandle);
        } else {
            // Device-bound registration is used only when asked for and when the device is not
            // flagged as an emulator; otherwise it falls back to a plain register.
            if (bindDev && !MCDeviceUtil.isEmulator) {
                MCZeusService.registerBindDevice(mLoginHandle);
            } else {
                MCZeusService.register(mLoginHandle);
            }

        }
    }


    //账号登录
    public void login(String clientId, String password, int isEmail) {
        // LoginType is not reset here, so a failure reported through loginFail carries whatever
        // type the previous flow left.
        MCZeusService.loginByPass(clientId, password, isEmail, mLoginHandle);
    }

    public void register(String clientId, String password, String inviteCode, int isEmail) {
        // Results go to mRegisterHandle, not mLoginHandle, so a successful password registration
        // is only reported and does not log the user in.
        MCZeusService.registerByPassword(clientId, password, inviteCode, isEmail, mRegisterHandle);
    }

    //第三方登陆
    public void loginThird(Activity context, int thirdType) {
        // The type is stored before the switch, so later fail and cancel payloads name this
        // platform even when the value matches no case.
        LoginType = thirdType;
        switch (thirdType) {
            case MCConstant.LOGIN_THIRD_TYPE_FACEBOOK:
                startFacebook(context, MCConstant.MC_THIRD_METHOD_TYPE_LOGIN);
                break;
            case MCConstant.LOGIN_THIRD_TYPE_TWITTER:
                startTwitter(context, MCConstant.MC_THIRD_METHOD_TYPE_LOGIN);
                break;
            case MCConstant.LOGIN_THIRD_TYPE_LINE:
                startLine(context, MCConstant.MC_THIRD_METHOD_TYPE_LOGIN);
                break;
            case MCConstant.LOGIN_THIRD_TYPE_GOOGLE_ID:
                startGoogle(context, MCConstant.MC_THIRD_METHOD_TYPE_LOGIN);
                break;
            case MCConstant.LOGIN_THIRD_TYPE_QQ:
                startQQ(context, MCConstant.MC_THIRD_METHOD_TYPE_LOGIN);
                break;
            case MCConstant.LOGIN_THIRD_TYPE_WX:
                startWX(context, MCConstant.MC_THIRD_METHOD_TYPE_LOGIN);
                break;
            case MCConstant.LOGIN_THIRD_TYPE_MOBILE:
                startSMS(context, MCConstant.MC_THIRD_METHOD_TYPE_LOGIN);
                break;
            // An unknown type starts no activity and produces no callback.
            default:

                break;
        }
    }

    //获取第三方登陆列表
    public void getBindList() {
        // The list comes back on mLoginHandle as USER_BIND_ACCOUNT_LIST_SUCCESS or FAIL; it is
        // also requested after every LOGIN_SUCCESS.
        MCZeusService.getBindList(mLoginHandle);
    }

    //第三方账号绑定
    public void bindThird(Activity context, int thridType) {
        // Each case passes that platform's MCConstant.isBind flag, so an already bound platform
        // goes to unbind and an unbound one to bind.
        LoginType = thridType;
        switch (thridType) {
            case MCConstant.LOGIN_THIRD_TYPE_FACEBOOK:
                facebookLogin(context, MCConstant.isBindFacebook);
                break;
            case MCConstant.LOGIN_THIRD_TYPE_TWITTER:
                twitterLogin(context, MCConstant.isBindTwitter);
                break;
            case MCConstant.LOGIN_THIRD_TYPE_LINE:
                lineLogin(context, MCConstant.isBindLine);
                break;

            case MCConstant.LOGIN_THIRD_TYPE_GOOGLE_ID:
                googleLogin(context, MCConstant.isBindGoogle);
                break;
            case MCConstant.LOGIN_THIRD_TYPE_QQ:
                qqLogin(context, MCConstant.isBindQQ);
                break;
            case MCConstant.LOGIN_THIRD_TYPE_WX:
                wxLogin(context, MCConstant.isBindWX);
                break;
            case MCConstant.LOGIN_THIRD_TYPE_MOBILE:
                smsLogin(context, MCConstant.isBindMobile);
                break;
            default:

                break;
        }
    }


    //facebook
    private void facebookLogin(final Activity context, boolean isBindFacebook) {
        // Bound means unbind: with BindCount equal to 1 the warning dialog is used, otherwise the
        // plain tip dialog, and when SDK_SHOW_DIALOG is false the unbind activity starts at once
        // without confirmation. From a dialog, the activity starts only in the OK click listener.
        if (isBindFacebook) {

            if (MCConstant.BindCount == 1) {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindWarningTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startFacebook(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startFacebook(context, UNBIND);
                }

            } else {

                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startFacebook(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startFacebook(context, UNBIND);
                }
            }

        } else {
            // Not yet bound, so the bind flow starts with no dialog.
            startFacebook(context, BIND);
        }
    }

    private void startFacebook(Activity context, int type) {
        Intent intent = new Intent(context, MCFacebookLoginActivity.class);
        // The activity reads the intention from "LoginIntention": BIND, UNBIND or the login method
        // type from loginThird.
        intent.putExtra("LoginIntention", type);
        context.startActivity(intent);
    }

    //twitter
    private void twitterLogin(final Activity context, boolean isBindTwitter) {

        // Same decision tree as facebookLogin, ending in startTwitter.
        if (isBindTwitter) {

            if (MCConstant.BindCount == 1) {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindWarningTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startTwitter(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startTwitter(context, UNBIND);
                }

            } else {

                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startTwitter(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startTwitter(context, UNBIND);
                }
            }

        } else {
            startTwitter(context, BIND);
        }

    }

    private void startTwitter(Activity context, int type) {
        Intent intent = new Intent(context, MCTwitterLoginActivity.class);
        intent.putExtra("LoginIntention", type);
        context.startActivity(intent);
    }

    //line
    private void lineLogin(final Activity context, boolean isLineBind) {

        // Same decision tree as facebookLogin, ending in startLine.
        if (isLineBind) {

            if (MCConstant.BindCount == 1) {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindWarningTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startLine(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startLine(context, UNBIND);
                }

            } else {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startLine(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startLine(context, UNBIND);
                }
            }


        } else {
            startLine(context, BIND);
        }
    }

    private void startLine(Activity context, int type) {
        Intent intent = new Intent(context, MCLineLoginActivity.class);
        intent.putExtra("LoginIntention", type);
        context.startActivity(intent);
    }

    // google
    private void googleLogin(final Activity context, boolean isGoogleBind) {

        // Same decision tree as facebookLogin, ending in startGoogle.
        if (isGoogleBind) {
            if (MCConstant.BindCount == 1) {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindWarningTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startGoogle(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startGoogle(context, UNBIND);
                }

            } else {

                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startGoogle(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startGoogle(context, UNBIND);
                }
            }


        } else {
            startGoogle(context, BIND);
        }
    }

    private void startGoogle(Activity context, int type) {
        Intent intent = new Intent(context, MCGoogleLoginActivity.class);
        intent.putExtra("LoginIntention", type);
        context.startActivity(intent);
    }

    /**
     * Same intent shape as startFacebook, aimed at the QQ login activity.
     */
    private void startQQ(Activity context, int type) {
        Intent intent = new Intent(context, MCQQLoginActivity.class);
        intent.putExtra("LoginIntention", type);
        context.startActivity(intent);
    }

    //qq
    private void qqLogin(final Activity context, boolean isQQBind) {
        // Same decision tree as facebookLogin, ending in startQQ.
        if (isQQBind) {
            if (MCConstant.BindCount == 1) {

                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindWarningTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startQQ(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startQQ(context, UNBIND);
                }

            } else {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startQQ(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startQQ(context, UNBIND);
                }
            }

        } else {
            startQQ(context, BIND);
        }
    }

    //wx
    private void startWX(Activity context, int type) {
        // Same intent shape as startFacebook, aimed at the WX login activity.
        Intent intent = new Intent(context, MCWXLoginActivity.class);
        intent.putExtra("LoginIntention", type);
        context.startActivity(intent);
    }

    private void wxLogin(final Activity context, boolean isWxBind) {
        // Same decision tree as facebookLogin, ending in startWX.
        if (isWxBind) {
            if (MCConstant.BindCount == 1) {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindWarningTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startWX(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startWX(context, UNBIND);
                }

            } else {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startWX(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startWX(context, UNBIND);
                }
            }


        } else {
            startWX(context, BIND);
        }
    }

    //sms

    private void startSMS(Activity context, int type) {
        Intent intent = new Intent(context, MCSMSActivity.class);
        // Unlike the other platforms, the SMS activity gets its intention under the key "type",
        // not "LoginIntention".
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void smsLogin(final Activity context, boolean isMobileBind) {
        // Same decision tree as facebookLogin, ending in startSMS.
        if (isMobileBind) {
            if (MCConstant.BindCount == 1) {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindWarningTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startSMS(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startSMS(context, UNBIND);
                }

            } else {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindTipDialog.Builder().setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startSMS(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());

                } else {
                    startSMS(context, UNBIND);
                }
            }

        } else {
            startSMS(context, BIND);
        }
    }

    /**
     * Receives results for device and password login, plain registration, bind list lookup and
     * account deletion; messages run on the Looper of the thread that first called instance().
     */
    private Handler mLoginHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is cast to JSONObject here and in the fail cases, so a different object
                // type throws ClassCastException inside the handler.
                case MCConstant.LOGIN_SUCCESS:
                    MCLogUtil.i(TAG, "mLoginHandle.LOGIN_SUCCESS");
                    loginSuccess((JSONObject) msg.obj, 0);
                    // Requested after loginSuccess returns, so the bind list is fetched only once
                    // the account has been saved and the login callback has fired.
                    getBindList();
                    break;
                case MCConstant.REGISTER_SUCCESS:
                    MCLogUtil.i(TAG, "mLoginHandle.REGISTER_SUCCESS");
                    // registerSuccess saves the account and calls login(false), so this register
                    // turns into a login whose result comes back as LOGIN_SUCCESS.
                    registerSuccess((JSONObject) msg.obj);
                    break;
                // Both login and register failures go to loginFail with status 0, so a failed
                // register is reported through the login callback.
                case MCConstant.LOGIN_FAIL:
                    MCLogUtil.e(TAG, "third party login fail!" + msg.obj);
                    loginFail((JSONObject) msg.obj, 0);
                    break;
                case MCConstant.REGISTER_FAIL:
                    MCLogUtil.e(TAG, "third party register fail！" + msg.obj);
                    loginFail((JSONObject) msg.obj, 0);
                    break;
                // Only dismisses the dialog and logs; no callback reaches the game for this case.
                case MCConstant.USER_GET_PARAMS_FAIL:
                    dissmissDialog();
                    MCLogUtil.e(TAG, "third party login param exception！" + msg.obj);
                    break;
                case MCConstant.GAMEINFO_LOG: // login info log
                    loginInfoLog(msg.obj.toString());
                    break;
                case MCConstant.USER_BIND_ACCOUNT_LIST_SUCCESS:
                    MCLogUtil.i(TAG, "lookup user's bind third party accout success");
                    MCCallbackBean.success(MCCallbackBean.getInstance().getBindListCallback(), MCConstant.UNITY_CALLBACK_USER_BIND_ACCOUNT_LIST_SUCCESS_CODE, msg.obj.toString());
                    break;
                case MCConstant.USER_BIND_ACCOUNT_LIST_FAIL:
                    MCLogUtil.e(TAG, "lookup user's bind third party accout fail：" + msg.obj.toString());
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getBindListCallback(), MCConstant.UNITY_CALLBACK_USER_BIND_ACCOUNT_LIST_FAIL_CODE, msg.obj.toString());
                    break;
                // Success and failure share one callback code and are told apart only by
                // MCCallbackBean.success versus fail.
                case MCConstant.DELETE_ACCOUNT_SUCCESS:
                    MCLogUtil.v(TAG, "delete accout success：" + msg.obj.toString());
                    MCCallbackBean.success(MCCallbackBean.getInstance().getDeletaAccountCallback(), MCConstant.UNITY_CALLBACK_DELETEACCOUNT_CODE, msg.obj.toString());
                    break;
                case MCConstant.DELETE_ACCOUNT_FAIL:
                    MCLogUtil.e(TAG, "delete accout fail：" + msg.obj);
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getDeletaAccountCallback(), MCConstant.UNITY_CALLBACK_DELETEACCOUNT_CODE, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The registered Java callback takes precedence; with none set, the same result is formatted
     * as JSON for Unity under UNITY_CALLBACK_REGISTERBYPASSWORD_CODE.
     */
    private Handler mRegisterHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MCConstant.REGISTER_SUCCESS:
                    // Result code 1 with "Success" here and 0 with "Fail" below, with the server
                    // payload passed on unchanged as a string.
                    if (MCCallbackBean.getInstance().getRegisterCallback() != null) {
                        MCCallbackBean.getInstance().getRegisterCallback().onResult(1, "Success", msg.obj.toString());
                    } else {
                        MCApiFactoryControl.getInstance().sendUnityCallbackResult(
                                MCTextUtil.getFormatJsonStrToUnity(MCConstant.UNITY_CALLBACK_REGISTERBYPASSWORD_CODE, 1, "Success", msg.obj.toString()));
                    }
                    break;
                case MCConstant.REGISTER_FAIL:
                    if (MCCallbackBean.getInstance().getRegisterCallback() != null) {
                        MCCallbackBean.getInstance().getRegisterCallback().onResult(0, "Fail", msg.obj.toString());
                    } else {
                        MCApiFactoryControl.getInstance().sendUnityCallbackResult(
                                MCTextUtil.getFormatJsonStrToUnity(MCConstant.UNITY_CALLBACK_REGISTERBYPASSWORD_CODE, 0, "Fail", msg.obj.toString()));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Results of thirdLoginType are only logged; neither case forwards anything to a callback.
     */
    private Handler logintypeHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MCConstant.THIRD_LOGIN_TYPE_SUCCESS:
                    MCLogUtil.w(TAG, "THIRD_LOGIN_TYPE_SUCCESS:" + msg.obj);
                    break;
                case MCConstant.THIRD_LOGIN_TYPE_FAIL:
                    MCLogUtil.w(TAG, "THIRD_LOGIN_TYPE_FAIL:" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    public void loginInfoLog(String msg) {
        MCUserResult result = new MCUserResult();
        result.setmErrCode(2);
        result.setMsg(msg);
        // Passes a null callback with the log-info code, so delivery depends on how MCCallbackBean
        // handles a missing callback.
        MCCallbackBean.success(null, MCConstant.UNITY_CALLBACK_LOG_INFO_CODE, msg);
        MCLogUtil.cbLog("loginInfoLog", 1, "Success", msg);
    }

    /**
     * Expects json.result to hold "account" and "id"; the steps persist the account first, then
     * set session state and analytics, and fire the callback last through
     * smallAccountLoginSuccess.
     */
    public void loginSuccess(JSONObject json, int status) {
        MCApiFactoryControl.getInstance().getContext();
        try {
            // A missing "result", "account" or "id" throws JSONException, which is rethrown as
            // RuntimeException below, so nothing is saved and no callback fires.
            JSONObject resultJson = json.getJSONObject("result");
            String accountId = resultJson.getString("account");
            String userId = resultJson.getString("id");


            MCLogUtil.e(TAG, "loginSuccess|accountId:" + accountId);
            //将accountId记录在SP中
            MCPreSharedUtil.setString("ykaccount1", accountId);
            // The account also heads the saved accounts that the login dialog offers.
            MCUserInfoBean userInfo = new MCUserInfoBean();
            userInfo.account = accountId;
            MCPreSharedUtil.saveUserInfoList(userInfo);
            // The database is opened for this single write and closed right after.
            MCDBAdapter db = new MCDBAdapter(MCApiFactoryControl.getInstance().getContext());
            db.open();
            db.saveAccount(accountId);
            db.close();

            // The personal center model gets both the account and the server id; currentUserId
            // below receives the account, not the id.
            MCPersonalCenterModel.getInstance().channelAndGame.setAccount(accountId);
            MCPersonalCenterModel.getInstance().channelAndGame.setUserId(userId);
            MCConstant.currentUserId = accountId;

            // Both login flags are set before the callback, so code run from the game's success
            // callback sees the user as logged in.
            MCFlagControl.isLogin = true;
            MCConstant.isLogin = true;

            MCZeusLogger.getInstance().login(userId);

            // Adds "reStartLogin" and "status" to the same json object and reports it to the game.
            smallAccountLoginSuccess(json, status);

        } catch (JSONException e) {
            // Parsing errors are not reported through loginFail here, unlike registerSuccess, and
            // surface as an unchecked exception on the handler thread.
            throw new RuntimeException(e);
        }
    }

    public void bindSuccess(int thirdLoginType, String msg, int status) {
        try {
            // Payload {"type", "status", "msg"}, where the type is the parameter and not
            // LoginType.
            JSONObject json = new JSONObject();
            json.put("type", thirdLoginType);
            json.put("status", status);
            json.put("msg", msg);
            MCLogUtil.cbLog("bind", 1, "Success", json.toString());
            MCCallbackBean.success(MCCallbackBean.getInstance().getBindAccountCallback(), MCConstant.UNITY_CALLBACK_BIND_THIRD_SUCCESS_CODE, MCStringUtil.convertToJsonData(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void unbindSuccess(int thirdLoginType, String msg, int status) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", thirdLoginType);
            json.put("status", status);
            json.put("msg", msg);
            MCLogUtil.cbLog("unbind", 1, "Success", json.toString());
            MCCallbackBean.success(MCCallbackBean.getInstance().getBindAccountCallback(), MCConstant.UNITY_CALLBACK_UNBIND_THIRD_SUCCESS_CODE, MCStringUtil.convertToJsonData(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void loginFail(JSONObject jsonObject, int status) {
        try {
            // Writes "status" and "third" into the caller's object, so the caller's JSON is
            // changed; a null object throws NullPointerException. Example: LoginType 1 and status
            // 0 add "status":0 and "third":1.
            jsonObject.put("status", status);
            jsonObject.put("third", LoginType);
            // The LOGIN event built from the same payload is handed to the fail callback along
            // with it.
            SDKEvent sdkEvent = new SDKEvent(EventCode.LOGIN, jsonObject);
            MCLogUtil.cbLog("login", 0, "Fail", jsonObject.toString());
            MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(),
                    MCConstant.UNITY_CALLBACK_LOGIN_FAIL_CODE, MCStringUtil.convertToJsonData(jsonObject), sdkEvent);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void bindFail(String msg, int status) {
        try {
            JSONObject json = new JSONObject();
            // "type" is the bind target that bindThird stored in LoginType, while bindSuccess and
            // unbindSuccess take the type as a parameter.
            json.put("type", LoginType);
            json.put("status", status);
            json.put("msg", msg);
            MCLogUtil.cbLog("bind", 0, "Fail", json.toString());
            MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), 10019, MCStringUtil.convertToJsonData(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Like bindFail, but with the unbind fail code and the "unbind" log tag.
     */
    public void unbindFail(String msg, int status) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", LoginType);
            json.put("status", status);
            json.put("msg", msg);
            MCLogUtil.cbLog("unbind", 0, "Fail", json.toString());
            MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), MCConstant.UNITY_CALLBACK_UNBIND_THIRD_FAIL_CODE, MCStringUtil.convertToJsonData(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the "third" key like loginFail, not "type" as the bind methods do.
     */
    public void loginCancel(String msg, int status) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("msg", msg);
            json.put("third", LoginType);
            MCLogUtil.cbLog("login", 2, "Cancel", json.toString());
            MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), MCConstant.UNITY_CALLBACK_LOGIN_CANCEL_CODE, MCStringUtil.convertToJsonData(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A cancelled bind is sent through MCCallbackBean.cancel but carries the bind fail code.
     */
    public void bindCancel(String msg, int status) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", LoginType);
            json.put("status", status);
            json.put("msg", msg);
            MCLogUtil.cbLog("bind", 2, "Cancel", json.toString());
            MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), MCConstant.UNITY_CALLBACK_BIND_THIRD_FAIL_CODE, MCStringUtil.convertToJsonData(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void unbindCancel(String msg, int status) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", LoginType);
            json.put("status", status);
            json.put("msg", msg);
            MCLogUtil.cbLog("unbind", 2, "Cancel", json.toString());
            // Shares the unbind fail code with unbindFail; only the cancel call distinguishes it.
            MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), MCConstant.UNITY_CALLBACK_UNBIND_THIRD_FAIL_CODE, MCStringUtil.convertToJsonData(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void bindRepeat(String msg, int status) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", LoginType);
            json.put("status", status);
            json.put("msg", msg);
            // The log result is 2 and its label is the message text itself, not a fixed word.
            MCLogUtil.cbLog("bind-repeat", 2, msg, json.toString());
            // Reports as a failure with 10020, the code bindCancel uses too.
            MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), MCConstant.UNITY_CALLBACK_BIND_THIRD_FAIL_CODE, MCStringUtil.convertToJsonData(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called for a register arriving on mLoginHandle; it only saves the new account and hands off
     * to login(false), which logs in with it.
     */
    public void registerSuccess(JSONObject json) {
        MCApiFactoryControl.getInstance().getContext();
        try {
            JSONObject resultJson = json.getJSONObject("result");
            String accountId = resultJson.getString("account");
            // The value is discarded; reading it only requires "id" to be present, and a missing
            // one goes to the catch below.
            resultJson.getString("id");

            MCLogUtil.e(TAG, "loginSuccess|accountId:" + accountId);
            //将accountId记录在SP中
            MCPreSharedUtil.setString("ykaccount1", accountId);
            // login(false) finds the account just saved and calls MCZeusService.login, so the game
            // gets a login result instead of a register result.
            login(false);

        } catch (JSONException e) {
            // Parse errors become a DATA_PARSE_ERROR payload and go through loginFail, so the
            // login callback hears of a broken registration response.
            loginFail(Common.DATA_PARSE_ERROR.jsonWithMsg(e.getMessage()), 0);
        }
    }

    /**
     * Closes any open SDK screens first, then reports success, then stores the real-name state and
     * requests the push token.
     */
    public void smallAccountLoginSuccess(JSONObject json, int status) {
        if (MCTransparencyActivity.instance != null) {
            MCTransparencyActivity.instance.closeActivity();
        }
        if (MCPersonalInfoActivity.instance != null) {
            MCPersonalInfoActivity.instance.finish();
        }
        MCPersonalCenterModel.getInstance().closeLoginActivity();
        // Example: after reLogin, reStartLogin is true and the payload gets "reStartLogin":1;
        // after login(false) in a session where login(true) never ran, it gets 0.
        int reSatrtLogin = reStartLogin ? 1 : 0;
        try {
            json.put("reStartLogin", reSatrtLogin);
            json.put("status", status);
            MCLogUtil.cbLog("login", 1, "Success", json.toString());
            // The callback fires before "realname" is written, so preference reads made inside the
            // callback still see the previous session's value.
            MCCallbackBean.success(MCCallbackBean.getInstance().getLoginCallback(), MCConstant.UNITY_CALLBACK_LOGIN_SUCCESS_CODE, MCStringUtil.convertToJsonData(json));
            JSONObject resultJson = (JSONObject) json.get("result");
            // Missing keys default to false; a present but non-boolean value throws JSONException
            // and skips the steps below.
            boolean isAdult = resultJson.has("adult") ? resultJson.getBoolean("adult") : false;
            boolean isRealName = resultJson.has("is_real_name_authentication") ? resultJson.getBoolean("is_real_name_authentication") : false;
            MCApiFactoryControl.getInstance().getContext();
            // Example: authenticated true and adult false stores "Child"; authenticated false
            // stores an empty string whatever "adult" says.
            if (isRealName) {
                if (isAdult) {
                    MCPreSharedUtil.setString("realname", "Adult");
                } else {
                    MCPreSharedUtil.setString("realname", "Child");
                }
            } else {
                MCPreSharedUtil.setString("realname", "");
            }
            MCApiFactoryControl.getInstance().getPushToken();
        } catch (JSONException e) {
            // Errors after the callback are only printed, so the game already holds its success
            // result even when the real-name and push token steps are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Guards the null case; it is used only by the USER_GET_PARAMS_FAIL branch.
     */
    private void dissmissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void thirdLoginType() {
        // Uses logintypeHandle, so the outcome is only written to the log.
        MCZeusService.thirdType(logintypeHandle);
    }

    public void deleteAccount() {
        // The outcome arrives on mLoginHandle as DELETE_ACCOUNT_SUCCESS or DELETE_ACCOUNT_FAIL and
        // goes to the delete account callback.
        MCZeusService.deleteAccount(mLoginHandle);
    }

    public void reLogin() {
        // Resets the session flags before the request, so the SDK counts as logged out until
        // loginSuccess sets isLogin again.
        MCFlagControl.flag = true;
        MCFlagControl.isLogin = false;
        MCFlagControl.isStart = false;
        MCFlagControl.isJump = false;
        MCFlagControl.isJump2 = false;
        MCFlagControl.isJumpFromBaseToBase = false;
        // login(true) registers a new account even if one is saved and sets reStartLogin;
        // registerSuccess then overwrites "ykaccount1" with the new account and logs in with it.
        login(true);
        // Sent right after the register request without waiting for its result; its response is
        // only logged.
        thirdLoginType();
    }
}

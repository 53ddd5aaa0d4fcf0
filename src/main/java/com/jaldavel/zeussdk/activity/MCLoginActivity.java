/*
 * Drives the SDK's account login dialog for a host Activity, although the class is not an Activity
 * itself. showLoginDialog prefills the dialog with the first saved account, wires its callbacks,
 * shows it and then asks the server for the enabled third-party login types; a successful reply
 * sets the dialog's buttons from the MCConstant flags. An account entered on the dialog goes to
 * MCZeusService.login with myHandler, whose replies reach MCLoginModel, while the guest, cancel,
 * back-key and third-party actions go to MCLoginModel or MCApiFactoryControl.loginThird.
 * dismisDialog closes both dialogs.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCUserInfoBean;
import com.jaldavel.zeussdk.callback.MCPlatformLoginCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.view.MCPlatformLoginDialog;

import java.util.LinkedList;

import org.json.JSONObject;

public class MCLoginActivity {
    private static final String TAG = "MCLoginActivity";

    /**
     * Host Activity used to build both dialogs and to reach its fragment manager; set only by the
     * constructor.
     */
    private Activity context;

    /**
     * A new progress dialog is created on each third-party click, and only the latest one is held
     * for dismisDialog.
     */
    private ProgressDialog dialog;

    /**
     * Login replies of the account entered on the dialog: 1 succeeds as any login does, 2 and 259
     * fail; msg.obj must be a JSONObject.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MCConstant.LOGIN_SUCCESS:
                    MCLoginModel.instance().loginSuccess((JSONObject) msg.obj, 0);
                    MCLoginModel.instance().getBindList();
                    break;
                case MCConstant.LOGIN_FAIL:
                case MCConstant.USER_THIRD_PARAMS_FAIL:
                    JSONObject error_msg = (JSONObject) msg.obj;
                    MCLoginModel.instance().loginFail(error_msg, 0);
                    break;

                default:
                    break;
            }


        }

    };

    /**
     * Receives the reply of MCZeusService.thirdType; on success the text of msg.obj is handed to
     * splitThirdLoginType, and a failure is only logged.
     */
    private Handler logintypeHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MCConstant.THIRD_LOGIN_TYPE_SUCCESS:
                    splitThirdLoginType(msg.obj.toString());
                    break;
                case MCConstant.THIRD_LOGIN_TYPE_FAIL:
                    MCLogUtil.w("MCLoginActivity", msg.obj + "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Null until showLoginDialog runs; splitThirdLoginType and dismisDialog skip it while it is
     * null.
     */
    private MCPlatformLoginDialog loginDialog;

    public MCLoginActivity(Activity context) {
        this.context = context;
    }

    private View.OnClickListener loginCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            exitThisActivity();
        }
    };
    /**
     * Guest path calls MCLoginModel.login(false), where reStartLogin calls login(true).
     */
    private View.OnClickListener visitorsLogin = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MCLoginModel.instance().login(false);
        }
    };

    public void showLoginDialog() {
        LinkedList<MCUserInfoBean> userInfos = MCPreSharedUtil.getUserInfoList();
        String userName = "";
        // A null or empty saved list leaves the account field blank; otherwise the first stored
        // entry is used.
        if (userInfos != null && userInfos.size() != 0) {
            userName = userInfos.getFirst().getAccount();
        }
        MCLoginModel.reStartLogin = true;
        MCPlatformLoginDialog.Builder builder = new MCPlatformLoginDialog.Builder()
                .setAccount(userName)
                .setLoginCallback(mLoginCallback)
                .setThirdLoginClick(thirdLoginClick)
                .setQuickRegisterClick(visitorsLogin)
                .setDialogKeyListener(backKeyListener)
                .setLoginCancelClick(loginCancel);
        loginDialog = builder.show(context, context.getFragmentManager());

        // Requested after loginDialog is assigned, so the reply finds the dialog and can set its
        // buttons.
        thirdLoginType();
    }

    /**
     * Does not show the dialog itself; the type reply only changes a dialog left by an earlier
     * showLoginDialog.
     */
    public void reStartLogin() {
        MCLoginModel.instance().login(true);
        thirdLoginType();
    }


    //Request the enabled third login types from the server
    private void thirdLoginType() {
        MCZeusService.thirdType(logintypeHandle);
    }

    //Show the third login buttons enabled in MCConstant
    private void splitThirdLoginType(String loginTypeStr) {
        if (loginDialog != null) {
            // The four flags map in order to the Facebook, Twitter, Line and Google buttons.
            loginDialog.setThirdLoginButtonShow(MCConstant.haveFacebook, MCConstant.haveTwitter,
                    MCConstant.haveLine, MCConstant.haveGoogle);
        }
    }

    private void exitThisActivity() {
        // The cancel is reported to MCLoginModel before the transparency activity, if still alive,
        // is closed.
        MCLoginModel.instance().loginCancel("backKey click close activity", 0);
        if (null != MCTransparencyActivity.instance) {
            MCTransparencyActivity.instance.closeActivity();
        }
    }

    View.OnClickListener thirdLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A second tap in quick succession is dropped, so one tap starts one login.
            if (MCNetUtil.isFastDoubleClick()) {
                return;
            }

            // The tag must be a non-null String; "facebook", "twitter", "line" and "google" map to
            // loginThird types 1, 2, 3 and 6, and any other tag shows the progress dialog but
            // starts nothing.
            String tag = (String) view.getTag();

            dialog = new ProgressDialog(context);

            dialog.setMessage(String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_Loading"))));
            dialog.show();

            if (tag.equals("facebook")) {
                // Each branch first reports a cancel for the dialog login and closes the host,
                // then starts the third-party login with the SDK's stored context and login
                // callback.
                exitThisActivity();
                // The personal centre is open only when the dialog came from its switch-account row.
                if (MCPersonalInfoActivity.instance != null) {
                    MCPersonalInfoActivity.instance.finish();
                }
                MCApiFactoryControl.getInstance().loginThird(MCApiFactoryControl.getInstance().getContext(), 1, MCCallbackBean.getInstance().getLoginCallback());

            } else if (tag.equals("twitter")) {
                exitThisActivity();
                if (MCPersonalInfoActivity.instance != null) {
                    MCPersonalInfoActivity.instance.finish();
                }
                MCApiFactoryControl.getInstance().loginThird(MCApiFactoryControl.getInstance().getContext(), 2, MCCallbackBean.getInstance().getLoginCallback());

            } else if (tag.equals("line")) {
                exitThisActivity();
                if (MCPersonalInfoActivity.instance != null) {
                    MCPersonalInfoActivity.instance.finish();
                }
                MCApiFactoryControl.getInstance().loginThird(MCApiFactoryControl.getInstance().getContext(), 3, MCCallbackBean.getInstance().getLoginCallback());

            } else if (tag.equals("google")) {
                exitThisActivity();
                if (MCPersonalInfoActivity.instance != null) {
                    MCPersonalInfoActivity.instance.finish();
                }
                MCApiFactoryControl.getInstance().loginThird(MCApiFactoryControl.getInstance().getContext(), 6, MCCallbackBean.getInstance().getLoginCallback());
            }
        }
    };


    MCPlatformLoginCallback mLoginCallback = new MCPlatformLoginCallback() {
        @Override
        public void onPlatformLoginResult(String string) {
            startUserLogin(string);
        }
    };

    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The back key is consumed so the dialog does no further handling of it, while other
            // keys return false and keep their normal behaviour.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 处理返回逻辑
                exitThisActivity();
                return true;
            } else {
                return false;
            }
        }
    };

    private void startUserLogin(final String string_name) {
        MCLogUtil.w(TAG, "string_name = " + string_name);
        // The account string from the dialog is sent as it is, and the reply goes to myHandler.
        MCZeusService.login(string_name, myHandler);
    }


    public void dismisDialog() {
        // Exceptions are logged rather than thrown to the caller; if the progress dialog's dismiss
        // throws, the login dialog is left open.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }

            if (loginDialog != null) {
                loginDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MCLogUtil.e(TAG, "dismisDialog error:" + e.toString());
        }
    }
}

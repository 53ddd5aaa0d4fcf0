/*
 * Lets the signed-in user bind or unbind Facebook, Twitter, Line and Google accounts. onCreate
 * registers a bind-result callback on the shared MCCallbackBean, shows only the platforms enabled
 * in MCConstant and asks MCZeusService for the bind list. The reply reaches the handler, which
 * relabels each row from the MCConstant bound flags. A row tap starts that platform's login
 * activity with a bind or unbind intention, after a confirmation dialog for unbinding. The result
 * comes back through the registered callback, which shows a message or a toast and reloads the
 * list. onPause and onResume reload the list again whenever the screen is shown after being
 * paused.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.view.MCUnBindTipDialog;
import com.jaldavel.zeussdk.view.MCUnBindWarningTipDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MCBindThirdAccountActivity extends MCBaseActivity {
    private final String TAG = "MCBindThirdAccountActivity";

    private Activity context;
    private LinearLayout llFacebook, llTwitter, llLine, llGoogle;
    private TextView tvFacebook, tvTwitter, tvLine, tvGoogle;
    private TextView tvHint;

    /**
     * Bound state per platform, copied from MCConstant in splitThirdLoginType and passed by the
     * click listener as the unbind flag. Each stays false until the first list reply arrives, so a
     * tap made before then takes the bind path.
     */
    private boolean haveFC, haveTW, haveLN, haveGI;

    private ProgressDialog dialog;

    /**
     * Set by the first onPause, so the first onResume after onCreate does not fetch a second time
     * while the onCreate request is still pending.
     */
    private boolean canRefresh;

    /**
     * These values travel as the "LoginIntention" extra; the unbind branches always send UNBIND,
     * and plain taps on unbound rows send BIND.
     */
    private int BIND = 1;
    private int UNBIND = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners and dialogs below can reach the activity without
        // qualifying this.
        context = this;
        setContentView(getLayout("mc_bind_third_account"));
        // Registered before any request starts, so a bind result that arrives while this screen is
        // open reaches bindResulterListener; onDestroy removes it again.
        MCCallbackBean.getInstance().setBindAccountCallback(bindResulterListener);
        initView();
        initData();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(getId("tv_mch_header_title"));
        tvTitle.setText(MCInflaterUtil.getIdByName(this, "string", "XG_PersonalCenter_Bind"));
        ImageView back_bt = (ImageView) findViewById(getId("iv_mch_header_back"));
        back_bt.setVisibility(View.VISIBLE);
        back_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvHint = (TextView) findViewById(getId("mch_bind_tv_hint"));

        llFacebook = (LinearLayout) findViewById(getId("mch_bind_btn_facebook"));
        llTwitter = (LinearLayout) findViewById(getId("mch_bind_btn_twitter"));
        llLine = (LinearLayout) findViewById(getId("mch_bind_btn_line"));
        llGoogle = (LinearLayout) findViewById(getId("mch_bind_btn_google"));

        tvFacebook = (TextView) findViewById(getId("mch_bind_tv_facebook"));
        tvTwitter = (TextView) findViewById(getId("mch_bind_tv_twitter"));
        tvLine = (TextView) findViewById(getId("mch_bind_tv_line"));
        tvGoogle = (TextView) findViewById(getId("mch_bind_tv_google"));

        // Every row starts hidden, so a platform is shown only when its MCConstant flag is set in
        // the check below.
        llFacebook.setVisibility(View.GONE);
        llTwitter.setVisibility(View.GONE);
        llLine.setVisibility(View.GONE);
        llGoogle.setVisibility(View.GONE);

        llFacebook.setOnClickListener(listener);
        llTwitter.setOnClickListener(listener);
        llLine.setOnClickListener(listener);
        llGoogle.setOnClickListener(listener);

        // If at least one platform is enabled, the hint explains binding and each row's visibility
        // follows its own flag; with none enabled, all rows stay hidden and only the no-type hint
        // is shown.
        if (MCConstant.haveFacebook || MCConstant.haveTwitter || MCConstant.haveLine || MCConstant.haveGoogle) {
            tvHint.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_Hint_4"));
            llFacebook.setVisibility(MCConstant.haveFacebook ? View.VISIBLE : View.GONE);
            llTwitter.setVisibility(MCConstant.haveTwitter ? View.VISIBLE : View.GONE);
            llLine.setVisibility(MCConstant.haveLine ? View.VISIBLE : View.GONE);
            llGoogle.setVisibility(MCConstant.haveGoogle ? View.VISIBLE : View.GONE);
        } else {
            tvHint.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_Notype"));
        }
    }

    private void initData() {
        // The loading dialog opened here is closed by the handler when the reply arrives, and also
        // by onPause if the screen leaves first.
        showDialog();
        MCZeusService.getBindList(handler);
    }

    /**
     * Created during activity construction, so with the no-argument constructor its messages run
     * on the main thread and may touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The dialog is dismissed before the switch, so a reply with any what code, even one
            // not listed, closes it.
            disDialog();
            // 121 carries the bind list result, 128 is only logged
            switch (message.what) {
                case MCConstant.USER_BIND_ACCOUNT_LIST_SUCCESS:
                    splitThirdLoginType(message.obj.toString());
                    break;
                case MCConstant.USER_BIND_ACCOUNT_LIST_FAIL:
                    MCLogUtil.i(TAG, message.obj.toString());
                    break;
            }
        }
    };

    /**
     * Copies the four MCConstant bound flags into the have* fields and sets each row label from
     * them. A bound row reads as unbind in grey #999999; an unbound row reads as bind in darker
     * #555555.
     */
    private void splitThirdLoginType(String msg) {

        haveFC = MCConstant.isBindFacebook;
        haveTW = MCConstant.isBindTwitter;
        haveLN = MCConstant.isBindLine;
        haveGI = MCConstant.isBindGoogle;

        // Example: if MCConstant.isBindFacebook is true, haveFC becomes true, the Facebook row
        // shows the unbind text in grey, and a later tap calls facebookLogin(true).
        if (haveFC) {
            tvFacebook.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_UnBind"));
            tvFacebook.setTextColor(Color.parseColor("#999999"));
        } else {
            tvFacebook.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_Bind"));
            tvFacebook.setTextColor(Color.parseColor("#555555"));
        }

        if (haveTW) {
            tvTwitter.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_UnBind"));
            tvTwitter.setTextColor(Color.parseColor("#999999"));
        } else {
            tvTwitter.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_Bind"));
            tvTwitter.setTextColor(Color.parseColor("#555555"));
        }

        if (haveLN) {
            tvLine.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_UnBind"));
            tvLine.setTextColor(Color.parseColor("#999999"));
        } else {
            tvLine.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_Bind"));
            tvLine.setTextColor(Color.parseColor("#555555"));
        }

        if (haveGI) {
            tvGoogle.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_UnBind"));
            tvGoogle.setTextColor(Color.parseColor("#999999"));
        } else {
            tvGoogle.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_Bind"));
            tvGoogle.setTextColor(Color.parseColor("#555555"));
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that isFastDoubleClick reports as too close together are dropped, so one tap
            // cannot open two login activities.
            if (!MCNetUtil.isFastDoubleClick()) {
                // The row ids are looked up by resource name on each tap, since the layout's ids
                // are found at runtime and not through the R class.
                if (v.getId() == MCInflaterUtil.getIdByName(context, "id",
                        "mch_bind_btn_facebook")) {
                    // The bind target is stored, as bindThird does, so a failed bind names it. The
                    // flag passed in is the cached bound state: true means unbind, false means bind.
                    MCLoginModel.LoginType = 1;
                    facebookLogin(haveFC);
                } else if (v.getId() == MCInflaterUtil.getIdByName(context, "id",
                        "mch_bind_btn_twitter")) {
                    MCLoginModel.LoginType = 2;
                    twitterLogin(haveTW);
                } else if (v.getId() == MCInflaterUtil.getIdByName(context, "id",
                        "mch_bind_btn_line")) {
                    MCLoginModel.LoginType = 3;
                    lineLogin(haveLN);
                } else if (v.getId() == MCInflaterUtil.getIdByName(context, "id",
                        "mch_bind_btn_google")) {
                    MCLoginModel.LoginType = 6;
                    googleLogin(haveGI);
                }
            }
        }
    };

    // facebook账号登录
    private void facebookLogin(boolean isUnBind) {
        // An unbind always goes through the platform login activity with UNBIND; only the
        // confirmation dialog in front of it changes.
        if (isUnBind) {
            // With exactly one bound account, the stronger warning dialog is chosen; example:
            // BindCount 1, haveFC true and SDK_SHOW_DIALOG true show MCUnBindWarningTipDialog, and
            // its OK button calls startFacebook(2).
            if (MCConstant.BindCount == 1) {
                // With SDK_SHOW_DIALOG false, no dialog is shown and the unbind starts at once.
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindWarningTipDialog.Builder()
                            .setOKClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startFacebook(UNBIND);
                                }
                            }).show(this, getFragmentManager());
                } else {
                    startFacebook(UNBIND);
                }
            } else {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindTipDialog.Builder()
                            .setOKClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startFacebook(UNBIND);
                                }
                            }).show(this, getFragmentManager());
                } else {
                    startFacebook(UNBIND);
                }
            }
        } else {
            // Binding needs no confirmation and opens the login screen directly.
            startFacebook(BIND);
        }
    }

    /**
     * The parameter carries either BIND (1) or UNBIND (2) as the "LoginIntention" extra. The target
     * activity reads this value to choose between binding and unbinding.
     */
    private void startFacebook(int loginIntention) {
        Intent intent = new Intent(context, MCFacebookLoginActivity.class);
        intent.putExtra("LoginIntention", loginIntention);
        context.startActivity(intent);
    }

    // twitter账号登录
    private void twitterLogin(boolean isUnBind) {
        // Same decision as facebookLogin: a warning dialog when BindCount is 1, a plain tip dialog
        // otherwise, no dialog when SDK_SHOW_DIALOG is false, and a direct start for binding.
        if (isUnBind) {
            if (MCConstant.BindCount == 1) {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindWarningTipDialog.Builder()
                            .setOKClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startTwitter(UNBIND);
                                }
                            }).show(this, getFragmentManager());
                } else {
                    startTwitter(UNBIND);
                }
            } else {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindTipDialog.Builder()
                            .setOKClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startTwitter(UNBIND);
                                }
                            }).show(this, getFragmentManager());
                } else {
                    startTwitter(UNBIND);
                }
            }
        } else {
            startTwitter(BIND);
        }
    }

    /**
     * Opens the Twitter login activity with the intention as its "LoginIntention" extra, in the
     * same way as startFacebook.
     */
    private void startTwitter(int loginIntention) {
        Intent intent = new Intent(context, MCTwitterLoginActivity.class);
        intent.putExtra("LoginIntention", loginIntention);
        context.startActivity(intent);
    }

    // Line账号登录
    private void lineLogin(boolean isUnBind) {

        // Follows the facebookLogin pattern, launching MCLineLoginActivity through startLine.
        if (isUnBind) {
            if (MCConstant.BindCount == 1) {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindWarningTipDialog.Builder()
                            .setOKClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startLine(UNBIND);
                                }
                            }).show(this, getFragmentManager());
                } else {
                    startLine(UNBIND);
                }
            } else {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindTipDialog.Builder()
                            .setOKClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startLine(UNBIND);
                                }
                            }).show(this, getFragmentManager());
                } else {
                    startLine(UNBIND);
                }
            }
        } else {
            startLine(BIND);
        }
    }

    /**
     * Opens the Line login activity with the intention as its "LoginIntention" extra.
     */
    private void startLine(int loginIntention) {
        Intent intent = new Intent(context, MCLineLoginActivity.class);
        intent.putExtra("LoginIntention", loginIntention);
        context.startActivity(intent);
    }

    // 谷歌账号登录
    private void googleLogin(boolean isUnBind) {
        // Follows the facebookLogin pattern, launching MCGoogleLoginActivity through startGoogle.
        if (isUnBind) {
            if (MCConstant.BindCount == 1) {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindWarningTipDialog.Builder()
                            .setOKClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startGoogle(UNBIND);
                                }
                            }).show(this, getFragmentManager());
                } else {
                    startGoogle(UNBIND);
                }
            } else {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    new MCUnBindTipDialog.Builder()
                            .setOKClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startGoogle(UNBIND);
                                }
                            }).show(this, getFragmentManager());
                } else {
                    startGoogle(UNBIND);
                }
            }
        } else {
            startGoogle(BIND);
        }
    }

    /**
     * Opens the Google login activity with the intention as its "LoginIntention" extra.
     */
    private void startGoogle(int loginIntention) {
        Intent intent = new Intent(context, MCGoogleLoginActivity.class);
        intent.putExtra("LoginIntention", loginIntention);
        context.startActivity(intent);
    }

    /**
     * One ProgressDialog is made lazily and reused for later loads; its message is reset and it is
     * shown again on each call.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
        }
        dialog.setMessage(String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_Loading"))));
        dialog.show();
    }

    /**
     * Safe to call when no dialog was ever made or it is already hidden, which lets the handler,
     * onPause and onDestroy all call it freely.
     */
    private void disDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Receives the outcome of a bind or unbind from the login activities through MCCallbackBean.
     * The code picks a dialog or a toast, and the JSON "status" field picks which result is
     * described.
     */
    private MCCommonCallback bindResulterListener = new MCCommonCallback() {
        @Override
        public void onResult(int code, String msg, String jsonObect) {

            // If the JSON cannot be parsed or lacks "status", the exception is printed and status
            // stays 0, which matches neither branch below, so nothing is shown.
            int status = 0;
            try {
                status = new JSONObject(jsonObect).getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only codes 0 and 1 are handled; any other code is ignored without feedback.
            switch (code) {
                case 0:
                    // For code 0, status 1 and status 2 give the same dialog, showing the returned
                    // msg with an OK button.
                    if (status == 1) {
                        MCDialogUtil.showBindResultMessage(context, msg,
                                String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_OK"))));
                    } else if (status == 2) {
                        MCDialogUtil.showBindResultMessage(context, msg,
                                String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_OK"))));
                    }
                    break;
                case 1:
                    // For code 1, status 1 shows the Hint_2 toast and status 2 shows the Hint_3
                    // toast.
                    if (status == 1) {
                        MCLogUtil.i(TAG, msg);
                        MCToastUtil.show(context, String.format(getString((MCInflaterUtil.getIdByName(context, "string", "XG_Bind_Hint_2")))));
                        // The list is reloaded so the row labels and the have* flags follow the
                        // new bound state.
                        initData();
                    } else if (status == 2) {
                        MCLogUtil.i(TAG, msg);
                        MCToastUtil.show(context, String.format(getString((MCInflaterUtil.getIdByName(context, "string", "XG_Bind_Hint_3")))));
                        initData();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause that is not finishing hides the loading dialog; a finishing activity
        // dismisses it in onDestroy.
        if (!this.isFinishing()) {
            disDialog();
        }
        // Any pause, such as opening a login activity, makes the next onResume reload the bind
        // list.
        canRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the labels after returning from a login activity, whose result may have
        // changed the bound state.
        if (canRefresh) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, covering the finishing case that
        // onPause skips.
        disDialog();
        // a bind result that comes later no longer reaches this closed screen
        if (MCCallbackBean.getInstance().getBindAccountCallback() == bindResulterListener) {
            MCCallbackBean.getInstance().setBindAccountCallback(null);
        }
        super.onDestroy();
    }
}

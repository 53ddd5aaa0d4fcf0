/*
 * Shows the SDK's personal center screen. On each resume it makes sure a user is logged in,
 * re-logging in when no user id is stored, then requests the user info and, once that arrives, the
 * list of bound third-party accounts. Every network reply comes back as a message to one Handler,
 * which closes any open loading dialog, acts on the message, and then sets the guest tip and
 * nickname label from MCConstant.BindCount. Restart, account switch, binding, chat and FAQ rows
 * start other screens or services, and leaving through either back button or the hardware back key
 * first reports success to the user center callback.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCChannelAndGameinfoBean;
import com.jaldavel.zeussdk.callback.MCUpdateNikeNameCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceProxy;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.model.MCUserReLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.view.MCTipDialog;

import org.json.JSONObject;

/**
 * 个人信息界面
 *
 */
public class MCPersonalInfoActivity extends MCBaseActivity {

    private static final String TAG = "MCPersonalInfoActivity";
    RelativeLayout rlCurrentNike;
    RelativeLayout rlReStart;
    RelativeLayout rlLogout;
    RelativeLayout rlBindThirdAccount;
    RelativeLayout rlFeedback;
    RelativeLayout rlHelper;
    TextView txtAccount;
    TextView txtNike;
    ImageView imgNike;
    Button btn_perifo_ext;
    InputMethodManager imm;
    /**
     * The same Activity as this screen, used as the context for restart dialogs and string
     * lookups.
     */
    private Activity context;
    /**
     * Filled in quereUserInfo from the shared model and appended to the account label in
     * handlerUserInfo.
     */
    private String account;
    /**
     * Loading dialog for the user info request; the Handler dismisses it and clears the field on
     * any reply.
     */
    private MCTipDialog infoTip;
    /**
     * Nickname to show: the server value after user info, the entered value during an update, or
     * the model value again after a failed update.
     */
    String nickName;
    /**
     * Dialog shown while a nickname update is in flight, closed by the Handler on the next
     * message.
     */
    MCTipDialog nickTip;
    /**
     * Tip block that is visible only while MCConstant.BindCount is zero or less.
     */
    LinearLayout llTips;

    View lineReStart;
    View lineLogout;
    View lineBindThirdAAccount;
    View lineFeedback;
    View lineHelper;
    ImageView iv_usercenter_unread_msg_red_dot;


    // 当前实例，onDestroy 时清空
    public static MCPersonalInfoActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(getLayout("mc_personal_info"));

        context = MCPersonalInfoActivity.this;

        // Publishes the open screen through the static field, so startRefreshUnreadMsgFlag can be
        // reached on it until onDestroy clears it.
        instance = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the bind or switch-account screens reloads the
        // user info.
        initData();
        // The unread count is only queried for the FreshDesk proxy type; the red dot below shows
        // the flag as it stands now, and later changes reach it through startRefreshUnreadMsgFlag.
        if (MCCustomerServiceProxy.MC_CustomerServiceProxyType
                == MCCustomerServiceProxy.MC_CustomerServiceProxyType_FreshDesk) {
            MCCustomerServiceProxy.getInstance().queryUnreadMsgCount();
        }
        if (MCConstant.isUnreadMsgFlag)
            iv_usercenter_unread_msg_red_dot.setVisibility(View.VISIBLE);
        else
            iv_usercenter_unread_msg_red_dot.setVisibility(View.GONE);
    }

    /**
     * Receives every reply from MCZeusService; the what code picks the branch, and obj carries
     * either a bean or a message text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both dialogs are closed before any branch runs, whatever kind of reply this is, so a
            // bind-list reply also closes a loading dialog that is still open.
            if (infoTip != null) {
                try {
                    infoTip.dismiss();
                    infoTip = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (nickTip != null) {
                    nickTip.dismiss();
                    nickTip = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            switch (msg.what) {
                // Nike
                case MCConstant.UPDATE_NIKE_SUCCESS:
                    handlerNikeName();

                    break;
                // Nike异常
                case MCConstant.UPDATE_NIKE_FAIL:
                    // The failure text is shown as a toast only when it is not empty.
                    String nikeFalil = msg.obj.toString();
                    if (!TextUtils.isEmpty(nikeFalil)) {
                        MCToastUtil.show(MCPersonalInfoActivity.this, nikeFalil);
                    }
                    // The rejected name is dropped, so the label below keeps the current one.
                    nickName = MCPersonalCenterModel.getInstance().channelAndGame.getNikeName();

                    break;
                //用户信息
                case MCConstant.GET_USER_INFO_SUCCESS:
                    MCChannelAndGameinfoBean param = (MCChannelAndGameinfoBean) msg.obj;
                    // A null bean is treated as a failure: a hint toast is shown and the screen
                    // closes. Otherwise the bind list is requested, and its reply later arrives
                    // here as USER_BIND_ACCOUNT_LIST_SUCCESS or FAIL.
                    if (param != null) {
                        // 查询用户绑定第三方帐号
                        MCZeusService.getBindList(mHandler);
                        handlerUserInfo(param);
                    } else {
                        MCToastUtil.show(MCPersonalInfoActivity.this, String.format(MCPersonalInfoActivity.this.getString(MCInflaterUtil
                                .getIdByName(MCPersonalInfoActivity.this.getApplicationContext(), "string", "XG_Dialog_Hint_4"))));
                        finish();
                    }
                    break;
                //用户信息异常
                case MCConstant.GET_USER_INFO_FAIL:
                    // Without user info the screen cannot be filled, so it shows the error and
                    // closes.
                    String fail = msg.obj.toString();
                    MCToastUtil.show(MCPersonalInfoActivity.this, fail);
                    finish();
                    break;
                // 重启 | 切换帐号
                case MCConstant.USER_BIND_ACCOUNT_LIST_SUCCESS:
                    // The bind-list text is only logged; the restart row behaviour depends on
                    // MCConstant.BindCount, not on this text.
                    reStartAndSwichAccount(msg.obj.toString());
                    break;
                // 重启 | 切换帐号 失败
                case MCConstant.USER_BIND_ACCOUNT_LIST_FAIL:
                    MCLogUtil.e(TAG, "lookup user's bind third party account fail：" + msg.obj);
                    break;
                default:
                    break;
            }

            // Runs after every message. With no bound account, the label gets the guest string
            // even right after a successful rename; the model still keeps the new name. For
            // example, with BindCount 0, handlerNikeName shows the new name and this block then
            // replaces it with the guest text. With bound accounts, the label shows nickName
            // unless it is null.
            if (MCConstant.BindCount > 0) {
                llTips.setVisibility(View.GONE);
                if (nickName != null) {
                    txtNike.setText(nickName);
                }

            } else {
                llTips.setVisibility(View.VISIBLE);
                txtNike.setText(MCInflaterUtil.getIdByName(context, "string", "XG_PersonalCenter_Guest"));
            }

        }

    };

    /**
     * Receives the name the user entered. An empty value shows a hint toast and sends no request.
     */
    MCUpdateNikeNameCallback updateNikeClick = new MCUpdateNikeNameCallback() {
        @Override
        public void onUpdateNikeNameResult(String str) {


            if (TextUtils.isEmpty(str)) {
                MCToastUtil.show(MCPersonalInfoActivity.this, String.format(MCPersonalInfoActivity.this.getString(MCInflaterUtil.getIdByName(MCPersonalInfoActivity.this.getApplicationContext(), "string", "XG_Dialog_Hint_3"))));
            } else {

                // The new name is stored before the request so that handlerNikeName can apply it
                // when message 39 arrives; if the update fails, message 40 puts the current name
                // back.
                nickName = str;
                // This dialog stays up until the Handler gets the update reply and dismisses it.
                nickTip = new MCTipDialog.Builder().setMessage(String.format(MCPersonalInfoActivity.this.getString(MCInflaterUtil.getIdByName(MCPersonalInfoActivity.this.getApplicationContext(), "string", "XG_Dialog_Hint_6")))).show(MCPersonalInfoActivity.this, getFragmentManager());
                MCZeusService.updatenickName(nickName, mHandler);
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        instance = null;
    }

    /**
     * Applies a successful rename. An empty nickName leaves both the model and the label
     * untouched; otherwise the name is saved to the shared model, shown, and its row is made
     * visible.
     */
    protected void handlerNikeName() {

        if (!TextUtils.isEmpty(nickName)) {
            MCPersonalCenterModel.getInstance().channelAndGame.setNikeName(nickName);
            txtNike.setText(nickName);
            rlCurrentNike.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 首次进入查询用户信息
     *
     * @param param
     */
    protected void handlerUserInfo(MCChannelAndGameinfoBean param) {
        // The server's nickname goes into the shared model, which the UPDATE_NIKE_FAIL branch
        // reads to restore the label.
        MCPersonalCenterModel.getInstance().channelAndGame.setNikeName(param.getNikeName());
        // The account label is a localized prefix followed by the account read in quereUserInfo.
        txtAccount.setText(String.format(getString(MCInflaterUtil.getIdByName(MCPersonalInfoActivity.this, "string", "XG_PersonalCenter_Account"))) + account);
        // Also resets nickName, so the field, the label and the model agree before any rename.
        txtNike.setText(nickName = param.getNikeName());
        // Hidden again because each info reply would otherwise leave the icon as the layout sets
        // it.
        imgNike.setVisibility(View.GONE);
        checkUserRegisterType(param.getUserRegisteType());
    }

    /**
     * Reports to the user center callback before finishing, so the game is told before the screen
     * goes away.
     */
    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 用户中心点返回按钮callback回调
            clickBackBtnUserCenterCallback();
            finish();
        }
    };

    /**
     * 记录注册方式
     *
     * @param registeType 注册方式
     */
    private void checkUserRegisterType(int registeType) {
        // Only logs the register type; nothing on the screen depends on it.
        MCLogUtil.w(TAG, "registeType:" + registeType);
    }


    /**
     * 页面初始化数据
     */
    private void initData() {
        // An empty user id means no logged-in user, so a re-login runs first. On success the info
        // query follows; on failure the screen closes. The return stops the query from running
        // without a user.
        if (TextUtils.isEmpty(MCPersonalCenterModel.getInstance().getUserId())) {
            MCUserReLoginModel reloginModel = new MCUserReLoginModel(this);
            reloginModel.userToLogin(new MCUserReLoginModel.ReLoginCallback() {
                @Override
                public void reLoginResult(boolean result) {
                    if (result) {
                        quereUserInfo();
                    } else {
                        finish();
                    }
                }
            });
            return;
        }
        quereUserInfo();
    }


    /**
     * 首次信息查询用户信息
     */
    private void quereUserInfo() {
        // This runs on every resume, so each return to the screen opens a new loading dialog and
        // sends a fresh user info request; a loading dialog still open from the last one is closed.
        account = MCPersonalCenterModel.getInstance().channelAndGame.getAccount();
        if (infoTip != null) {
            infoTip.dismiss();
        }
        // A loading dialog with an empty message; the reply to the request below closes it.
        infoTip = new MCTipDialog.Builder()
                .setMessage("")
                .show(MCPersonalInfoActivity.this, getFragmentManager());
        // The reply arrives on mHandler as GET_USER_INFO_SUCCESS or GET_USER_INFO_FAIL.
        MCZeusService.userInfo(mHandler);
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText(MCInflaterUtil.getIdByName(context, "string", "XG_PersonalCenter_Title"));
        // The header shows only the back arrow; the close icon is hidden.
        ImageView backImg = (ImageView) findViewById(getId("iv_mch_header_back"));
        backImg.setVisibility(View.VISIBLE);
        ((ImageView) findViewById(getId("iv_mch_header_close"))).setVisibility(View.GONE);
        backImg.setOnClickListener(backClick);
        rlCurrentNike = (RelativeLayout) findViewById(getId("rl_mch_current_nike"));
        txtNike = (TextView) findViewById(getId("txt_mch_nike_name"));
        imgNike = (ImageView) findViewById(getId("iv_mch_nike_icon"));
        txtAccount = (TextView) findViewById(getId("txt_mch_float_account"));
        //扩展
        btn_perifo_ext = (Button) findViewById(getId("btn_perifo_ext"));
        // The extra button behaves like back: it reports to the callback, then finishes.
        btn_perifo_ext.setOnClickListener(extlis);
        llTips = (LinearLayout) findViewById(getId("mch_account_tips"));

        // 隐藏昵称图标
        imgNike.setVisibility(View.GONE);

        // The restart row has no click listener until the first bind-list reply reaches
        // reStartAndSwichAccount.
        rlReStart = (RelativeLayout) findViewById(getId("rl_mch_restart"));
        lineReStart = findViewById(getId("line_mch_restart"));

        rlLogout = (RelativeLayout) findViewById(getId("rl_mch_switch_account"));
        lineLogout = findViewById(getId("line_mch_switch_account"));
        // Switching account goes through MCTransparencyActivity; this screen stays in the stack
        // and refreshes on resume.
        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(MCPersonalInfoActivity.this, MCTransparencyActivity.class);
                startActivity(loginIntent);
            }
        });

        rlBindThirdAccount = (RelativeLayout) findViewById(getId("rl_mch_bind_third_account"));
        lineBindThirdAAccount = findViewById(getId("line_mch_bind_third_account"));
        rlBindThirdAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(MCPersonalInfoActivity.this, MCBindThirdAccountActivity.class);
                startActivity(loginIntent);
            }
        });

        rlFeedback = (RelativeLayout) findViewById(getId("rl_mch_feedback"));
        iv_usercenter_unread_msg_red_dot = (ImageView) findViewById(getId("iv_usercenter_unread_msg_red_dot"));
        // Initial red-dot state from the shared flag; onResume and startRefreshUnreadMsgFlag
        // update it later.
        if (MCConstant.isUnreadMsgFlag)
            iv_usercenter_unread_msg_red_dot.setVisibility(View.VISIBLE);
        else
            iv_usercenter_unread_msg_red_dot.setVisibility(View.GONE);
        lineFeedback = findViewById(getId("line_mch_feedback"));
        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback opens the customer service chat through the proxy.
                MCCustomerServiceProxy.getInstance().showChat();
            }
        });

        rlHelper = (RelativeLayout) findViewById(getId("rl_mch_helper"));
        lineHelper = findViewById(getId("line_mch_helper"));
        rlHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help opens the FAQ screen through the same proxy.
                MCCustomerServiceProxy.getInstance().showFAQs();
            }
        });

    }

    /**
     * Only delegates to the base class; no request codes are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the success payload: code 0, msg "success", the current user id, and the unread flag
     * as 1 or 0 (true gives 1). Any exception while building or sending it is printed and
     * swallowed, so the callers still finish the screen.
     */
    private void clickBackBtnUserCenterCallback() {
        try {
            JSONObject json = new JSONObject();
            json.put("code", 0);
            json.put("msg", "success");
            json.put("currentUserId", MCConstant.currentUserId);
            json.put("unreadMsgFlag", (MCConstant.isUnreadMsgFlag ? 1 : 0));
            MCCallbackBean.success(MCCallbackBean.getInstance().getUserCenterCallback(), MCConstant.UNITY_CALLBACK_SHOW_USER_CENTER_SUCCESS_CODE, MCStringUtil.convertToJsonData(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as backClick; the comment below is carried over from it.
     */
    View.OnClickListener extlis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 用户中心点返回按钮callback回调
            clickBackBtnUserCenterCallback();
            MCPersonalInfoActivity.this.finish();
        }
    };

    //重启|切换帐号
    private void reStartAndSwichAccount(String bindMsg) {

        // With at least one bound account, a restart asks for confirmation when
        // MCConstant.SDK_SHOW_DIALOG is set and restarts at once otherwise. An unbound account
        // always restarts at once. Each bind-list reply replaces the listener, so the latest reply
        // wins.
        if (MCConstant.BindCount > 0) {
            MCLogUtil.e(TAG, "the third party info by accout bind：" + bindMsg);
            rlReStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MCConstant.SDK_SHOW_DIALOG) {
                        MCDialogUtil.showReStartTips(
                                MCPersonalInfoActivity.this.context
                                , String.format(MCPersonalInfoActivity.this.context
                                        .getString(MCInflaterUtil.getIdByName(MCPersonalInfoActivity.this.context
                                                , "string", "XG_Dialog_Hint_5")))
                                , String.format(MCPersonalInfoActivity.this.context
                                        .getString(MCInflaterUtil.getIdByName(MCPersonalInfoActivity.this.context
                                                , "string", "XG_Public_OK")))
                                , String.format(MCPersonalInfoActivity.this.context
                                        .getString(MCInflaterUtil.getIdByName(MCPersonalInfoActivity.this.context
                                                , "string", "XG_Public_Cancel"))));
                    } else {
                        ZeusSDK.getInstance().reStart(MCPersonalInfoActivity.this.context);
                    }

                }
            });
        } else {
            MCLogUtil.e(TAG, "accout unbind the third party");
            rlReStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZeusSDK.getInstance().reStart(MCPersonalInfoActivity.this.context);

                }
            });
        }

    }

    /**
     * Start refreshing the read mark of the red dot
     */
    public void startRefreshUnreadMsgFlag() {
        // Posts to the UI thread so it can be called from any thread. The null check covers calls
        // made before initView has found the view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (iv_usercenter_unread_msg_red_dot != null) {
                    if (MCConstant.isUnreadMsgFlag)
                        iv_usercenter_unread_msg_red_dot.setVisibility(View.VISIBLE);
                    else
                        iv_usercenter_unread_msg_red_dot.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key reports to the callback. Returning the base result
        // keeps the default back handling, so the screen still closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 用户中心点物理键返回按钮callback回调
            clickBackBtnUserCenterCallback();
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows a dialog where the user types a phone number to log in by SMS, and hands that number to
 * MCZeusService.sendSMS together with this dialog's handler. The handler receives the reply: on
 * success it opens MCSMSLoginCodeDialog for the number and removes this dialog, and on failure it
 * shows the returned text as a toast. A text watcher keeps the login button enabled only while the
 * field holds exactly 11 characters. A released touch outside the panel, or the back key,
 * dismisses through the overridden dismissAllowingStateLoss, which reports a cancelled login to
 * MCLoginModel. Builder packs an optional prefill number into the arguments and commits the
 * dialog.
 */
package com.jaldavel.zeussdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;

import java.util.regex.Pattern;

/**
 * 自定义登陆界面DialogFragment
 */
@SuppressLint("ValidFragment")
public class MCSMSLoginDialog extends DialogFragment {

    /**
     * Also used by Builder.show as the fragment tag, and add does not check that the tag is
     * unique, so a second show adds a second fragment with the same tag.
     */
    private static final String TAG = "SMSLoginDialog";
    /**
     * Set by the one-argument constructor; a dialog rebuilt by the system through the no-argument
     * constructor takes the activity it is attached to in onCreate.
     */
    private Context context;//需要在activity跳转,所以需要传递上下文

    /**
     * Bundle key that Builder.setMessage writes and onCreateView reads to prefill the phone field.
     */
    protected static final String KEY_MESSAGE = "sms_message";
    public static final String SMS_LOGIN_PHONE_NUMBER = "phoneNumber";//短信登录手机号参数extra名称
    private EditText phoneEditText;
    /**
     * Holds the latest field text, or the prefilled message; stays null until one of them sets it,
     * but the button cannot be enabled before then.
     */
    private String phoneNumber;
    private Button btnLogin;
    private MCSMSLoginCodeDialog codeDialog;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructed the dialog; sendSMS gets this handler and reports its result to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Message 137 carries the phone number in obj. It opens the code-entry dialog for
                // that number, then removes this dialog.
                case MCConstant.SMS_SEND_MOBILE_SUCCESS:
                    String phone = msg.obj.toString();
                    MCSMSLoginCodeDialog.Builder mBuilder = new MCSMSLoginCodeDialog.Builder();
                    mBuilder.sendMobileNumber(phone);
                    mBuilder.show((Activity) context, ((Activity) context).getFragmentManager());
                    // The superclass dismiss skips the override below, so no loginCancel is
                    // reported on this path.
                    MCSMSLoginDialog.super.dismissAllowingStateLoss();
                    break;
                // On failure the dialog stays open, so the user can correct the number and press
                // the button again.
                case MCConstant.SMS_SEND_MOBILE_FAIL:
                    MCToastUtil.show(context, msg.obj.toString());
                    break;
            }
        }
    };


    /**
     * 点击出现的按钮加载的方法
     */
    private View.OnClickListener onClickListener;

    public MCSMSLoginDialog() {
    }

    public MCSMSLoginDialog(Context ctx) {
        context = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String layoutname = "mc_dialog_sms_phone";
        View view = inflater.inflate(MCInflaterUtil.getIdByName(context, "layout", layoutname), container, false);

        //防止意外情况 没有数据 只显示界面
        final Bundle arguments = getArguments();
        if (arguments == null) {
            return view;
        }
        // The panel's own click listener consumes touches inside it, so they never reach the
        // decor-view touch listener below that would dismiss the dialog.
        final LinearLayout customer_dialog_main = (LinearLayout) view.findViewById(R.id.dialog_main);
        customer_dialog_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "点击main");
            }
        });

        //触摸抬起时关闭界面
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true for every event it receives, but only the release
                // closes the dialog; it closes through the override, so the cancel is reported.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MCSMSLoginDialog.this.dismissAllowingStateLoss();
                }
                return true;
            }
        });

        // 登录协议跳转
        TextView textView2 = (TextView) view.findViewById(MCInflaterUtil.getIdByName(context, "id", "textView_login2"));
        textView2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the utility reports a repeat click within 1000 ms the click is ignored,
                // which keeps a quick double tap from stacking two agreement dialogs.
                if (MCNetUtil.isFastDoubleClick(1000)) {
                    return;
                }
                // The agreement and privacy links open the same dialog class and differ only in
                // the show type; this dialog stays underneath.
                MCSMSLoginAgreementDialog.Builder builder1 = new MCSMSLoginAgreementDialog.Builder();
                builder1.setShowType("agreement");
                builder1.show((Activity) context, getFragmentManager());
            }
        });
        // 隐私协议跳转
        TextView textView4 = (TextView) view.findViewById(MCInflaterUtil.getIdByName(context, "id", "textView_login4"));
        textView4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MCNetUtil.isFastDoubleClick(1000)) {
                    return;
                }
                MCSMSLoginAgreementDialog.Builder builder1 = new MCSMSLoginAgreementDialog.Builder();
                builder1.setShowType("privacy");
                builder1.show((Activity) context, getFragmentManager());
            }
        });

        //发送手机号并获取验证码
        btnLogin = (Button) view.findViewById(MCInflaterUtil.getIdByName(context, "id", "button_login"));
        // Disabled until the text watcher sees 11 characters, so the click handler never runs with
        // a null number.
        btnLogin.setEnabled(false);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length gate and the regex check differ. "1381234567a" enables the button but
                // fails the regex and shows the error toast instead of sending.
                if (checkPhoneNumber(phoneNumber)) {
                    MCZeusService.sendSMS(phoneNumber, handler);
                } else {
                    // The error text is looked up by resource name at runtime rather than through
                    // R.
                    MCToastUtil.show(context, String.format(getString(MCInflaterUtil.getIdByName(context, "string", "XG_Phone_Number_Error"))));
                }
            }
        });

        //输入手机号进行匹配
        phoneEditText = (EditText) view.findViewById(MCInflaterUtil.getIdByName(context, "id", "editTextPhone"));
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit overwrites phoneNumber. Typing the 11th character enables the button,
                // and a 12th character or a deletion disables it again.
                phoneNumber = s.toString();
                if (s.length() == 11){
                    btnLogin.setEnabled(true);
                }else{
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //短信登录的手机号（当被注册的手机号登录手机号与已绑定的手机号不一致）
        CharSequence msg = arguments.getCharSequence(KEY_MESSAGE);
        if (!TextUtils.isEmpty(msg)) {
            // setText fires the watcher, so a prefilled number of exactly 11 characters enables
            // the button at once, while a shorter one leaves it disabled.
            phoneNumber = msg.toString();
            phoneEditText.setText(phoneNumber);
        }

        //防止意外点击框框外消失dialog
        getDialog().setCanceledOnTouchOutside(false);
        //设置点击返回键退出dialog
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The back key closes the dialog through the override, so a cancelled login is
                // reported. Returning true keeps the dialog's default back handling from also
                // running.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    MCSMSLoginDialog.this.dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });

        // 去除标题栏
        Window window = getDialog().getWindow();
        // DialogFragment gives the dialog its content view only after onCreateView returns, which
        // is why requestFeature can still be called here.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // 设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }


    /**
     * 检验是否满足手机号格式
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        // Pattern.matches needs the whole string to match: 11 digits starting with 1. For example,
        // "13812345678" matches, while "23812345678" and the 10-digit "1381234567" fail.
        String rgex = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        Pattern.compile(rgex);
        return Pattern.matches(rgex, phoneNumber);
    }

    /**
     * Stores the listener that Builder passes in.
     */
    public void setOkClick(View.OnClickListener onOKclick) {
        this.onClickListener = onOKclick;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Every dismissal made through this object reports loginCancel with code 0, including
        // touch and back-key dismissals; only the handler's success path goes around it by calling
        // the superclass directly.
        super.dismissAllowingStateLoss();
        //取消类型
        MCLoginModel.instance().loginCancel("login canceled by user", 0);
    }

    public static class Builder {

        /**
         * Each create call overwrites this field, so it refers to the most recently built dialog.
         */
        private MCSMSLoginDialog dialog;
        private Bundle mBundle = new Bundle();
        private View.OnClickListener okClickListener;

        /**
         * A null or empty value leaves the field empty, because onCreateView prefills only
         * non-empty text.
         */
        public Builder setMessage(CharSequence msg) {
            mBundle.putCharSequence(KEY_MESSAGE, msg);
            return this;
        }

        public Builder setOKClick(View.OnClickListener okListener) {
            this.okClickListener = okListener;
            return this;
        }

        /**
         * Passing the activity to the constructor gives the dialog a context before onCreate, and
         * setting the Bundle here guarantees onCreateView gets non-null arguments.
         */
        private MCSMSLoginDialog create(Activity activity) {
            dialog = new MCSMSLoginDialog(activity);
            dialog.setArguments(mBundle);
            dialog.setOkClick(okClickListener);
            return dialog;
        }

        /**
         * Returns null and shows nothing when the manager is null. Otherwise the dialog is added
         * and committed allowing state loss, so a show after the activity has saved its state does
         * not throw, although the dialog may not survive a later state restore.
         */
        public MCSMSLoginDialog show(Activity activity, FragmentManager fm) {
            if (fm == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCSMSLoginDialog dialog = create(activity);
            MCLogUtil.d(TAG, "show SMSLoginDialog.");
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, TAG);
            ft.show(dialog);
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }

}

/*
 * Collects an SMS verification code for a phone number and submits it for login, binding or
 * unbinding. onCreateView reads the number from the arguments and wires four entry boxes whose
 * text, delete-key and focus events come back to this class. It also starts a 60-second countdown
 * that keeps the resend link disabled. Typing moves focus to the first empty box; once all four
 * hold text, the code is joined in box order and sent through MCZeusService with the handler,
 * whose result branches report to MCLoginModel and tear the dialog down. The back button or back
 * key dismisses it and reopens the phone-entry dialog.
 */
package com.jaldavel.zeussdk.view;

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
import android.os.CountDownTimer;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.MCSMSActivity;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.utils.MCWordReplacementUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 输入验证码的弹框
 **/


public class MCSMSLoginCodeDialog extends DialogFragment implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {
    /**
     * 布局文件中id
     */
    private EditText editText1, editText2, editText3, editText4;
    /**
     * 倒计时设置时间
     */
    private static final int CODE_TIME = 60;
    /**
     * 倒计时文本
     */
    private TextView textView_time;
    /**
     * 上下文对象
     */

    private Context context;
    /**
     * tag
     */

    private static final String TAG = "MCSMSLoginCodeDialog";

    /**
     * 手机号参数的键
     */
    protected static final String KEY_MESSAGE = "code_message";
    /**
     * 验证码容器
     */


    private List<EditText> mEdits = new ArrayList<>();
    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer;


    /**
     * Set from the arguments in onCreateView and null when no number was passed. It is shown in
     * the label, used for resending, handed back to the phone-entry dialog and sent along with the
     * code.
     */
    private String phoneNumber;


    /**
     * 网络请求
     */
    private Handler handler = new Handler() {
        // Results from the network calls arrive here; every branch but the resent code's (137 sent,
        // 144 refused) ends by tearing the dialog down through onDestroyView.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MCConstant.SMS_SEND_MOBILE_SUCCESS://重发验证码成功，留在本界面输入
                    break;
                case MCConstant.SMS_SEND_MOBILE_FAIL://重发验证码失败
                    MCToastUtil.show(context, msg.obj.toString());
                    break;
                case MCConstant.GAMEINFO_LOG:
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    // Calling the lifecycle method directly runs its dismissal and countdown
                    // cancel at once, right after the result is reported.
                    onDestroyView();
                    break;
                case MCConstant.UNBIND_THIRD_ACCOUNT_SUCCESS://解绑成功回调
                    // This shared static flag is cleared here and set again by the bind-success
                    // branch below.
                    MCConstant.isBindMobile = false;
                    MCLoginModel.instance().unbindSuccess(10, "Mobile " + MCResUtil.getString(R.string.XG_unbind_succ), 2);
                    onDestroyView();
                    break;
                case MCConstant.UNBIND_THIRD_ACCOUNT_FAIL://解绑失败回调
                    MCLoginModel.instance().unbindFail("Mobile " + MCResUtil.getString(R.string.XG_unbind_fail), 2);
                    onDestroyView();
                    break;
                case MCConstant.USER_THIRD_PARAMS_SUCCESS:
                    onDestroyView();
                    break;

                case MCConstant.USER_THIRD_BIND_SUCCESS:
                    MCLogUtil.i(TAG, "Mobile bind success");
                    MCConstant.isBindMobile = true;
                    MCLoginModel.instance().bindSuccess(10, "Mobile " + MCResUtil.getString(R.string.XG_bind_succ), 1);
                    onDestroyView();
                    break;
                case MCConstant.USER_THIRD_BIND_FAIL:
                    MCLogUtil.i(TAG, "Mobile bind fail");
                    MCLoginModel.instance().bindFail("Mobile " + MCResUtil.getString(R.string.XG_bind_fail), 1);
                    onDestroyView();
                    break;
                case MCConstant.USER_THIRD_BIND_REPEAT:
                    MCLogUtil.i(TAG, "Mobile bind repeat");
                    MCLoginModel.instance().bindRepeat("Mobile " + MCResUtil.getString(R.string.XG_bind_repeat), 1);
                    onDestroyView();
                    break;
                case MCConstant.USER_THIRD_PARAMS_FAIL://登录失败回调
                    MCToastUtil.show(context, msg.obj.toString());
                    // The failure object is first shown as text and then cast to JSONObject, so
                    // for this message it must be a JSONObject or the cast throws.
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj, 0);
                    onDestroyView();
                    break;
                default:
                    onDestroyView();
                    break;
            }
        }
    };

    public MCSMSLoginCodeDialog() {
    }

    public MCSMSLoginCodeDialog(Context context) {
        this.context = context;
    }

    private ResultCallBack callBack;

    public ResultCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ResultCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt by the system through the no-argument constructor has no context yet
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MCInflaterUtil.getIdByName(context, "layout",
                "mc_dialog_sms_login_code"), container, false);
        Bundle bundle = getArguments();
        // Without arguments the bare layout is returned, with no listeners, no countdown and none
        // of the window styling below.
        if (bundle == null) {
            return view;
        }
        LinearLayout btnBack = view.findViewById(MCInflaterUtil.getIdByName(context, "id", "ll_btnBack"));
        LinearLayout btnClose = view.findViewById(MCInflaterUtil.getIdByName(context, "id", "ll_btnClose"));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reopens the phone-entry dialog unless
                // MCNetUtil.isFastDoubleClick(1000) reports a repeat tap within one second.
                MCSMSLoginCodeDialog.this.dismissAllowingStateLoss();
                if (!MCNetUtil.isFastDoubleClick(1000)) {
                    startSendMsg();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MCSMSLoginCodeDialog.this.dismissAllowingStateLoss();
            }
        });

        // Giving the card a click listener makes it clickable, so taps inside it are consumed by
        // the card and never reach the decor-view touch listener below. That listener therefore
        // dismisses only on touches that no child takes.
        LinearLayout mainLayout = view.findViewById(R.id.dialog_code_main);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "点击main");
            }
        });
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The dialog closes on finger lift, not on touch down, and returning true consumes
                // every event that reaches the decor view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MCSMSLoginCodeDialog.this.dismissAllowingStateLoss();
                }
                return true;
            }
        });

        CharSequence phoneNumber_title = bundle.getCharSequence(KEY_MESSAGE);
        // A missing phone number leaves phoneNumber null and the number label unset.
        phoneNumber = phoneNumber_title == null ? null : phoneNumber_title.toString();
        if (!TextUtils.isEmpty(phoneNumber_title)) {
            TextView textView_phone_number = view.findViewById(MCInflaterUtil.getIdByName(context, "id", "textView_phone_number"));
            // The tip string is formatted with no arguments and the raw number is appended, so the
            // label reads the tip text followed directly by the number.
            textView_phone_number.setText(String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Mobile_Tips8"))) + phoneNumber);
        }
        editText1 = view.findViewById(MCInflaterUtil.getIdByName(context, "id", "editTextNumberPassword1"));
        editText2 = view.findViewById(MCInflaterUtil.getIdByName(context, "id", "editTextNumberPassword2"));
        editText3 = view.findViewById(MCInflaterUtil.getIdByName(context, "id", "editTextNumberPassword3"));
        editText4 = view.findViewById(MCInflaterUtil.getIdByName(context, "id", "editTextNumberPassword4"));
        // The order added here is the digit order of the submitted code and the order that focus()
        // and backFocus() walk.
        mEdits.add(editText1);
        mEdits.add(editText2);
        mEdits.add(editText3);
        mEdits.add(editText4);
        editText1.setTransformationMethod(new MCWordReplacementUtil());
        editText2.setTransformationMethod(new MCWordReplacementUtil());
        editText3.setTransformationMethod(new MCWordReplacementUtil());
        editText4.setTransformationMethod(new MCWordReplacementUtil());
        //监听删除键的动作
        editText1.setOnKeyListener(this);
        editText2.setOnKeyListener(this);
        editText3.setOnKeyListener(this);
        editText4.setOnKeyListener(this);

        // All four boxes share this dialog as their text watcher, so a change in any box runs
        // afterTextChanged and through it focus().
        editText1.addTextChangedListener(this);
        editText2.addTextChangedListener(this);
        editText3.addTextChangedListener(this);
        editText4.addTextChangedListener(this);

        editText1.setOnFocusChangeListener(this);
        editText2.setOnFocusChangeListener(this);
        editText3.setOnFocusChangeListener(this);
        editText4.setOnFocusChangeListener(this);

        textView_time = view.findViewById(MCInflaterUtil.getIdByName(context, "id", "textView_time"));
        // The resend link starts inert; only the countdown's onFinish makes it clickable.
        textView_time.setClickable(false);
        textView_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend restarts the 60-second countdown before asking for a new code for the
                // same number. The handler's SMS_SEND_MOBILE cases deal with the outcome.
                createCountDownTimer(CODE_TIME);

                MCZeusService.sendSMS(phoneNumber, handler);
            }
        });

        // The first countdown starts as soon as the view is built, so the resend link stays
        // disabled for the first 60 seconds.
        createCountDownTimer(CODE_TIME);
        // Outside taps are handled by the decor-view listener above rather than by the dialog's
        // own cancel-on-touch.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true for KEYCODE_BACK stops the dialog's default cancel. The listener
                // sees both the down and the up event of a press, and the isFastDoubleClick(1000)
                // check decides whether each one reopens the entry dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {//捕获back键
                    MCSMSLoginCodeDialog.this.dismissAllowingStateLoss();
                    if (!MCNetUtil.isFastDoubleClick(1000)) {
                        startSendMsg();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The no-title request is made before the dialog takes this view as its content, which
        // requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    /**
     * 点击返回时打开发送Dialog
     */
    private void startSendMsg() {
        // The activity comes from MCApiFactoryControl rather than from this dialog, which both
        // callers have already dismissed.
        final Activity mActivity = MCApiFactoryControl.getInstance().getContext();
        // With no number the entry dialog opens without a message; otherwise the number is passed
        // back through setMessage.
        if (MCTextUtil.isEmptyStr(phoneNumber)) {
            new MCSMSLoginDialog.Builder().show(mActivity, mActivity.getFragmentManager());
        } else {
            new MCSMSLoginDialog.Builder()
                    .setMessage(phoneNumber)
                    .show(mActivity, mActivity.getFragmentManager());
        }
    }


    /**
     * 验证码倒计时
     */
    private void createCountDownTimer(int time) {
        // The duration is the given seconds in milliseconds, ticking once a second; for example,
        // 60 gives 60000 ms. The field is replaced on each call, so onDestroyView cancels the
        // timer it holds at that moment.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time; for example, 59400 ms shows 59
                // followed by the Tips9 text.
                textView_time.setText(millisUntilFinished / 1000 + String.format(context.getString(
                        MCInflaterUtil.getIdByName(context, "string", "XG_Mobile_Tips9"))));
                textView_time.setClickable(false);
                // setFlags(0) clears every paint flag, which removes the underline that onFinish
                // adds.
                textView_time.getPaint().setFlags(0);
            }

            @Override
            public void onFinish() {
                textView_time.setText(String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Mobile_Tips10"))));
                // Underline and clickability together turn the countdown label into the resend
                // link.
                textView_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView_time.setClickable(true);
            }
        }.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only non-empty text moves focus on. The setText("") in backFocus arrives here with
        // length 0 and leaves focus where backFocus put it.
        if (s.length() > 0) {
            focus();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Delete clears the last filled box through backFocus, unless isFastDoubleClick(200) flags
        // a repeat within 200 ms. Returning false leaves the key to the box's own handling as
        // well.
        if (keyCode == KeyEvent.KEYCODE_DEL) {//捕获删除键
            if (!MCNetUtil.isFastDoubleClick(200)) {
                backFocus();
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MCLogUtil.e(TAG, "the widget id be focused is：" + v.getId());
        }
    }


    /**
     * Focuses the first empty box in mEdits order; for example, boxes holding 1, 2, empty, empty
     * put focus on the third. When no box is empty, the last box is focused, the soft keyboard is
     * toggled (which hides it when shown) and the code is submitted through backResult. Any later
     * text change while all four are full submits again.
     */
    private void focus() {
        for (int i = 0; i < mEdits.size(); i++) {
            EditText edit = mEdits.get(i);
            if (edit.getText().length() < 1) {
                edit.setCursorVisible(true);
                edit.requestFocus();
                return;
            }
        }
        EditText edit = mEdits.get(mEdits.size() - 1);
        if (edit.getText().length() > 0) {
            edit.setCursorVisible(true);
            edit.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            backResult();
        }
    }

    /**
     * 处理删除的情况
     */
    private void backFocus() {
        // Scans from the last box backwards, clears the last one holding text and moves focus
        // there; for example, boxes holding 1, 2, 3, empty have the third cleared. With all boxes
        // empty nothing happens.
        for (int i = mEdits.size() - 1; i >= 0; i--) {
            EditText edit = mEdits.get(i);
            if (edit.getText().length() >= 1) {
                edit.setCursorVisible(true);
                edit.requestFocus();
                edit.setText("");
                break;
            }
        }
    }


    /**
     * 返回验证码
     */
    private void backResult() {
        // Joins the box texts in mEdits order; for example, boxes holding 1, 2, 3 and 4 give
        // "1234".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mEdits.size(); i++) {
            sb.append(mEdits.get(i).getText());
        }

        // The mode comes from the MCSMSActivity singleton: 0 logs in, 1 binds and 2 unbinds. Any
        // other value submits nothing and leaves the dialog open.
        int loginType = MCSMSActivity.getInstance().loginType;
        switch (loginType) {
            case 0:
                MCZeusService.thirdLogin(10, sb.toString(), phoneNumber, "", handler);
                break;
            case 1:
                MCZeusService.thirdBind(10, sb.toString(), phoneNumber, "", handler);
                break;
            case 2:
                MCZeusService.thirdUnBind(10, sb.toString(), phoneNumber, "", handler);
                break;
        }

    }


    /**
     * Runs both as the fragment lifecycle step and when called directly from the handler. It
     * dismisses the dialog and stops the countdown so that onTick no longer updates the label.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.dismissAllowingStateLoss();
        countDownTimer.cancel();
    }

    public static class Builder {
        private MCSMSLoginCodeDialog dialog;
        private Bundle mBundle = new Bundle();
        private View.OnClickListener okClickListener;


        public Builder setOKClick(View.OnClickListener okClick) {
            this.okClickListener = okClick;
            return this;
        }

        /**
         * Stored under KEY_MESSAGE; without it the dialog shows no number.
         */
        public Builder sendMobileNumber(CharSequence message) {
            this.mBundle.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        /**
         * The activity becomes the constructor context, so name-based lookups have a context from
         * the start. Only the arguments are set on the new dialog.
         */
        private MCSMSLoginCodeDialog create(Activity context) {
            dialog = new MCSMSLoginCodeDialog(context);
            dialog.setArguments(this.mBundle);
            return dialog;
        }

        /**
         * A null manager is logged and returns null without creating a dialog. Otherwise the
         * fragment is added under TAG and committed with commitAllowingStateLoss, which does not
         * throw after the activity has saved its state.
         */
        public MCSMSLoginCodeDialog show(Activity context, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCSMSLoginCodeDialog dialog = create(context);
            MCLogUtil.d(TAG, "show SMSLoginCodeDialog.");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dialog, TAG);
            ft.show(dialog);
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }

    /**
     * 自定义回调接口
     */
    public interface ResultCallBack {
        void backResult(String result);
    }
}

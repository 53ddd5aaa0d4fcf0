/*
 * A real-name dialog that collects a name and an 18-character ID number, checks the ID locally,
 * and submits both through MCRealNameProcess. Results come back on handler. A confirmed match
 * derives the age from the ID's birth date, stores Child or Adult under "realname" in
 * MCPreSharedUtil, reports success and closes the dialog. A mismatch shows a warning and keeps the
 * dialog open. Closing or cancelling reports a cancel with {"res":false}, and every callback uses
 * code 10032.
 */
package com.jaldavel.authentication.util;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameDialog extends DialogFragment implements View.OnClickListener {

    // 单例
    public static RealNameDialog instance = null;

    // 构造方法
    public RealNameDialog() {
    }

    /**
     * A single shared dialog instance, created on first request.
     */
    public static RealNameDialog getInstance(){
        if (instance == null){
            instance = new RealNameDialog();
        }
        return instance;
    }

    public static class AuthenticationResult {
        public AuthenticationResult() {

        }

        public AuthenticationResult(Boolean pass, String msg) {
            this.pass = pass;
            this.msg = msg;
        }

        public Boolean pass;
        public String msg;

        public Boolean getPass() {
            return pass;
        }

        public void setPass(Boolean pass) {
            this.pass = pass;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }


    /**
     * The tips view that shows validation and mismatch warnings.
     */
    private TextView warning = null;

    /**
     * The values stored under the "realname" preference key once the age is known.
     */
    public static final String Child = "Child";
    public static final String Adult = "Adult";

    // 在此方法中将布局文件填充进 Dialog 中
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_real_name_popup, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(dialogView);
        return dialogView;
    }

    private String TAG = "RealName";
    private Button close = null;
    private EditText name = null;
    private EditText idNumber = null;
    private Button ok = null;

    public void initView(View view){
        close = (Button) view.findViewById(R.id.button_close);
        name = (EditText) view.findViewById(R.id.edit_text_name);
        idNumber = (EditText) view.findViewById(R.id.edit_text_id);
        ok = (Button) view.findViewById(R.id.button_ok);
        warning = (TextView) view.findViewById(R.id.textView_tips2);
        // ok's listener is replaced later in initView, so onClick's button_ok branch is not
        // reached through this button.
        close.setOnClickListener(this);
        ok.setOnClickListener(this);
        // Starts disabled until both text watchers see valid lengths.
        ok.setEnabled(false);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both watchers apply the same rule, so editing either field re-checks both: a
                // non-empty name and an ID of exactly 18 characters. An ID of 17 characters keeps
                // OK disabled.
                if ((name.getText().toString().length() > 0) && (idNumber.getText().toString().length() == 18)){
                    ok.setEnabled(true);
                } else {
                    ok.setEnabled(false);
                }
            }
        });

        idNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ((name.getText().toString().length() > 0) && (idNumber.getText().toString().length() == 18)){
                    ok.setEnabled(true);
                } else {
                    ok.setEnabled(false);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "AntiAddictionSDK：enter RealNamePopup OK");
                        // The length check only gates the button, so the ID format is validated
                        // here before anything is sent.
                        Boolean verification = Tools.idCardNumberVerification(idNumber.getText().toString());
                        if (!verification) {
                            Log.d(TAG, "AntiAddictionSDK：身份证号不符合要求，请重新输入。");
                            warning.setText("\u26A0 身份证号不符合要求，请重新输入。");
                        } else {
                            // 身份证号第7到14位为出生年月日
                            String year = idNumber.getText().toString().substring(6, 10);
                            String month = idNumber.getText().toString().substring(10, 12);
                            String day = idNumber.getText().toString().substring(12, 14);
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                            calendar.getTime();
                            // Name and ID are sent as typed, without trimming.
                            send(name.getText().toString(), idNumber.getText().toString());
                        }
            }
        });
    }

    /**
     * Each submission uses a new MCRealNameProcess that reports back to this dialog's handler.
     */
    private void send(String name, String id) {
        MCRealNameProcess process = new MCRealNameProcess();
        process.post(id, name, handler);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject json = null;
            switch (msg.what) {
                case 288:
                    json = (JSONObject) msg.obj;
                    try {
                        // Res true means the server matched the name and ID; id_no is read from
                        // the reply, not from the input field.
                        if (json.getBoolean("Res")){
                            String id = json.getString("id_no");
                            // Characters 7 to 14 form YYYYMMDD; for example an ID containing
                            // 20100315 at that position yields "20100315".
                            String birthDate = id.substring(6,14);
                            int age = Tools.ageWithDateOfBirth(birthDate);
                            // Ages 1 to 17 store Child and ages from 18 store Adult. An age of 0
                            // or below stores nothing and reports no success, but the dialog still
                            // closes.
                            if ((age > 0) && (age < 18)){
                                MCPreSharedUtil.setString("realname", Child);
                                success(getJson(true));
                            } else if (age >= 18){
                                MCPreSharedUtil.setString("realname", Adult);
                                success(getJson(true));
                            }
                            dismissAllowingStateLoss();
                        }
                        else
                        {
                            // A mismatch keeps the dialog open for another try and still reports
                            // success, with res false.
                            warning.setText("\u26A0 身份证号与姓名不匹配，请重新输入。");
                            success(getJson(false));
                        }
                    } catch (JSONException e) {
                        // A reply missing Res or id_no ends here with no callback at all.
                        e.printStackTrace();
                    }
                break;
                // 289 forwards the error text (the server's reply or a local message) to the fail
                // callback unchanged.
                case 289:
                    fail(msg.obj.toString());
                break;
                default:
                break;

            }
        }
    };

    public void fail(String msg){
        MCCallbackBean.fail(MCCallbackBean.getInstance().getRealNameCallback(), 10032, msg);
    }

    public void success(String msg){
        MCCallbackBean.success(MCCallbackBean.getInstance().getRealNameCallback(), 10032, msg);
    }

    public void cancel(String msg){
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getRealNameCallback(), 10032, msg);
    }

    /**
     * Builds the {"res":true} or {"res":false} payload used by every callback in this dialog.
     */
    public static String getJson(boolean res){
        JSONObject json = new JSONObject();
        try {
            json.put("res", res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  json.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or outside touch counts as cancelling and is reported the same way as the
        // close button.
        dismissAllowingStateLoss();
        cancel(getJson(false));
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_close:
                dismissAllowingStateLoss();
                cancel(getJson(false));
                break;
            case R.id.button_ok:
                // A no-op, because OK has its own listener set in initView.
                break;
            default:
        }
    }
}

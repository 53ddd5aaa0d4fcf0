package com.jaldavel.authentication.util;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jaldavel.authentication.AuthenticationSDK;
import com.jaldavel.authentication.util.Float.FloatBackground;
import com.jaldavel.authentication.util.Float.FloatCircle;
import com.jaldavel.authentication.util.Float.FloatRect;
import com.jaldavel.authentication.util.Float.FloatRing;
import com.jaldavel.authentication.util.Float.FloatText;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏时间限制弹窗
 */
public class TimeLimitDialog extends DialogFragment {
    /**
     * The same dialog object is returned on every call, so the delayed path and the immediate path
     * in checkTime both show this one instance.
     */
    private static TimeLimitDialog instance = null;
    private static String TAG = "TimeLimitDialog";
    public static final String Holiday = "Holiday";  // 节假日
    public static final String Workday = "Workday";  // 工作日

    private Long time ;


    public static TimeLimitDialog getInstance(){
        if (instance == null)
            instance = new TimeLimitDialog();
        return instance;
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_time_limit_popup, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        FloatBackground mFloat = (FloatBackground) view.findViewById(R.id.float_bg);

        mFloat.addFloatView(new FloatRect(0.2f, 0.9f, 170, 12));
        mFloat.addFloatView(new FloatCircle(0.1f, 0.85f));
        mFloat.addFloatView(new FloatCircle(0.7f, 0.7f));
        mFloat.addFloatView(new FloatCircle(0.8f, 0.5f));
        mFloat.addFloatView(new FloatCircle(0.9f, 0.97f));
        mFloat.addFloatView(new FloatText(0.20f, 0.89f, "🌱"));
        mFloat.addFloatView(new FloatText(0.44f, 0.79f, "🌱"));
        mFloat.addFloatView(new FloatRing(0.30f, 0.85f, 3, 14));
        mFloat.addFloatView(new FloatRing(0.20f, 0.94f, 4, 15));
        mFloat.addFloatView(new FloatRing(0.80f, 0.74f, 5, 12));
        mFloat.addFloatView(new FloatRing(0.69f, 0.40f, 6, 25));
        mFloat.addFloatView(new FloatRing(0.78f, 0.86f, 2, 34));
        mFloat.startFloat();

        TextView tipsText1 = (TextView) view.findViewById(R.id.textView_tips1);

        // The red spans cover characters 4 to 9 and 131 to 135 of the layout's tip text, so these
        // offsets must be updated whenever that text changes; if the text is shorter than 135
        // characters, setSpan throws IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(tipsText1.getText());
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 131, 135, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText1.setText(spannableString);

        return view;
    }

    public void success(String Data) {
        MCCallbackBean.success(MCCallbackBean.getInstance().getTimeLimitCallback(), 10034, Data);
    }

    public void fail(String Data) {
        MCCallbackBean.fail(MCCallbackBean.getInstance().getTimeLimitCallback(), 10034, Data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置为false，用户点击返回按钮和外部,无法取消对话框
        setCancelable(false);
    }

    /**
     * Only code 1 is treated as success. A restrict_type of 0 means no limit, so nothing is shown.
     * Otherwise, when can_play is true the dialog is scheduled after remain_time seconds, and when
     * it is false the dialog is shown at once, unless it is already there.
     */
    public void checkTime() {
        AuthenticationSDK.getInstance().getRemainingTime(new MCCommonCallback() {
            @Override
            public void onResult(int code, String msg, String data) {
                if (code == 1) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // 是否可以玩游戏

                        boolean isPlay = json.getBoolean("can_play");
                        int limitType = json.getInt("restrict_type");
                        long time = json.getLong("remain_time");

                        if(limitType != 0){
                            if(isPlay){
                                // 剩余时间用完后弹出限制弹窗
                                Thread thread = new Thread(){
                                    @Override
                                    public void run() {
                                        showAfter(time);
                                    }
                                };
                                thread.start();
                            }else {
                                // The answer may arrive after the game's state was saved.
                                showOnce();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the error is only logged, so no limit is enforced for this check.
                    MCLogUtil.e(TAG,"getRemainingTime fail" + data);
                }
            }
        });
    }
    /**
     * The time value is in seconds. A negative value is logged and no dialog is shown, while zero
     * shows the dialog straight away. The dialog is added on the UI thread, allowing state loss,
     * since the app may be in the background with its state saved by then.
     */
    private void showAfter(long time){
        if(time < 0){
            MCLogUtil.e(TAG,"time cant smaller than 0");
        }else{
            try {
                // The value is converted from seconds to milliseconds, for example 90 becomes
                // 90000. If the thread is interrupted during the sleep, the dialog is never shown.
                Thread.sleep(time*1000);
                MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOnce();
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the dialog unless it is already there, allowing state loss, since the game may be in
     * the background with its state saved.
     */
    private static void showOnce() {
        if (!TimeLimitDialog.getInstance().isAdded())
            MCApiFactoryControl.getInstance().getContext().getFragmentManager().beginTransaction()
                    .add(TimeLimitDialog.getInstance(), null).commitAllowingStateLoss();
    }
}

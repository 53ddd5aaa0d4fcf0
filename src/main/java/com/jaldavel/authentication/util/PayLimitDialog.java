/*
 * Checks a requested payment against server-reported limits and shows a single shared dialog when
 * the payment is denied. payHandler receives 304 or 305, turns msg.obj into a JSON string with
 * Gson, and calls success or fail. success reads remaining_amount and transaction_limit from the
 * "nameValuePairs" wrapper that Gson's output is expected to have. It compares them with the
 * static amount, stores the limit in singleAmount and shows the dialog if the payment is not
 * allowed. onCreateView then reads singleAmount to pick the tip text, so singleAmount must be set
 * before show is called.
 */
package com.jaldavel.authentication.util;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLimitDialog extends DialogFragment{

    // 单例模式，定义本类的对象
    private static PayLimitDialog instance = null;

    // 构造方法
    public PayLimitDialog() {
    }

    /**
     * Set from transaction_limit in success and read by onCreateView; the comparisons unbox it, so
     * it must be non-null when the view is built.
     */
    public static Double singleAmount = null;
    /**
     * Holds the last successful response string; fail resets it to null.
     */
    public static String json = null;
    /**
     * The requested payment amount; it must be set before a 304 message arrives because success
     * unboxes it.
     */
    public static Double amount = null;

    // 单例方法，返回单例 Dialog 对象，供外界调用
    public static PayLimitDialog getInstance(){
        // One shared instance lets success show the same dialog without the caller holding a
        // reference.
        if (instance == null){
            instance = new PayLimitDialog();
        }
        return instance;
    }

    // 在此方法中将布局文件填充进 Dialog 中
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_pay_limit_popup, container);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        String tips = "";
        // Limits of exactly 0, 50 or 100 each get their own tip; any other limit falls to the
        // general "limit reached" tip.
        if (singleAmount == 0){
            tips = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，您当前年龄不满8岁，无法在游戏内进行充值。";
        } else if (singleAmount == 50){
            tips = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，您当前年龄不满16岁，单次充值金额不得超过50元人民币，且每月充值金额累计不得超过200元人民币。";
        } else if(singleAmount == 100){
            tips = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，您当前年龄不满18岁，单次充值金额不得超过100元人民币，且每月充值金额累计不得超过400元人民币。";
        } else {
            tips = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，您当前消费金额已达上限。";
        }
        ((TextView)dialogView.findViewById(R.id.textView_tips1)).setText(tips);

        // Both buttons only dismiss, allowing state loss so a dismiss after the host has saved its
        // state does not throw.
        Button buttonOK = (Button)dialogView.findViewById(R.id.button_ok);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        Button buttonClose = (Button)dialogView.findViewById(R.id.button_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        return dialogView;
    }

    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 304 is a success and 305 a failure; obj is serialized with Gson rather than
            // toString, which is why success looks inside "nameValuePairs".
            switch (msg.what) {
                case 304:
                    success(new Gson().toJson(msg.obj));
                break;
                case 305:
                    fail(new Gson().toJson(msg.obj));
                break;
                default:
                break;
            }
        }
    };

    public void fail(String msg){
        // Clears the stored response and reports the failure under code 10033.
        json = null;
        MCCallbackBean.fail(MCCallbackBean.getInstance().getPayInfoCallback(), 10033, msg);
    }

    public void success(String msg){
        json = msg;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
            // The server fields sit under the "nameValuePairs" key of the Gson output, so they are
            // read from that inner object.
            JSONObject nameValuePairs = (JSONObject)jsonObject.get("nameValuePairs");
            Long remaining_amount = nameValuePairs.getLong("remaining_amount");
            singleAmount = (double)nameValuePairs.getLong("transaction_limit");

            // Both conditions must hold. Example: remaining 200, amount 60, limit 50 gives 140 >=
            // 0 true but 60 <= 50 false, so allow is false and the 50 tip shows.
            Boolean allow = (remaining_amount - amount >= 0) && (amount <= singleAmount);
            if (allow == false)
                getInstance().show(MCApiFactoryControl.getInstance().getContext().getFragmentManager(), null);

            // Adds allow to the inner object, so the callback gets the server fields plus allow
            // without the wrapper.
            nameValuePairs.put("allow",allow);
            msg = nameValuePairs.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MCCallbackBean.success(MCCallbackBean.getInstance().getPayInfoCallback(), 10033, msg);
    }
}

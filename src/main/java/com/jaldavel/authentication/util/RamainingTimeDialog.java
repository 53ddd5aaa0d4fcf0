/*
 * A static Handler that forwards remaining-time results to the remaining-time callback under code
 * 10035. For what 320 the payload must be a JSONObject, whose text goes to success. For what 321
 * the payload is serialized with Gson and goes to fail.
 */
package com.jaldavel.authentication.util;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.jaldavel.zeussdk.bean.MCCallbackBean;

import org.json.JSONObject;

public class RamainingTimeDialog {
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 320:
                    success(((JSONObject)msg.obj).toString());
                break;
                case 321:
                    fail(new Gson().toJson(msg.obj));
                break;
                default:
                break;
            }
        }
    };

    public static void fail(String msg){
        MCCallbackBean.fail(MCCallbackBean.getInstance().getRemainingTimeCallback(), 10035, msg);
    }

    public static void success(String msg){
        MCCallbackBean.success(MCCallbackBean.getInstance().getRemainingTimeCallback(), 10035, msg);
    }

}

/*
 * Logs in again with the account saved in preferences under "ykaccount1" and reports whether it
 * worked. userToLogin stores the callback and sends the login through MCZeusService. On success
 * the handler writes the returned account and id into the shared MCPersonalCenterModel, passes the
 * account to the customer service proxy and to MCConstant.currentUserId, then reports true. On
 * failure it reports false.
 */
package com.jaldavel.zeussdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceProxy;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

import org.json.JSONObject;

public class MCUserReLoginModel
{
    private Context context  = null;

    public MCUserReLoginModel(Context context)
    {
        this.context = context;
    }


    private ReLoginCallback reLoginCallback;

    public void userToLogin(ReLoginCallback callback){
        // Each call replaces the stored callback, so only the latest caller hears the result of
        // any pending login.
        this.reLoginCallback = callback;
        MCZeusService.login(MCPreSharedUtil.getString("ykaccount1"),mHandler);
    }

    public interface ReLoginCallback
    {
        void reLoginResult(boolean loggedIn);
    }

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                //登录成功
                case MCConstant.LOGIN_SUCCESS:
                    // A login success carries the reply JSON, whose "result" holds the account
                    // and its id.
                    JSONObject result = ((JSONObject) msg.obj).optJSONObject("result");
                    // The account comes from "account" and the user id from "id"; optString gives
                    // "" for a missing key. currentUserId below takes the account, not the id.
                    MCPersonalCenterModel.getInstance().channelAndGame.setAccount(result.optString("account"));
                    MCPersonalCenterModel.getInstance().channelAndGame.setUserId(result.optString("id"));
                    MCCustomerServiceProxy customerServiceProxy = new MCCustomerServiceProxy(MCCustomerServiceProxy.MC_CustomerServiceProxyType);
                    customerServiceProxy.setUserInfo("",
                            result.optString("account"),
                            "");
                    //当前登录用户ID
                    MCConstant.currentUserId = result.optString("account");

                    if (reLoginCallback != null)
                    {
                        reLoginCallback.reLoginResult(true);
                    }

                    break;


                case MCConstant.LOGIN_FAIL:
                    if (reLoginCallback != null)
                    {
                        reLoginCallback.reLoginResult(false);
                    }

                    break;

            }
        }
    };
}

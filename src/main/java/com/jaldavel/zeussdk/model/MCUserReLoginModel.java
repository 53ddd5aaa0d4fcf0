package com.jaldavel.zeussdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.bean.MCUserLoginBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceProxy;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

public class MCUserReLoginModel
{
    private Context context  = null;

    public MCUserReLoginModel(Context context)
    {
        this.context = context;
    }


    private ReLoginCallback reLoginCallback;

    public void userToLogin(ReLoginCallback callback){
        this.reLoginCallback = callback;
        // Logs in again with the account saved in shared preferences; an empty stored account is
        // sent as it is.
        MCZeusService.login(MCPreSharedUtil.getString("account"),mHandler);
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
                case 1:
                    // Assumes a login success always carries an MCUserLoginBean; any other type
                    // throws ClassCastException here.
                    MCUserLoginBean loginBean = (MCUserLoginBean) msg.obj;
                    // channelAndGame must be non-null at this point, or the update throws.
                    MCPersonalCenterModel.getInstance().channelAndGame.setAccount(loginBean.getUserName());
                    MCPersonalCenterModel.getInstance().channelAndGame.setUserId(loginBean.getAccountUserId());
                    MCCustomerServiceProxy customerServiceProxy = new MCCustomerServiceProxy(MCCustomerServiceProxy.MC_CustomerServiceProxyType);
                    customerServiceProxy.setUserInfo("",
                            loginBean.getUserName(),
                            "");
                    //当前登录用户ID
                    MCConstant.currentUserId = loginBean.getUserName();

                    if (reLoginCallback != null)
                    {
                        reLoginCallback.reLoginResult(true);
                    }

                    break;


                // Only codes 1 and 2 reach the callback; any other code leaves the caller waiting
                // with no result.
                case 2:
                    if (reLoginCallback != null)
                    {
                        reLoginCallback.reLoginResult(false);
                    }

                    break;

            }
        }
    };
}

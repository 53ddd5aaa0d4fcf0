/*
 * Keeps the signed-in player's channel and game record in one lazily created shared instance, and
 * runs logout, account switch and re-login on top of it. The getters read through channelAndGame
 * and return "" while it is null. clearUserLoginInfo and reStartConfirm act only when a user id is
 * present. reStartConfirm closes the personal info screen and then calls switchAccount, which
 * reports success, resets the flags through clearFlags when a callback is given, and opens the
 * transparent activity. It then asks MCLoginModel to log in again.
 */
package com.jaldavel.zeussdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jaldavel.zeussdk.activity.MCLoginActivity;
import com.jaldavel.zeussdk.activity.MCTransparencyActivity;
import com.jaldavel.zeussdk.bean.MCChannelAndGameinfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;

/**
 * 个人中心数据
 */

public class MCPersonalCenterModel
{
    private static MCPersonalCenterModel instance = null;
    private MCLoginActivity loginActivity;

    public MCChannelAndGameinfoBean channelAndGame = new MCChannelAndGameinfoBean();

    /**
     * The instance is created on the first call and reused afterwards. Its channelAndGame fields
     * are therefore state shared by every caller, including the role upload and re-login models.
     */
    public static MCPersonalCenterModel getInstance()
    {
        if (instance == null)
        {
            instance = new MCPersonalCenterModel();
        }
        return instance;
    }

    public String getAccount()
    {
        // channelAndGame is public and can be set to null, so each getter falls back to an empty
        // string instead of throwing.
        if (this.channelAndGame == null)
        {
            return "";
        }
        return this.channelAndGame.getAccount();
    }

    public String getReal_name()
    {
        if (this.channelAndGame == null)
        {
            return "";
        }
        return this.channelAndGame.getReal_name();
    }

    public String getIdcard()
    {
        if (this.channelAndGame == null)
        {
            return "";
        }
        return this.channelAndGame.getIdcard();
    }

    public String getGameName()
    {
        if (this.channelAndGame == null)
        {
            return "";
        }
        return this.channelAndGame.getGameName();
    }

    public String getUserId()
    {
        if (this.channelAndGame == null)
        {
            return "";
        }
        return this.channelAndGame.getUserId();
    }

    /**
     * Resets the shared login and navigation flags in MCFlagControl; flag goes back to true while
     * every other flag goes to false. MCConstant.isLogin goes to false with them.
     */
    public void clearFlags()
    {
        MCFlagControl.flag = true;
        MCFlagControl.isLogin = false;
        MCConstant.isLogin = false;
        MCFlagControl.isStart = false;
        MCFlagControl.isJump = false;
        MCFlagControl.isJump2 = false;
        MCFlagControl.isJumpFromBaseToBase = false;

    }


    //清除用户数据
    public void clearUserLoginInfo(final Activity context, final MCCommonCallback logoutCallback)
    {
        // When no user id is stored, for example after an earlier logout blanked it, nothing is
        // cleared and the callback is not called.
        if (TextUtils.isEmpty(MCPersonalCenterModel.getInstance().getUserId()))
        {
            return;
        }

        clearFlags();
        // Only the account and user id are blanked; the rest of channelAndGame, such as real name
        // and id card, keeps its values.
        channelAndGame.setAccount("");
        channelAndGame.setUserId("");

        if (logoutCallback != null)
        {

            // Code 1 with "Success" is the result reported to the game, and the payload is
            // whatever convertToJsonData builds from null.
            logoutCallback.onResult(1, "Success", MCStringUtil.convertToJsonData(null));
        }
    }


    //切换账号
    public void switchAccount(final Activity context, final MCCommonCallback logoutCallback)
    {
        //清除用户登陆数据
        if(logoutCallback!=null){
            // The callback hears of success before the flags are reset, and the reset happens only
            // when a callback was given.
            logoutCallback.onResult(1, "Success",MCStringUtil.convertToJsonData(null));
            clearFlags();
        }

        // The transparent activity is started from the context held by MCApiFactoryControl, not
        // from the passed activity, whether or not a callback was supplied.
        Context activity = MCApiFactoryControl.getInstance().getContext();

        Intent startIntent = new Intent(activity, MCTransparencyActivity.class);
        activity.startActivity(startIntent);

    }

    public void closeLoginActivity(){
        if (loginActivity!=null){
            loginActivity.dismisDialog();
        }
    }

    public void reStartConfirm(final Activity context, final MCCommonCallback logoutCallback)
    {
        if (TextUtils.isEmpty(MCPersonalCenterModel.getInstance().getUserId()))
        {
            MCLogUtil.e("sdk", "userId is null !");
            return;
        }

        MCLogUtil.i("sdk", "context的路径："+ context.getClass().toString());
        // The test matches the exact class name string, so only the personal info screen is
        // finished before the switch; any other activity stays open.
        if (context.getClass().toString().equals("class com.jaldavel.zeussdk.activity.MCPersonalInfoActivity"))
        {
            context.finish();
        }

        // switchAccount runs before login(true), so when a callback is given the login starts with
        // the flags already reset.
        switchAccount(context, logoutCallback);
        MCLoginModel.instance().login(true);

        MCLoginModel.instance().thirdLoginType();

    }

}

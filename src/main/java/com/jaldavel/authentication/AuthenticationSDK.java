/*
 * Routes the logged-in player's real-name, play-time, payment-limit and remaining-time checks,
 * choosing each branch from the stored "realname" value: "Adult" and "Child" count as verified, an
 * empty string as not yet verified, and any other value as needing a new login. The check methods
 * register the caller's callback in MCCallbackBean before acting. They then either call the
 * matching dialog class directly (success, fail, show) or start an HTTP process whose results are
 * posted to that dialog's handler. timeLimit runs through realName when no identity is stored and
 * calls itself again once one is saved.
 */
package com.jaldavel.authentication;

import com.jaldavel.authentication.util.MCPayLimitProcess;
import com.jaldavel.authentication.util.MCRemainingTimeProcess;
import com.jaldavel.authentication.util.PayLimitDialog;
import com.jaldavel.authentication.util.RamainingTimeDialog;
import com.jaldavel.authentication.util.RealNameDialog;
import com.jaldavel.authentication.util.TimeLimitDialog;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

public class AuthenticationSDK {

    /**
     * Created on first use by getInstance and shared for the life of the process.
     */
    private static AuthenticationSDK sdk;

    private AuthenticationSDK() {
    }

    /**
     * synchronized so two threads that both see null cannot create two instances.
     */
    public static synchronized AuthenticationSDK getInstance() {
        if (sdk == null) {
            sdk = new AuthenticationSDK();
        }
        return sdk;
    }


    public void realName(MCCommonCallback callback) {

        // A null callback leaves the previously registered real-name callback in place, so results
        // then go to that earlier callback.
        if (callback != null)
            MCCallbackBean.getInstance().setRealNameCallback(callback);

        // The login check comes before "realname" is read, so a logged-out player gets "please
        // login" whatever value is stored.
        if ( !ZeusSDK.getInstance().isLogin()){
            RealNameDialog.getInstance().fail("please login");
            return;
        }

        String realname = MCPreSharedUtil.getString("realname");
        // Adult and Child take the same path here: both report success with the JSON built by
        // getJson(true).
        if (realname.equals("Adult")) {
            RealNameDialog.getInstance().success(RealNameDialog.getJson(true));
        } else if (realname.equals("Child")) {
            RealNameDialog.getInstance().success(RealNameDialog.getJson(true));
        } else if (realname.equals("")) {
            // The shared dialog reference is cleared before getInstance so the show below does not
            // reuse the dialog held from an earlier call.
            RealNameDialog.instance = null;
            RealNameDialog.getInstance().show(MCApiFactoryControl.getInstance().getContext().getFragmentManager(), null);
        } else {
            //需要重新登陆
            RealNameDialog.getInstance().fail(MCErrorCodeUtil.notLoginJson());
        }
    }

    public void timeLimit(final MCCommonCallback callback) {
        // Registered even when null, unlike in realName.
        MCCallbackBean.getInstance().setTimeLimitCallback(callback);
        String realname = MCPreSharedUtil.getString("realname");

        if (realname.equals("Adult")) {
            TimeLimitDialog.getInstance().success("Adult");
        } else if (realname.equals("Child")) {
            // Only Child triggers checkTime; Adult passes at once with "Adult" as the result.
            TimeLimitDialog.getInstance().checkTime();
        } else if (realname.equals("")) {
            // Unverified users go through real-name first; once an identity is stored timeLimit
            // runs again with the original callback. A refused identity (code 1, res false) leaves
            // the dialog open for another try; a failure or cancel fails the time limit.
            realName(new MCCommonCallback() {
                @Override
                public void onResult(int resultCode, String msg, String result) {
                    if (resultCode == 1) {
                        // Without this check an empty value would send timeLimit straight back
                        // into realName and reopen the flow.
                        if (!MCPreSharedUtil.getString("realname").equals(""))
                            timeLimit(callback);
                    } else {
                        TimeLimitDialog.getInstance().fail(result);
                    }
                }
            });
        } else {
            //需要重新登陆
            TimeLimitDialog.getInstance().fail("System error, please login");
        }
    }

    public void payLimit(Double amount, MCCommonCallback callback) {

        MCCallbackBean.getInstance().setPayInfoCallback(callback);

        // Held in a static field, so a second payLimit call made before the first response arrives
        // replaces the amount.
        PayLimitDialog.amount = amount;

        String realname = MCPreSharedUtil.getString("realname");


        if (realname.equals("Adult")) {
            MCPayLimitProcess process = new MCPayLimitProcess();
            // Adult and Child send the same request; any difference between them must come from
            // the server's answer.
            process.post(PayLimitDialog.getInstance().payHandler);
        } else if (realname.equals("Child")) {

            MCPayLimitProcess process = new MCPayLimitProcess();
            process.post(PayLimitDialog.getInstance().payHandler);
        } else if (realname.equals("")) {
            // An unverified player fails with code 2002 and no request is sent.
            PayLimitDialog.getInstance().fail(MCErrorCodeUtil.getErrorJson(2002,"please RealName"));
        } else {
            //需要重新登陆
            PayLimitDialog.getInstance().fail(MCErrorCodeUtil.notLoginJson());
        }
    }

    public void getRemainingTime(MCCommonCallback callback){
        // Neither login nor "realname" is checked here; the request is always attempted.
        MCCallbackBean.getInstance().setRemainingTimeCallback(callback);

        MCRemainingTimeProcess process = new MCRemainingTimeProcess();
        process.post(RamainingTimeDialog.handler);

    }
}

// Stand-in for the WeChat Open SDK's WXAPIFactory (WeChat not rebuilt): its IWXAPI sees WeChat installed only if the device has com.tencent.mm, records each request sent (getSentReqs) and answers as WeChat does, by starting the app's <package>.wxapi.WXEntryActivity (sign-in) or WXPayEntryActivity (pay) with the answer that handleIntent reads. The player cancels, unless a test gave an account (setTestAccount) or completes payments (setTestPaid).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static final String EXTRA_AUTH = "wxapi_auth", EXTRA_ERR_CODE = "wxapi_err_code", EXTRA_CODE = "wxapi_code", EXTRA_STATE = "wxapi_state";
    private static final List<BaseReq> sentReqs = new ArrayList<>();
    // Set by a test: the WeChat user sign-ins answer with (its auth code names it), and whether payments complete.
    private static String testAccount;
    private static boolean testPaid;

    /** For tests: every request sent so far, oldest first. */
    public static List<BaseReq> getSentReqs() {
        return sentReqs;
    }

    /** For tests: sign-ins answer success with this WeChat user; null takes it away again. */
    public static void setTestAccount(String account) {
        testAccount = account;
    }

    /** For tests: whether the player completes payments (false: cancels them). */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /**
     * checkSignature is ignored here, whereas the WeChat SDK then verifies the WeChat app's
     * signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public void unregisterApp() {
                registeredAppId = null;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentReqs.add(req);
                if (registeredAppId == null || !isWXAppInstalled()) {
                    return false;
                }
                boolean auth = req instanceof SendAuth.Req;
                boolean done = auth ? testAccount != null : testPaid;
                String pkg = context.getPackageName();
                context.startActivity(new Intent()
                        .setClassName(pkg, pkg + (auth ? ".wxapi.WXEntryActivity" : ".wxapi.WXPayEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_AUTH, auth)
                        .putExtra(EXTRA_ERR_CODE, done ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
                        .putExtra(EXTRA_CODE, auth && done ? testAccount : null)
                        .putExtra(EXTRA_STATE, auth ? ((SendAuth.Req) req).state : null));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Unlike the WeChat SDK, only intents this stub made are read, and onReq is never
                // called.
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp;
                if (intent.getBooleanExtra(EXTRA_AUTH, false)) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    auth.state = intent.getStringExtra(EXTRA_STATE);
                    resp = auth;
                } else {
                    resp = new PayResp();
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

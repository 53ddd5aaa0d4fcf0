package com.jaldavel.zeussdk.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.MCBaseActivity;
import com.jaldavel.zeussdk.activity.MCWXLoginActivity;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONObject;

/**
 * WeChat starts this activity with its answer to MCWXLoginActivity's sign-in request. A signed-in
 * auth code goes to the server (platform 9) as a login, bind or unbind, as
 * MCWXLoginActivity.LoginIntention says; a cancel or refusal goes to the login model.
 */
public class WXEntryActivity extends MCBaseActivity implements IWXAPIEventHandler {

    /** Maps the server's replies to the login model, as the other platforms' handlers do. */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so login model callbacks happen on the UI thread. It is static
        // so pending replies don't hold this activity, which finishes at once.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MCConstant.GAMEINFO_LOG:
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    break;
                case MCConstant.UNBIND_THIRD_ACCOUNT_SUCCESS:
                    MCConstant.isBindWX = false;
                    // The last argument uses the same numbering as LoginIntention: 0 login, 1
                    // bind, 2 unbind.
                    MCLoginModel.instance().unbindSuccess(9, "WeChat " + MCResUtil.getString(R.string.XG_unbind_succ), 2);
                    break;
                case MCConstant.UNBIND_THIRD_ACCOUNT_FAIL:
                    MCLoginModel.instance().unbindFail("WeChat " + MCResUtil.getString(R.string.XG_unbind_fail), 2);
                    break;
                case MCConstant.USER_THIRD_PARAMS_FAIL:
                    // Only this message carries a JSONObject; GAMEINFO_LOG uses obj's text.
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj, 0);
                    break;
                case MCConstant.USER_THIRD_BIND_SUCCESS:
                    MCConstant.isBindWX = true;
                    MCLoginModel.instance().bindSuccess(9, "WeChat " + MCResUtil.getString(R.string.XG_bind_succ), 1);
                    break;
                case MCConstant.USER_THIRD_BIND_FAIL:
                    MCLoginModel.instance().bindFail("WeChat " + MCResUtil.getString(R.string.XG_bind_fail), 1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, MCConstant.WXAPPID, true).handleIntent(getIntent(), this);
        // The activity has no UI of its own and closes as soon as WeChat's answer is passed on.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 0 login, 1 bind, 2 unbind; any other value means a successful answer sends nothing.
        int intention = MCWXLoginActivity.LoginIntention;
        // a sign-in answer counts only with the state of the request MCWXLoginActivity sent
        String state = ((SendAuth.Resp) resp).state;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && state != null && state.equals(MCWXLoginActivity.state)) {
            // WeChat gives only an auth code, which the server exchanges for the WeChat user
            String code = ((SendAuth.Resp) resp).code;
            if (intention == 0) {
                MCZeusService.thirdLogin(9, code, "", "", handler);
            } else if (intention == 1) {
                MCZeusService.thirdBind(9, code, "", "", handler);
            } else if (intention == 2) {
                MCZeusService.thirdUnBind(9, code, "", "", handler);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            if (intention == 0) {
                MCLoginModel.instance().loginCancel("WeChat Login Canceled by user.", 0);
            } else if (intention == 1) {
                MCLoginModel.instance().bindCancel("WeChat Login Canceled by user.", 1);
            } else if (intention == 2) {
                MCLoginModel.instance().unbindCancel("WeChat Login Canceled by user.", 2);
            }
        } else {
            // This also gets an ERR_OK answer whose state doesn't match, and it reports through
            // loginError whatever the intention was.
            MCWXLoginActivity.loginError("WeChat error " + resp.errCode);
        }
    }
}

package com.jaldavel.zeussdk.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jaldavel.zeussdk.activity.MCBaseActivity;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.model.MCPayBaseModel;
import com.jaldavel.zeussdk.model.MCPayWxModel;

/**
 * WeChat starts this activity with its answer to MCPayWxModel's payment request. A payment made is
 * verified with the server for the order in MCPayWxModel.verifyParams; a cancel or failure goes to
 * the pay callback.
 */
public class WXPayEntryActivity extends MCBaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, MCConstant.WXAPPID, true).handleIntent(getIntent(), this);
        // No UI; it closes as soon as the answer is passed on.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // ERR_OK from WeChat does not count as paid; the server check on verifyParams decides.
            MCPayBaseModel.verifyResult(MCConfig.getInstance().getWxVerify(), MCPayWxModel.verifyParams);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            // -4 means cancelled and -1 means any other failure, with WeChat's code in the
            // message.
            MCPayBaseModel.sendPayResult(-4, "wxpay cancel");
        } else {
            MCPayBaseModel.sendPayResult(-1, "wxpay fail " + resp.errCode);
        }
    }
}

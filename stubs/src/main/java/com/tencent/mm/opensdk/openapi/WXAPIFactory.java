// Stand-in for the WeChat Open SDK's WXAPIFactory (WeChat not rebuilt): its IWXAPI sees WeChat installed only if the device has com.tencent.mm, records each request sent (getSentReqs) and never answers, so no sign-in or payment completes.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static final List<BaseReq> sentReqs = new ArrayList<>();

    /** For tests: every request sent so far, oldest first. */
    public static List<BaseReq> getSentReqs() {
        return sentReqs;
    }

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
                return registeredAppId != null && isWXAppInstalled();
            }
        };
    }
}

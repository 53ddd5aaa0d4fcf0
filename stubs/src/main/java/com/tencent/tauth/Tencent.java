// Stand-in for the Tencent QQ SDK's Tencent (QQ sign-in not rebuilt): login starts a sign-in activity for result (request 11101); onActivityResultData answers cancelled unless a test gave an account with setTestAccount.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;

    // Set by a test: openid, access token and nickname of the account sign-ins answer with.
    private static String[] testAccount;
    private static boolean permissionGranted;

    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** For tests: sign-ins answer success with this account, and its user info gives the nickname; a null openId takes it away again. */
    public static void setTestAccount(String openId, String accessToken, String nickname) {
        testAccount = openId == null ? null : new String[]{openId, accessToken, nickname};
    }

    /**
     * In this stub context and authorities are ignored.
     */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public void resetTargetAppInfoCache() {
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null;
    }

    public void login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        login(activity, String.valueOf(params.get(Constants.KEY_SCOPE)), listener);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.tauth.LOGIN");
        intent.putExtra("appid", appId);
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * resultCode and data are ignored here; the QQ SDK reads the sign-in answer from data.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        String[] account = testAccount;
        if (account == null) {
            listener.onCancel();
            return true;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", account[0]);
            response.put("access_token", account[1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(response);
        return true;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    /** Answers the signed-in user's info (nickname) on the main thread, whatever the path. */
    public void requestAsync(String graphPath, Bundle params, String httpMethod, final IRequestListener listener) {
        // graphPath and params are ignored here; the QQ SDK requests the given path.
        final String[] account = testAccount;
        final boolean known = isSessionValid() && account != null && account[0].equals(openId) && account[1].equals(accessToken);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!known) {
                    listener.onUnknowException(new Exception("no valid QQ session"));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("nickname", account[2]));
                } catch (JSONException e) {
                    listener.onJSONException(e);
                }
            }
        });
    }
}

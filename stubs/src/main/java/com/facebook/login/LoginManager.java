// Stand-in for the Facebook Android SDK's LoginManager (sign-in not rebuilt): starts a sign-in activity for result; its result answers cancelled unless a test gave an account with setTestAccount.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();
    // Set by a test: user id, access token and name of the account the next sign-ins answer with.
    private static String[] testAccount;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /** For tests: sign-ins answer success with this account; a null userId takes it away again. */
    public static void setTestAccount(String userId, String token, String name) {
        testAccount = userId == null ? null : new String[]{userId, token, name};
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // resultCode and data are ignored, unlike the SDK, which reads the sign-in result
                // from them.
                String[] account = testAccount;
                if (account == null) {
                    callback.onCancel();
                    return;
                }
                Profile.setCurrentProfile(new Profile(account[0], account[2]));
                callback.onSuccess(new LoginResult(new AccessToken(account[1], FacebookSdk.getApplicationId(), account[0])));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.login.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}

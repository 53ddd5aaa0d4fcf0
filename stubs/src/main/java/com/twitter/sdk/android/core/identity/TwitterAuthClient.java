// Stand-in for the Twitter Kit's TwitterAuthClient (sign-in not rebuilt): starts a sign-in activity for result; its result answers failure ("canceled") unless a test gave an account with setTestAccount.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final int REQUEST_CODE = 140;

    // Set by a test: the account sign-ins answer with.
    private static TwitterSession testSession;

    private Callback<TwitterSession> pending;

    /** For tests: sign-ins answer success with this account; a null userName takes it away again. */
    public static void setTestAccount(long userId, String userName, String token, String secret) {
        testSession = userName == null ? null : new TwitterSession(new TwitterAuthToken(token, secret), userId, userName);
    }

    public void cancelAuthorize() {
        pending = null;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent("com.twitter.sdk.android.core.identity.AUTHORIZE"), REQUEST_CODE);
    }

    /**
     * resultCode and data are ignored here, unlike the Twitter Kit, which reads the sign-in answer
     * from data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        TwitterSession session = testSession;
        if (session == null) {
            callback.failure(new TwitterException("Authorize failed: the user canceled."));
        } else {
            callback.success(new Result<>(session));
        }
    }
}

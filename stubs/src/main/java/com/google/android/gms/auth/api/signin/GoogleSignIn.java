// Stand-in for Google Sign-In (not rebuilt): the sign-in result answers cancelled (status 12501) unless a test gave an account with setTestAccount.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    // The options of the sign-in whose intent was handed out last.
    static GoogleSignInOptions pendingOptions;
    // Set by a test: id, ID token and display name of the account sign-ins answer with.
    private static String[] testAccount;

    private GoogleSignIn() {
    }

    /** For tests: sign-ins answer success with this account (the ID token only if the options asked for one); a null id takes it away again. */
    public static void setTestAccount(String id, String idToken, String displayName) {
        testAccount = id == null ? null : new String[]{id, idToken, displayName};
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The intent is ignored, unlike Google Sign-In, which reads the result from it.
        String[] account = testAccount;
        if (account == null) {
            return Task.forException(new ApiException(12501, "Sign in cancelled"));
        }
        boolean idTokenAsked = pendingOptions != null && pendingOptions.serverClientId != null;
        return Task.forResult(new GoogleSignInAccount(account[0], idTokenAsked ? account[1] : null, account[2]));
    }
}

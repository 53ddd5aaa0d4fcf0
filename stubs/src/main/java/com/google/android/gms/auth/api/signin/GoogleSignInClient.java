// Stand-in for Google Sign-In's GoogleSignInClient: gives the intent that the caller starts for result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Task<Void> signOut() {
        // Clears nothing, unlike Google Sign-In.
        return Task.forResult(null);
    }

    public Intent getSignInIntent() {
        GoogleSignIn.pendingOptions = options;
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }
}

// Stand-in for the LINE SDK's LineLoginApi (sign-in not rebuilt): the sign-in result answers CANCEL unless a test gave an account with setTestAccount.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {
    // Set by a test: user id, display name and access token of the account sign-ins answer with.
    private static String[] testAccount;

    private LineLoginApi() {
    }

    /** For tests: sign-ins answer SUCCESS with this account; a null userId takes it away again. */
    public static void setTestAccount(String userId, String displayName, String accessToken) {
        testAccount = userId == null ? null : new String[]{userId, displayName, accessToken};
    }

    /**
     * Unlike the LINE SDK, this intent opens no LINE login screen, and context and params are
     * ignored.
     */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Intent intent = new Intent("com.linecorp.linesdk.auth.LOGIN");
        intent.putExtra("channelId", channelId);
        return intent;
    }

    /**
     * In this stub data is ignored; the LINE SDK reads the sign-in result from it.
     */
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String[] account = testAccount;
        if (account == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("Login cancelled"));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(account[0], account[1]),
                new LineCredential(new LineAccessToken(account[2])), new LineApiError(""));
    }
}

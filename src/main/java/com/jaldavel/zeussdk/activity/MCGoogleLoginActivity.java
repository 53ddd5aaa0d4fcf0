/*
 * Runs a Google sign-in screen and hands its result to the backend as a login, bind or unbind,
 * picked by the "LoginIntention" extra. onCreate builds the sign-in client and starts Google's
 * sign-in UI. onActivityResult reads the account and calls MCZeusService with platform value 6. If
 * sign-in fails, it reports a cancel or a failure to MCLoginModel and closes. Backend replies
 * arrive on handler, which reports to MCLoginModel and closes the activity.
 */
package com.jaldavel.zeussdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCGoogleLoginActivity extends MCBaseActivity {
    private static final String TAG = "MCGoogleLoginActivity";
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the sign-in UI; onActivityResult only handles results that carry this code.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Filled from the account's display name and sent by updatenickName after a bind succeeds.
     */
    private String userName="";

    private int LoginIntention;//0=login 1=bind 2=unbind
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginIntention = getIntent().getIntExtra("LoginIntention", 0);

        // Without a network the activity closes before any MCLoginModel callback, so the caller
        // gets no result.
        if (!MCNetUtil.isNetworkAvailable(this)) {
            MCToastUtil.show(this, String.format(getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Net_Error"))));
            finish();
            return;
        }

        MCLogUtil.start3rdCall("google","login");
        GoogleSignInOptions gso;
        // An ID token is only requested when a client ID is set; without one, getIdToken returns
        // null and null is sent to the backend as the token.
        if (!MCTextUtil.isEmptyStr(MCConstant.GOOGLE_CLIENT_ID)) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestId()
                    .requestIdToken(MCConstant.GOOGLE_CLIENT_ID)
                    .requestProfile()
                    .build();
        }else {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestId()
                    .requestProfile()
                    .build();
        }
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Signing out first makes the user choose an account again for login and bind; an unbind
        // keeps the current sign-in.
        if (LoginIntention!=2){
            mGoogleSignInClient.signOut();
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back to onActivityResult with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
        MCLogUtil.end3rdCall("google","login");

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_SIGN_IN:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                try {
                    // getResult throws ApiException when sign-in failed; everything after it on
                    // this path assumes an account was returned.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    String openid = account.getId();
                    String token= account.getIdToken();
                    userName = account.getDisplayName();
                    MCLogUtil.e(TAG,"Google login success~，userID:" + openid);
                    // On success the activity stays open until handler gets the backend reply; an
                    // intention other than 0, 1 or 2 sends nothing and leaves it open.
                    switch (LoginIntention) {
                        case 0:
                            MCZeusService.thirdLogin(6, token, openid,"", handler);
                            break;
                        case 1:
                            MCZeusService.thirdBind(6, token, openid,"", handler);
                            break;
                        case 2:
                            MCZeusService.thirdUnBind(6, token, openid,"", handler);
                            break;

                    }

                } catch (ApiException e) {
                    // The ApiException status code indicates the detailed failure reason.
                    // Please refer to the GoogleSignInStatusCodes class reference for more information.
                    int code = e.getStatusCode();
                    String errorMsg = e.getMessage();
                    MCLogUtil.e(TAG,"Google signInResult:failed code="  + e.getStatusCode());
                    // Known status codes are mapped to fixed English messages; any other code
                    // keeps the exception's own message.
                    if(code == 12501){
                        errorMsg = "The sign in was cancelled by the user.";
                    }else if(code == 12502){
                        errorMsg = "A sign in process is currently in progress and the current one cannot continue. e.g. the user clicks the SignInButton multiple times and more than one sign in intent was launched.";
                    }else if(code == 12500){
                        errorMsg = "The sign in attempt didn't succeed with the current account.";
                    }else if(code == 7){
                        errorMsg = "A network error occurred.";
                    }else if(code == 5){
                        errorMsg = "The client attempted to connect to the service with an invalid account name specified.";
                    }else if(code == 8){
                        errorMsg = "An internal error occurred. Retrying should resolve the problem.\n";
                    }else {
                        errorMsg = e.getMessage();
                    }

                    // Only 12501 (cancelled by the user) goes to the cancel callbacks; every other
                    // code is reported as a failure.
                    if(code == 12501){
                        switch (LoginIntention) {
                            case 0:
                                MCLoginModel.instance().loginCancel(errorMsg,0);
                                break;
                            case 1:
                                MCLoginModel.instance().bindCancel(errorMsg,1);
                                break;
                            case 2:
                                MCLoginModel.instance().unbindCancel(errorMsg,2);
                                break;

                        }
                    }else {
                        switch (LoginIntention) {
                            case 0:
                                try {
                                JSONObject jb = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(errorMsg);
                                    // Login failures carry the numeric Google status as
                                    // "native_code" next to the message.
                                    jb.put("native_code",code);
                                    MCLoginModel.instance().loginFail(jb,0);
                                } catch (JSONException exception) {
                                    throw new RuntimeException(exception);
                                }

                                break;
                            case 1:
                                // Bind and unbind failures send the raw exception message, not the
                                // mapped text above.
                                MCLoginModel.instance().bindFail(e.getMessage(),1);
                                break;
                            case 2:
                                MCLoginModel.instance().unbindFail(e.getMessage(),2);
                                break;

                        }
                    }

                    // The activity closes here only on failure; the success path closes in
                    // handler.
                    finish();

                }
                break;
            default:
                // Results with any other request code are only logged.
                MCLogUtil.e("Google Login ERROR","Unsupported Request:" + resultCode);
        }
    }

    /**
     * Receives the backend replies for this activity; every message ends with finish().
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MCConstant.GAMEINFO_LOG:

                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());

                    break;

                case MCConstant.USER_THIRD_PARAMS_FAIL:

                    MCLogUtil.i(TAG,"Google login fail");

                    // Reported as a login failure (0) whatever the intention was.
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj, 0);


                    break;


                case MCConstant.USER_THIRD_BIND_FAIL:
                    MCLogUtil.i(TAG,"Google bind fail");
                    MCLoginModel.instance().bindFail("Google " + MCResUtil.getString(R.string.XG_bind_fail), 1);
                    break;

                case MCConstant.USER_THIRD_BIND_REPEAT:
                    MCLogUtil.i(TAG,"Google bind repeat");
                    MCLoginModel.instance().bindRepeat("Google " + MCResUtil.getString(R.string.XG_bind_repeat), 1);
                    break;


                case MCConstant.USER_THIRD_BIND_SUCCESS: //成功
                    MCLogUtil.i(TAG,"Google bind success");
                    // The shared bind flag is set before the success callback, so code run from
                    // that callback sees it as bound.
                    MCConstant.isBindGoogle = true;
                    MCLoginModel.instance().bindSuccess(6, "Google " + MCResUtil.getString(R.string.XG_bind_succ), 1);
                    // Sends the Google display name as the nickname; its reply also comes here
                    // after the activity has begun closing.
                    MCZeusService.updatenickName(userName, handler);
                    break;

                case MCConstant.UNBIND_THIRD_ACCOUNT_FAIL:

                    MCLoginModel.instance().unbindFail("Google " + MCResUtil.getString(R.string.XG_unbind_fail), 2);

                    break;

                case MCConstant.UNBIND_THIRD_ACCOUNT_SUCCESS:
                    MCConstant.isBindGoogle = false;
                    MCLoginModel.instance().unbindSuccess(6, "Google " + MCResUtil.getString(R.string.XG_unbind_succ), 2);
                    break;
                default:
                    break;
            }
            // Closes the activity after each reply, including GAMEINFO_LOG and unknown messages.
            finish();
        }
    };
}

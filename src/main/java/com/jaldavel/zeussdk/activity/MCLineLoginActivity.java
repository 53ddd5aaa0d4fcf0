/*
 * Runs a LINE login for the SDK and forwards the outcome for a login, bind or unbind request.
 * onCreate reads the LoginIntention extra, checks the network and the configured LINE channel id,
 * then launches the LINE SDK login screen asking only for the profile scope. onActivityResult
 * takes the access token, user id and display name from a successful result and passes them to the
 * MCZeusService call that matches the intention, with the handler as reply target; every other
 * response code is reported straight to MCLoginModel as a cancel or a failure. The handler turns
 * the server replies into MCLoginModel callbacks and then finishes the activity.
 */
package com.jaldavel.zeussdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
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

import java.util.Arrays;

import org.json.JSONObject;

public class MCLineLoginActivity extends MCBaseActivity {

    private String TAG = "MCLineLoginActivity";
    /**
     * Must match the code checked in onActivityResult; a result with any other code is logged and
     * ignored.
     */
    private int REQUEST_CODE = 1001;

    /**
     * Selects the path after a successful LINE login: 0 is thirdLogin (also used when the extra is
     * absent), 1 is thirdBind, 2 is thirdUnBind; any other value makes no server call and no model
     * callback.
     */
    private int LoginIntention;

    /**
     * These three keep their empty defaults unless a successful result supplies them, so the
     * server call can still go out with "" values.
     */
    private String userName = "";
    private String userID = "";
    private String accessToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginIntention = getIntent().getIntExtra("LoginIntention", 0);
        // Without a network the error toast is shown and the activity closes before the LINE SDK
        // is launched; no MCLoginModel callback is made on this path.
        if (!MCNetUtil.isNetworkAvailable(this)) {
            String string = this.getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Net_Error"));
            // With no arguments, String.format only resolves escapes in the resource text, for
            // example "%%" becomes "%".
            string = String.format(string);
            MCToastUtil.show(this, string);
            finish();
            return;
        }

        // An empty LINE channel id means the login cannot start, so the user sees the
        // login-failure toast and the activity closes, again without an MCLoginModel callback.
        if (MCTextUtil.isEmptyStr(MCConstant.LINEAPPID)) {
            String string = this.getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Loginfail"));
            string = String.format(string);
            MCToastUtil.show(this, string);
            finish();
        } else {
            // start3rdCall and end3rdCall bracket only the launch, because startActivityForResult
            // returns at once and the result arrives later in onActivityResult.
            MCLogUtil.start3rdCall("line", "login");
            //START LOGIN FLOW
            Intent loginIntent = LineLoginApi.getLoginIntent(this, MCConstant.LINEAPPID, new LineAuthenticationParams.Builder()
                    .scopes(Arrays.asList(Scope.PROFILE))
                    .build());
            startActivityForResult(loginIntent, REQUEST_CODE);
            MCLogUtil.end3rdCall("line", "login");
        }
    }

    /**
     * Receives the replies of the MCZeusService calls made in onActivityResult and in the
     * bind-success case; every message, matched or not, ends in finish().
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MCConstant.USER_THIRD_PARAMS_FAIL:
                    //fail
                    MCLogUtil.i(TAG, "line login fail");
                    // The fail reply must carry a JSONObject in msg.obj, since it is cast and
                    // passed on to loginFail unchanged.
                    JSONObject error_msg = (JSONObject) msg.obj;
                    MCLoginModel.instance().loginFail(error_msg, 0);
                    break;
                case MCConstant.GAMEINFO_LOG:
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    break;
                case MCConstant.USER_THIRD_BIND_SUCCESS:
                    MCLogUtil.i(TAG, "line bind success");
                    // Marks Line as bound in the static flag; the unbind-success case below clears
                    // it again.
                    MCConstant.isBindLine = true;
                    // 3 is the same LINE type number given to thirdLogin, thirdBind and
                    // thirdUnBind, and the trailing 1 or 2 matches the bind or unbind value of
                    // LoginIntention.
                    MCLoginModel.instance().bindSuccess(3, "Line " + MCResUtil.getString(R.string.XG_bind_succ), 1);
                    // Sends the LINE display name captured in onActivityResult as the nickname,
                    // with this same handler as the reply target.
                    MCZeusService.updatenickName(userName, handler);
                    break;
                case MCConstant.USER_THIRD_BIND_REPEAT:
                    MCLogUtil.i(TAG, "line bind repeat");
                    MCLoginModel.instance().bindRepeat("Line " + MCResUtil.getString(R.string.XG_bind_repeat), 1);
                    break;
                case MCConstant.USER_THIRD_BIND_FAIL:
                    MCLogUtil.i(TAG, "line bind fail");
                    MCLoginModel.instance().bindFail("Line " + MCResUtil.getString(R.string.XG_bind_fail), 1);
                    break;
                case MCConstant.UNBIND_THIRD_ACCOUNT_FAIL:
                    MCLoginModel.instance().unbindFail("Line " + MCResUtil.getString(R.string.XG_unbind_fail), 2);
                    break;
                case MCConstant.UNBIND_THIRD_ACCOUNT_SUCCESS:
                    MCConstant.isBindLine = false;
                    MCLoginModel.instance().unbindSuccess(3, "Line " + MCResUtil.getString(R.string.XG_unbind_succ), 2);
                    break;
                default:
                    break;
            }
            finish();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns without finishing, so a foreign result leaves the activity open.
        if (requestCode != REQUEST_CODE) {
            MCLogUtil.e("ERROR", "Unsupported Request");
            return;
        }
        final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        // The default case keeps this SDK-supplied message, while each named failure case replaces
        // it with fixed text.
        String error_msg = result.getErrorData().getMessage();


        switch (result.getResponseCode()) {

            case SUCCESS:

                // Login successful
                LineCredential credential = result.getLineCredential();
                if (credential != null) {
                    // A missing credential or profile leaves the matching field empty rather than
                    // stopping the flow.
                    accessToken = credential.getAccessToken().getTokenString();
                }
                LineProfile profile = result.getLineProfile();
                if (profile != null) {
                    userID = profile.getUserId();
                    userName = result.getLineProfile().getDisplayName();
                }
                MCLogUtil.e("sdk", "Line login success~，userID:" + userID);
                //pass the LINE access token on to the sdk server
                switch (LoginIntention) {
                    case 1:
                        MCZeusService.thirdBind(3, accessToken, userID, "", handler);
                        break;
                    case 0:
                        MCZeusService.thirdLogin(3, accessToken, userID, "", handler);
                        break;
                    case 2:
                        MCZeusService.thirdUnBind(3, accessToken, userID, "", handler);
                        break;
                    default:
                        break;
                }
                break;

            // A user cancel goes to the cancel callbacks, not the fail ones; the trailing 0, 1 or
            // 2 mirrors LoginIntention.
            case CANCEL:
                error_msg = "LINE Login Canceled by user.";
                MCLogUtil.e("ERROR", "LINE Login Canceled by user.");
                switch (LoginIntention) {
                    case 1:
                        MCLoginModel.instance().bindCancel(error_msg, 1);
                        break;
                    case 0:
                        MCLoginModel.instance().loginCancel(error_msg, 0);
                        break;
                    case 2:
                        MCLoginModel.instance().unbindCancel(error_msg, 2);
                        break;
                    default:
                        break;
                }
                break;

            case SERVER_ERROR:
                error_msg = "The login failed due to a server-side error.";
                switch (LoginIntention) {
                    case 1:
                        MCLoginModel.instance().bindFail(error_msg, 1);
                        break;
                    case 0:
                        // Login failures are passed as a JSONObject built from the status code
                        // with the message, whereas bind and unbind failures take the plain
                        // string.
                        MCLoginModel.instance().loginFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(error_msg), 0);
                        break;
                    case 2:
                        MCLoginModel.instance().unbindFail(error_msg, 2);
                        break;
                    default:
                        break;
                }
                finish();
                break;

            case NETWORK_ERROR:
                error_msg = "The login failed because the SDK could not connect to the LINE Platform.";
                switch (LoginIntention) {
                    case 1:
                        MCLoginModel.instance().bindFail(error_msg, 1);
                        break;
                    case 0:
                        MCLoginModel.instance().loginFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(error_msg), 0);
                        break;
                    case 2:
                        MCLoginModel.instance().unbindFail(error_msg, 2);
                        break;
                    default:
                        break;
                }
                finish();
                break;

            case AUTHENTICATION_AGENT_ERROR:
                error_msg = result.getResponseCode() == LineApiResponseCode.AUTHENTICATION_AGENT_ERROR ? "The login failed because the user tapped the Cancel or Back button on the consent screen." : error_msg;
                // This case is also treated as a user cancel and so uses the cancel callbacks,
                // like CANCEL.
                MCLogUtil.e("ERROR", "LINE Login Canceled by user.");

                switch (LoginIntention) {
                    case 1:
                        MCLoginModel.instance().bindCancel(error_msg, 1);
                        break;
                    case 0:
                        MCLoginModel.instance().loginCancel(error_msg, 0);
                        break;
                    case 2:
                        MCLoginModel.instance().unbindCancel(error_msg, 2);
                        break;
                    default:
                        break;
                }
                finish();
                break;

            case INTERNAL_ERROR:
                error_msg = "The login failed due to an unknown error.";
                // With no default branch here, a LoginIntention outside 0 to 2 reports nothing.
                switch (LoginIntention) {
                    case 1:
                        MCLoginModel.instance().bindFail(error_msg, 1);
                        break;
                    case 0:
                        MCLoginModel.instance().loginFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(error_msg), 0);
                        break;
                    case 2:
                        MCLoginModel.instance().unbindFail(error_msg, 2);
                        break;
                }
                finish();
                break;

            default:
                // any other failure keeps the message reported by the LINE SDK
                switch (LoginIntention) {
                    case 1:
                        MCLoginModel.instance().bindFail(error_msg, 1);
                        break;
                    case 0:
                        MCLoginModel.instance().loginFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(error_msg), 0);
                        break;
                    case 2:
                        MCLoginModel.instance().unbindFail(error_msg, 2);
                        break;
                }
                finish();
                break;
        }
        // Reached after every response code, so the activity also closes on success.
        finish();
    }
}

/*
 * Runs a Facebook login screen and hands its result to the backend as a login, bind or unbind,
 * picked by the "LoginIntention" extra. Facebook's result reaches the callback registered in
 * onCreate only because onActivityResult passes it to callbackManager. thirdLoginSuccess then
 * sends the token and user ID to MCZeusService, whose reply arrives on handler; handler reports to
 * MCLoginModel and closes the activity. The static getFacebookFriends reads the token that
 * onSuccess saved in preferences, fetches the friend list from the Graph API, and looks up game
 * accounts for those friends through getAccountByUnionId, reporting through MCCallbackBean.
 */
package com.jaldavel.zeussdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCLoginCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.xigu.gson.Gson;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCFacebookLoginActivity extends MCBaseActivity {

    private String TAG = MCFacebookLoginActivity.class.getSimpleName();
    /**
     * Created in onCreate before the login starts; onActivityResult must pass every result to it,
     * or no FacebookCallback method is ever called.
     */
    private CallbackManager callbackManager;
    /**
     * Filled from the Facebook profile before the backend call and sent by updatenickName after a
     * bind succeeds; stays "" if no profile is read.
     */
    private String userName = "";
    private ProfileTracker profileTracker;
    private int LoginIntention;//0=login 1=bind 2=unbind

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 0, so the activity runs a plain login by default.
        LoginIntention = getIntent().getIntExtra("LoginIntention", 0);


        // Without a network the activity shows a toast and closes before any MCLoginModel
        // callback, so the caller gets no login, bind or unbind result.
        if (!MCNetUtil.isNetworkAvailable(this)) {
            MCToastUtil.show(this, String.format(getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Net_Error"))));
            finish();
            return;
        }

        MCLogUtil.start3rdCall("facebook", "login");

        //清除 facebook 与本游戏的授权关系
        LoginManager.getInstance().logOut();

        // The callback must be registered before logInWithReadPermissions at the end of onCreate,
        // since that call starts the flow whose result this callback handles.
        callbackManager = CallbackManager.Factory.create();
        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        AccessToken accessToken = loginResult.getAccessToken();
                        // The token is saved as Gson JSON so that the static getFacebookFriends
                        // can rebuild it later without this activity.
                        MCPreSharedUtil.setString("facebook_accessToken", new Gson().toJson(accessToken));
                        String token = accessToken.getToken();
                        final String userID = accessToken.getUserId();

                        MCLogUtil.e("sdk", "Facebook login success~，userID:" + userID);


                        // The profile may not be loaded yet right after login, so a tracker waits
                        // for it before the backend call; either branch ends in thirdLoginSuccess
                        // with the same userID and token.
                        if (Profile.getCurrentProfile() == null) {
                           profileTracker=  new ProfileTracker() {
                                @Override
                                protected void onCurrentProfileChanged(
                                        Profile oldProfile,
                                        Profile currentProfile) {
                                    // Runs when the profile arrives; the tracker keeps running
                                    // until onDestroy stops it.
                                    userName = currentProfile.getName();
                                    thirdLoginSuccess(userID, token);
                                }
                            };
                            profileTracker.startTracking();
                        } else {
                            userName = Profile.getCurrentProfile().getName();
                            thirdLoginSuccess(userID, token);
                        }
                    }


                    @Override
                    public void onCancel() {
                        MCLogUtil.e("ERROR", "Facebook Login Canceled by user.");
                        // An intention other than 0, 1 or 2 sends no cancel callback, but the
                        // activity still closes.
                        switch (LoginIntention) {
                            case 0:
                                MCLoginModel.instance().loginCancel("Facebook Login Canceled by user.", 0);
                                break;
                            case 1:
                                MCLoginModel.instance().bindCancel("Facebook Login Canceled by user.", 1);
                                break;
                            case 2:
                                MCLoginModel.instance().unbindCancel("Facebook Login Canceled by user.", 2);
                                break;

                        }
                        finish();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        MCLogUtil.e("ERROR", "Facebook Login FAILED!");
                        MCLogUtil.e("ERROR", error.toString());
                        switch (LoginIntention) {
                            case 0:
                                // Login failures are reported as a JSON error object holding the
                                // exception text, while bind and unbind failures get the plain
                                // text.
                                MCLoginModel.instance().loginFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(error.toString()), 0);
                                break;
                            case 1:
                                MCLoginModel.instance().bindFail(error.toString(), 1);
                                break;
                            case 2:
                                MCLoginModel.instance().unbindFail(error.toString(), 2);
                                break;

                        }

                        finish();
                    }
                });

        // Opens the Facebook login UI; its result comes back through onActivityResult into
        // callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));

        // This is logged as soon as the login UI is launched, not when the user finishes.
        MCLogUtil.end3rdCall("facebook", "login");
    }


    /**
     * Works without an activity instance: it uses the stored token if there is one, and otherwise
     * runs a third-party login first and then calls itself again.
     */
    public static void getFacebookFriends() {
        String facebookAccessToken = MCPreSharedUtil.getString("facebook_accessToken");
        // An empty or missing stored token takes the else branch, which runs a login before
        // retrying.
        if (!MCTextUtil.isEmpty(facebookAccessToken)) {
            AccessToken accessToken = new Gson().fromJson(facebookAccessToken, AccessToken.class);
            GraphRequest request = GraphRequest.newMeRequest(
                    accessToken,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject me, GraphResponse response) {
                            // Application code for users friends
                            boolean isFailed = me == null;
                            // The failure flag builds up step by step: a null response, a missing
                            // "friends" object, or a missing or empty "data" array each mark the
                            // call as failed, and the raw response (the text "null" when me is
                            // null) is returned in the fail callback.
                            JSONObject friends = isFailed ? null : me.optJSONObject("friends");
                            MCLogUtil.e("facebook friends", String.valueOf(me));
                            isFailed = friends == null || isFailed;
                            JSONArray data = isFailed ? null : friends.optJSONArray("data");
                            isFailed = data == null || data.length() == 0 || isFailed;
                            if (isFailed) {
                                MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), MCConstant.UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE, String.valueOf(me));
                            } else {
                                // Builds a comma-separated list of friend IDs, for example entries
                                // with ids 11 and 22 give "11,22"; entries with no id are skipped.
                                StringBuffer buffer = new StringBuffer();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject friend = data.optJSONObject(i);
                                    if (friend != null && !MCTextUtil.isEmpty(friend.optString("id"))) {
                                        if (i != 0) {
                                            buffer.append(",");
                                        }
                                        buffer.append(friend.optString("id"));
                                    }
                                }
                                // If no entry has an id, neither a success nor a fail callback is
                                // sent.
                                if (buffer.length() > 0) {
                                    getAccountByUnionId(buffer, me, data);
                                }
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // Asks for the user's own id, name, email and picture, plus the same fields for each
            // friend, which is the "friends.data" array read above.
            parameters.putString("fields", "id,name,email,picture{url},friends{id,name,email,picture{url}}");
            request.setParameters(parameters);
            request.executeAsync();

        } else {
            // 1 is the same platform value this activity passes in its Facebook backend calls; a
            // result code of 1 runs this method again to read the stored token, and any other code
            // reports failure.
            ZeusSDK.getInstance().loginThird(MCApiFactoryControl.getInstance().getContext(), 1, new MCLoginCallback() {
                @Override
                public void onUserLoginResult(int code, String msg, String userInfo) {
                    if (code == 1) {
                        getFacebookFriends();
                    } else {
                        // The failure callback is posted to the UI thread of the SDK's stored
                        // context, because this login callback may run elsewhere.
                        MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), MCConstant.UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE, Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("AccessToken is null").toString());
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Sends the comma-joined friend IDs to the backend, adds the game accounts found for each
     * friend to that friend's entry, and returns the whole Graph response.
     */
    private static void getAccountByUnionId(final StringBuffer buffer, final JSONObject me, final JSONArray data) {
        MCZeusService.getAccountByUnionId(buffer, 1, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MCConstant.FACEBOOK_GET_USERINFO_SUCCESS:
                        try {
                        // The result object is keyed by friend ID, and each value is an array of
                        // accounts; friends with no key are left unchanged.
                        JSONObject result = ((JSONObject) msg.obj).optJSONObject("result");
                        if (result !=null){
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject friend = data.optJSONObject(i);
                                if (friend != null) {
                                    JSONArray accounts = result.optJSONArray(friend.optString("id"));
                                    if(accounts != null){
                                        // data is the array taken out of me, so writing "accounts"
                                        // here also changes what me.toString() returns below.
                                        friend.put("accounts",accounts.toString());
                                    }
                                }
                            }
                        }

                            // Success is sent even when result is null; the friends are then
                            // returned without accounts.
                            MCCallbackBean.success(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), MCConstant.UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE, me.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case MCConstant.FACEBOOK_GET_USERINFO_FAIL:
                        JSONObject jb = (JSONObject) msg.obj;
                        // The backend's JSON error is passed on to the fail callback as text.
                        MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), MCConstant.UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE, jb.toString());
                    default:

                        break;
                }

                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result to callbackManager is what triggers onSuccess, onCancel or onError.
        if (!callbackManager.onActivityResult(requestCode, resultCode, data)) {

        }
    }

    /**
     * 1 is the platform value for every Facebook backend call here; handler receives the reply.
     */
    private void thirdLoginSuccess(String userID, String token) {
        switch (LoginIntention) {
            case 0:
                MCZeusService.thirdLogin(1, token, userID, "", handler);
                break;
            case 1:
                MCZeusService.thirdBind(1, token, userID, "", handler);
                break;
            case 2:
                MCZeusService.thirdUnBind(1, token, userID, "", handler);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only set when the profile was missing at login, hence the null check.
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    /**
     * Receives the backend replies for this activity; every message, including GAMEINFO_LOG and
     * unknown ones, ends with finish().
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MCConstant.GAMEINFO_LOG:

                    // Passes the backend's game-info text on to the login model.
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());

                    break;

                case MCConstant.USER_THIRD_PARAMS_FAIL:

                    MCLogUtil.i(TAG, "Facebook login fail");

                    // Reported as a login failure (0) whatever the intention was.
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj, 0);


                    break;


                case MCConstant.USER_THIRD_BIND_FAIL:
                    MCLogUtil.i(TAG, "Facebook bind fail");
                    MCLoginModel.instance().bindFail("Facebook " + MCResUtil.getString(R.string.XG_bind_fail), 1);
                    break;

                case MCConstant.USER_THIRD_BIND_REPEAT:
                    MCLogUtil.i(TAG, "Facebook bind repeat");
                    MCLoginModel.instance().bindRepeat("Facebook " + MCResUtil.getString(R.string.XG_bind_repeat), 1);
                    break;


                case MCConstant.USER_THIRD_BIND_SUCCESS: //成功
                    MCLogUtil.i(TAG, "Facebook bind success");
                    // The shared bind flag is set before the success callback, so code run from
                    // that callback sees it as bound.
                    MCConstant.isBindFacebook = true;
                    MCLoginModel.instance().bindSuccess(1, "Facebook " + MCResUtil.getString(R.string.XG_bind_succ), 1);
                    // Sends the Facebook display name as the nickname; its reply also comes to
                    // this handler, which has already called finish() by then.
                    MCZeusService.updatenickName(userName, handler);
                    break;

                case MCConstant.UNBIND_THIRD_ACCOUNT_FAIL:

                    MCLoginModel.instance().unbindFail("Facebook " + MCResUtil.getString(R.string.XG_unbind_fail), 2);

                    break;

                case MCConstant.UNBIND_THIRD_ACCOUNT_SUCCESS:
                    MCConstant.isBindFacebook = false;
                    MCLoginModel.instance().unbindSuccess(1, "Facebook " + MCResUtil.getString(R.string.XG_unbind_succ), 2);
                    break;
                default:
                    break;
            }
            // Closes the activity after each reply is handled.
            finish();
        }
    };
}

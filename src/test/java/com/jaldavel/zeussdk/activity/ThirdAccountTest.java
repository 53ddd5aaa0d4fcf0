/*
 * Exercises third-party sign-in, binding, the bind list, Facebook friends and the personal centre
 * through `ZeusSDK` and `ZeusUnitySDK`. Each platform library here has static
 * `setTestAccount`-style hooks: `giveAccounts` fills them, and `forgetAccounts` empties them after
 * every test. A typical step calls an SDK method and then `signIn`. `signIn` uses `launched` to
 * find the platform activity the SDK started (via `PLATFORMS`) and answers it in that platform's
 * way. Callback results collect in `results` and Unity messages in `unity()`. The server's
 * accounts are then checked through their `binds` maps, keyed by the platform type as a string.
 */
package com.jaldavel.zeussdk.activity;

import static com.jaldavel.zeussdk.SdkTestSupport.server;
import static com.jaldavel.zeussdk.SdkTestSupport.settle;
import static com.jaldavel.zeussdk.SdkTestSupport.startSdk;
import static com.jaldavel.zeussdk.SdkTestSupport.unity;
import static com.jaldavel.zeussdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.control.ZeusUnitySDK;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.view.MCUnBindTipDialog;
import com.jaldavel.zeussdk.view.MCUnBindWarningTipDialog;
import com.jaldavel.zeussdk.wxapi.WXEntryActivity;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import sdkserver.SdkServer.Account;

/**
 * Third-party accounts against the server stand-in: loginThird, bindThird/unbind, getBindList,
 * facebookGetUserInfo and the personal centre, each platform's sign-in answered by its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdAccountTest {
    /**
     * Maps the `loginThird`/`bindThird` type numbers used in these tests to the activity the SDK
     * starts for that platform. `signIn` looks the activity up here by type.
     */
    private static final Map<Integer, Class<? extends Activity>> PLATFORMS = Map.of(
            1, MCFacebookLoginActivity.class, 2, MCTwitterLoginActivity.class, 3, MCLineLoginActivity.class,
            6, MCGoogleLoginActivity.class, 8, MCQQLoginActivity.class, 9, MCWXLoginActivity.class);

    /**
     * Each `result` callback appends "ret msg" here. Tests clear the list before an action whose
     * first callback they then read at index 0.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * The test-account hooks are static, so they are reset here to keep one test's sign-ins from
     * answering the next test's.
     */
    @After
    public void forgetAccounts() {
        LoginManager.setTestAccount(null, null, null);
        GoogleSignIn.setTestAccount(null, null, null);
        LineLoginApi.setTestAccount(null, null, null);
        TwitterAuthClient.setTestAccount(0, null, null, null);
        Tencent.setTestAccount(null, null, null);
        WXAPIFactory.setTestAccount(null);
        GraphRequest.setTestFriends(new JSONArray());
    }

    @Test
    public void loginThirdMakesOneAccountPerSignIn() {
        Activity game = startSdk();
        giveAccounts();
        int[] types = {1, 2, 3, 6, 8};
        // These are the user ids the server should store for each type in `types`. Twitter's is
        // "7" because `giveAccounts` gives it the numeric id 7, while the others get string ids.
        String[] unions = {"fb-7", "7", "line-7", "gi-7", "qq-7"};
        for (int i = 0; i < types.length; i++) {
            results.clear();
            ZeusSDK.getInstance().loginThird(game, types[i], this::result);
            signIn(game, types[i]);
            waitUntil(() -> !results.isEmpty());
            Account a = bound(types[i], unions[i]);
            assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains(a.account));
            // The account count is recorded here so the assertion after the Unity sign-in can
            // prove that no second account was made.
            int count = server().accounts.size();

            // a second sign-in, this time as Unity calls it, logs in the same account
            ZeusSDK.getInstance().logout(null);
            unity().clear();
            ZeusUnitySDK.getInstance().loginThird(types[i]);
            signIn(game, types[i]);
            // The Unity path reports through `unity()` messages instead of the callback. This
            // waits for the one containing code 10003, which the next line checks carries the same
            // account.
            waitUntil(() -> unity().stream().anyMatch(m -> m.contains("{\"code\":10003,")));
            assertTrue(unity().stream().anyMatch(m -> m.contains("{\"code\":10003,") && m.contains(a.account)));
            assertEquals(count, server().accounts.size());
        }
    }

    @Test
    public void cancelledOrRefusedSignInReachesTheCallback() {
        Activity game = startSdk();
        // no stand-in has an account: Facebook, Line and Google report a cancel
        for (int type : new int[]{1, 3, 6}) {
            results.clear();
            ZeusSDK.getInstance().loginThird(game, type, this::result);
            signIn(game, type);
            // No `waitUntil` is needed: the cancel is already in `results` once `signIn` has
            // settled.
            assertEquals(1, results.size());
            assertTrue(results.get(0), results.get(0).startsWith("2 "));
        }
        // Twitter's cancel comes as its failure, QQ's onCancel goes to loginError: both report a failure
        for (int type : new int[]{2, 8}) {
            results.clear();
            ZeusSDK.getInstance().loginThird(game, type, this::result);
            signIn(game, type);
            assertEquals(1, results.size());
            assertTrue(results.get(0), results.get(0).startsWith("0 "));
        }
        // WeChat: not installed fails; installed, the auth request goes out and WeChat's answer is a cancel
        results.clear();
        ZeusSDK.getInstance().loginThird(game, 9, this::result);
        // Without the com.tencent.mm package installed, building `MCWXLoginActivity` is enough to
        // produce the failure; no auth request is sent.
        launched(game, MCWXLoginActivity.class);
        assertTrue(results.toString(), results.size() == 1 && results.get(0).startsWith("0 "));
        installWeChat(game);
        results.clear();
        // `getSentReqs` keeps every request sent so far, so this baseline makes the next
        // assertions count only the new one.
        int sent = WXAPIFactory.getSentReqs().size();
        ZeusSDK.getInstance().loginThird(game, 9, this::result);
        signIn(game, 9);
        assertEquals(sent + 1, WXAPIFactory.getSentReqs().size());
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.getSentReqs().get(sent)).scope);
        // No WeChat account is set, so the answer to the auth request is reported as a cancel (2).
        assertTrue(results.toString(), results.size() == 1 && results.get(0).startsWith("2 "));
        // the server refusing a signed-in account reaches the callback as a failure
        results.clear();
        giveAccounts();
        // The `errors` map makes the server refuse the named endpoint with code 1001. The callback
        // message then contains "Error 1001", and no account is created.
        server().errors.put("v2/user/third-login", 1001);
        ZeusSDK.getInstance().loginThird(game, 6, this::result);
        signIn(game, 6);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("0 ") && results.get(0).contains("Error 1001"));
        assertTrue(server().accounts.isEmpty());
    }

    @Test
    public void bindListAndUnbindChangeTheServer() {
        Activity game = startSdk();
        giveAccounts();
        // Binding attaches to the user currently logged in, so a guest is logged in first.
        Account a = guest();
        results.clear();
        ZeusSDK.getInstance().bindThird(game, 6, this::result);
        signIn(game, 6);
        waitUntil(() -> !results.isEmpty());
        // Status 1 marks a bind; the second `bindThird` below reports status 2, an unbind.
        assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains("\"status\":1"));
        assertEquals("gi-7", a.binds.get("6"));

        results.clear();
        ZeusSDK.getInstance().getBindList(this::result);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains("\"bindList\":[6]"));

        // bindThird on a bound platform unbinds it
        results.clear();
        // `bindThird` on a platform that is already bound still goes through the Google sign-in,
        // but this time it removes the bind.
        ZeusSDK.getInstance().bindThird(game, 6, this::result);
        signIn(game, 6);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains("\"status\":2"));
        assertTrue(a.binds.isEmpty());
    }

    @Test
    public void wechatSignInLogsInBindsAndUnbinds() {
        Activity game = startSdk();
        installWeChat(game);
        int sent = WXAPIFactory.getSentReqs().size();
        // Sets the WeChat user that the auth answer will carry.
        WXAPIFactory.setTestAccount("wx-7");
        ZeusSDK.getInstance().loginThird(game, 9, this::result);
        signIn(game, 9);
        waitUntil(() -> !results.isEmpty());
        Account owner = bound(9, "wx-7");
        assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains(owner.account));
        // the same WeChat user again, as Unity calls it, logs in the same account
        ZeusSDK.getInstance().logout(null);
        unity().clear();
        ZeusUnitySDK.getInstance().loginThird(9);
        signIn(game, 9);
        waitUntil(() -> unity().stream().anyMatch(m -> m.contains("{\"code\":10003,") && m.contains(owner.account)));
        // Both logins resolved to the one existing account; none was added.
        assertEquals(1, server().accounts.size());

        // a guest binds another WeChat user, then bindThird again unbinds it
        ZeusSDK.getInstance().logout(null);
        // The WeChat user is switched before the guest logs in, so the bind carries a user no
        // account holds yet.
        WXAPIFactory.setTestAccount("wx-8");
        Account a = guest();
        unity().clear();
        ZeusUnitySDK.getInstance().bindThird(9);
        signIn(game, 9);
        // Code 10019 with resultCode 1 is the bind message here; 10021 with resultCode 1 is the
        // unbind message awaited further down.
        waitUntil(() -> unity().stream().anyMatch(m -> m.contains("{\"code\":10019,\"resultCode\":1")));
        assertEquals("wx-8", a.binds.get("9"));
        ZeusUnitySDK.getInstance().bindThird(9);
        signIn(game, 9);
        waitUntil(() -> unity().stream().anyMatch(m -> m.contains("{\"code\":10021,\"resultCode\":1")));
        assertTrue(a.binds.isEmpty());
        // each of the four auth requests carried its own state
        assertEquals(4, WXAPIFactory.getSentReqs().subList(sent, sent + 4).stream()
                .map(r -> ((SendAuth.Req) r).state).distinct().count());
    }

    @Test
    public void repeatBindIsRefusedAndLastUnbindWarns() throws Exception {
        Activity game = startSdk();
        giveAccounts();
        ZeusSDK.getInstance().getBindList(this::result);
        waitUntil(() -> !results.isEmpty());
        // Before anyone has logged in, `getBindList` reports a failure.
        assertTrue(results.get(0), results.get(0).startsWith("0 "));

        // fb-7 already logs in its own account: another account cannot bind it
        ZeusSDK.getInstance().loginThird(game, 1, this::result);
        signIn(game, 1);
        Account owner = bound(1, "fb-7");
        ZeusSDK.getInstance().logout(null);
        Account a = guest();
        results.clear();
        ZeusSDK.getInstance().bindThird(game, 1, this::result);
        signIn(game, 1);
        waitUntil(() -> !results.isEmpty());
        // The refusal names the platform as "type":1. Neither account's binds change.
        assertTrue(results.get(0), results.get(0).startsWith("0 ") && results.get(0).contains("already bound")
                && results.get(0).contains("\"type\":1"));
        assertTrue(a.binds.isEmpty());
        assertEquals("fb-7", owner.binds.get("1"));

        // with dialogs on, unbinding the only bind asks through the warning; cancel leaves it bound
        ZeusSDK.getInstance().bindThird(game, 6, this::result);
        signIn(game, 6);
        // The bind list is fetched with no callback and settled, so that request finishes before
        // dialogs are turned on.
        ZeusSDK.getInstance().getBindList(null);
        settle();
        ZeusSDK.getInstance().sdkShowDialog(true);
        // The loop body is empty on purpose: it drains the started-activity queue, so the
        // `assertNull` after the cancel sees only what the cancel started.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // started activities are kept app-wide: forget the earlier ones
        }
        ZeusSDK.getInstance().bindThird(game, 6, this::result);
        settle();
        // Cancel on the warning dialog starts no platform activity, and the Google bind stays in
        // place.
        dialogButton(game, "MCUnBindWarningTipDialog", R.id.btn_mch_update_cancel).performClick();
        settle();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("gi-7", a.binds.get("6"));

        // with two binds the plain tip asks; OK goes on to the unbind
        ZeusSDK.getInstance().sdkShowDialog(false);
        // Dialogs are off again, so binding Twitter runs without a tip. The guest then holds two
        // binds.
        ZeusSDK.getInstance().bindThird(game, 2, this::result);
        signIn(game, 2);
        ZeusSDK.getInstance().getBindList(null);
        settle();
        ZeusSDK.getInstance().sdkShowDialog(true);
        results.clear();
        ZeusSDK.getInstance().bindThird(game, 6, this::result);
        settle();
        // OK on the plain tip goes on to the Google sign-in, which `signIn` answers. The unbind
        // then leaves only Twitter bound.
        dialogButton(game, "MCUnBindTipDialog", R.id.btn_mch_update_ok).performClick();
        signIn(game, 6);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains("\"status\":2"));
        assertEquals(1, a.binds.size());
    }

    @Test
    public void facebookUserInfoListsFriendsAccounts() throws JSONException {
        Activity game = startSdk();
        giveAccounts();
        // The friend account is put into the server's map directly, bound on Facebook to fb-8.
        // That is the id the Graph friends list returns below.
        Account friend = new Account();
        friend.id = "900";
        friend.account = "friend900";
        friend.binds.put("1", "fb-8");
        server().accounts.put(friend.account, friend);
        GraphRequest.setTestFriends(new JSONArray().put(new JSONObject().put("id", "fb-8").put("name", "Friend")));
        // no Facebook token yet: it signs in first, then asks for the friends
        ZeusSDK.getInstance().facebookGetUserInfo(this::result);
        // The first call has no Facebook token, so it starts the Facebook login; only after
        // `signIn` answers does it fetch the friends.
        signIn(game, 1);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains(friend.account));

        // With an empty friends list and the token now held, the second call reports a failure
        // without starting a sign-in.
        GraphRequest.setTestFriends(new JSONArray());
        results.clear();
        ZeusSDK.getInstance().facebookGetUserInfo(this::result);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("0 "));
    }

    @Test
    public void personalCentreShowsInfoBindsNicknameAndRestarts() {
        Activity game = startSdk();
        giveAccounts();
        ZeusSDK.getInstance().loginThird(game, 1, this::result);
        signIn(game, 1);
        Account a = bound(1, "fb-7");
        results.clear();
        ZeusSDK.getInstance().showUserInfo(game, this::result);
        MCPersonalInfoActivity centre = launched(game, MCPersonalInfoActivity.class);
        settle();
        assertEquals("Account: " + a.account, centre.txtAccount.getText().toString());

        // the bind row: Facebook shows bound; binding Google there reaches the server and the list
        click(centre.rlBindThirdAccount);
        MCBindThirdAccountActivity binds = launched(centre, MCBindThirdAccountActivity.class);
        settle();
        assertEquals("Unbind", text(binds, R.id.mch_bind_tv_facebook));
        assertEquals("Bind", text(binds, R.id.mch_bind_tv_google));
        click(binds.findViewById(R.id.mch_bind_btn_google));
        // The Google sign-in is started from the bind screen, so `signIn` looks for it there
        // rather than on `game`.
        signIn(binds, 6);
        assertEquals("gi-7", a.binds.get("6"));
        assertEquals("Unbind", text(binds, R.id.mch_bind_tv_google));

        // binding took the Google name as nickname; the centre changes it
        centre.updateNikeClick.onUpdateNikeNameResult("Hero");
        settle();
        assertEquals("Hero", a.name);
        assertEquals("Hero", centre.txtNike.getText().toString());
        // a name the server refuses is not shown
        server().errors.put("user/update", 1010);
        centre.updateNikeClick.onUpdateNikeNameResult("Villain");
        settle();
        // The error is cleared straight after the refused update, so the later calls reach the
        // server normally.
        server().errors.clear();
        assertEquals("Hero", a.name);
        assertEquals("Hero", centre.txtNike.getText().toString());

        // back reports the current user
        click(centre.findViewById(R.id.iv_mch_header_back));
        // Back on the centre sends one success callback describing the user, with a
        // "currentUserId" field.
        assertTrue(results.toString(), results.size() == 1 && results.get(0).startsWith("1 ") && results.get(0).contains("currentUserId"));

        // opened again, the centre shows the nickname the server now holds; restart closes it and logs in a fresh account
        ZeusSDK.getInstance().showUserInfo(game, this::result);
        MCPersonalInfoActivity again = launched(game, MCPersonalInfoActivity.class);
        settle();
        assertEquals("Hero", again.txtNike.getText().toString());
        results.clear();
        // Restart finishes the centre at once. The new login arrives later as a callback flagged
        // "reStartLogin":1, for an account other than `a`.
        again.rlReStart.performClick();
        assertTrue(again.isFinishing());
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains("\"reStartLogin\":1"));
        assertTrue(!results.get(0).contains(a.account));
    }

    @Test
    public void loginDialogThirdPartyButtonLogsIn() {
        Activity game = startSdk();
        giveAccounts();
        ZeusSDK.getInstance().startlogin(game, this::result);
        MCTransparencyActivity host = launched(game, MCTransparencyActivity.class);
        settle();
        View dialog = ((DialogFragment) host.getFragmentManager().findFragmentByTag("PlatformLogin")).getView();
        // The Facebook, Twitter, Line and Google entries must all be visible in the login dialog.
        for (int id : new int[]{R.id.ll_facebooklogin, R.id.ll_twitterlogin, R.id.ll_linelogin, R.id.ll_googlelogin}) {
            assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
        }
        click(dialog.findViewById(R.id.ll_facebooklogin));
        signIn(game, 1);
        // Two callbacks arrive: the cancel from leaving the dialog (index 0), then the Facebook
        // login (index 1).
        waitUntil(() -> results.size() == 2);
        // leaving the dialog reports a cancel, then the Facebook account's login
        assertTrue(results.get(0), results.get(0).startsWith("2 "));
        assertTrue(results.get(1), results.get(1).startsWith("1 ") && results.get(1).contains(bound(1, "fb-7").account));
    }

    @Test
    public void bindScreenAndUnbindTipsCloseAndRestore() {
        startSdk();
        guest();
        // leaving the bind screen while its list still loads takes the loading dialog with it
        // (the server stand-in answers only once the test lets go of it)
        synchronized (server()) {
            ActivityController<MCBindThirdAccountActivity> binds = Robolectric.buildActivity(MCBindThirdAccountActivity.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            binds.get().findViewById(R.id.iv_mch_header_back).performClick();
            // Driving the activity through pause, stop and destroy is what must take the loading
            // dialog down.
            binds.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
        settle();

        // rotated while an unbind tip shows: the system rebuilds it on the new activity
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Both tips are shown on a plain `Activity` under their tags, so recreation alone decides
        // whether they return.
        new MCUnBindTipDialog.Builder().show(controller.get(), controller.get().getFragmentManager());
        new MCUnBindWarningTipDialog.Builder().show(controller.get(), controller.get().getFragmentManager());
        settle();
        Activity again = controller.recreate().get();
        settle();
        for (String tag : new String[]{"MCUnBindTipDialog", "MCUnBindWarningTipDialog"}) {
            assertNotNull(tag, ((DialogFragment) again.getFragmentManager().findFragmentByTag(tag)).getView());
        }
    }

    /**
     * Matches the SDK callback's (ret, name, msg) shape; `name` is dropped.
     */
    private void result(int ret, String name, String msg) {
        results.add(ret + " " + msg);
    }

    /**
     * These ids are the strings the tests later pass to `bound` to find the account each sign-in
     * produced.
     */
    private static void giveAccounts() {
        LoginManager.setTestAccount("fb-7", "fb-token", "Fb Seven");
        GoogleSignIn.setTestAccount("gi-7", "gi-id-token", "Gi Seven");
        LineLoginApi.setTestAccount("line-7", "Line Seven", "line-token");
        TwitterAuthClient.setTestAccount(7, "tw_seven", "tw-token", "tw-secret");
        Tencent.setTestAccount("qq-7", "qq-token", "QQ Seven");
    }

    /**
     * Registering a `PackageInfo` named com.tencent.mm with the shadow package manager is what
     * moves the WeChat path from the not-installed failure to sending an auth request.
     */
    private static void installWeChat(Activity game) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat);
    }

    /** Logs in a new device (guest) account and returns it as the server holds it. */
    private Account guest() {
        // `results` is cleared, so index 0 is this login's success message.
        results.clear();
        ZeusSDK.getInstance().login(false, this::result);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("1 "));
        settle();
        // The guest is found by matching "account":"<name>" inside the success message; `get()`
        // throws if no server account matches.
        return server().accounts.values().stream()
                .filter(a -> results.get(0).contains("\"account\":\"" + a.account + "\"")).findFirst().get();
    }

    private static Account bound(int type, String union) {
        // Finds the account whose bind for this type equals `union`; the test fails if no account
        // holds it.
        return server().accounts.values().stream().filter(a -> union.equals(a.binds.get(String.valueOf(type))))
                .findFirst().orElseThrow(() -> new AssertionError("no account holds " + union));
    }

    /** Opens the platform activity that from started and answers its sign-in as the stand-in does. */
    private static void signIn(Activity from, int type) {
        // `launched` pops and discards every earlier intent on `from` up to the platform activity,
        // so calls must follow the order in which activities were started.
        Activity platform = launched(from, PLATFORMS.get(type));
        if (type == 8) {
            // QQ's sign-in runs on the game's activity, which hands its result to the SDK
            ZeusSDK.getInstance().onActivityResult(11101, Activity.RESULT_OK, new Intent());
        } else if (type == 9) {
            // WeChat answers by starting the app's own WXEntryActivity
            launched(from, WXEntryActivity.class);
        } else {
            // The remaining platforms start one activity for result. Feeding back RESULT_OK with
            // an empty intent completes the sign-in, and the account it yields comes from the
            // test-account hooks.
            ShadowActivity.IntentForResult r = shadowOf(platform).getNextStartedActivityForResult();
            shadowOf(platform).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        }
        // Settling lets the SDK's follow-up requests and callbacks run before the caller asserts.
        settle();
    }

    private static <T extends Activity> T launched(Activity from, Class<T> c) {
        Intent i;
        do {
            i = shadowOf(from).getNextStartedActivity();
        } while (i != null && (i.getComponent() == null || !c.getName().equals(i.getComponent().getClassName())));
        assertTrue(c.getSimpleName() + " not started", i != null);
        // `setup()` takes the activity through create, start and resume, so its `onCreate` work
        // has run when it is returned.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static View dialogButton(Activity a, String tag, int id) {
        // Throws a NullPointerException if no fragment with this tag is attached to `a`.
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getView().findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap; the SDK drops taps within 3 s of the last one, so the last tap's time is cleared. */
    private static void click(View v) {
        try {
            Field last = MCNetUtil.class.getDeclaredField("mLastClickTime");
            last.setAccessible(true);
            // The field is static (hence the null target), so resetting it clears the throttle for
            // every later tap in the SDK.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
        settle();
    }
}

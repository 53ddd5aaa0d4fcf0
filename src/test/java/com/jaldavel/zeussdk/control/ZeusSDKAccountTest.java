/*
 * Robolectric tests exercise account register, login, logout, delete, restart and the login view
 * against the fake server from SdkTestSupport, whose accounts map holds the stored accounts. Most
 * calls finish asynchronously, so tests wait for results to reach a given size or for a Unity
 * message to appear. Results go to the shared results list as "ret msg", or to Unity when the
 * callback is null or the Unity entry point is used. Each test's steps depend on the server and
 * login state left by the step before, so their order matters.
 */
package com.jaldavel.zeussdk.control;

import static com.jaldavel.zeussdk.SdkTestSupport.server;
import static com.jaldavel.zeussdk.SdkTestSupport.settle;
import static com.jaldavel.zeussdk.SdkTestSupport.startSdk;
import static com.jaldavel.zeussdk.SdkTestSupport.unity;
import static com.jaldavel.zeussdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCLoginCallback;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The own-account jobs without the login dialog, from ZeusSDK and from Unity's ZeusUnitySDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ZeusSDKAccountTest {
    /**
     * Both callback types write here, so an assertion index counts every call made so far in the
     * test, in completion order.
     */
    private final List<String> results = new ArrayList<>();
    private final MCCommonCallback keep = (ret, name, msg) -> results.add(ret + " " + msg);
    private final MCLoginCallback login = (ret, name, msg) -> results.add(ret + " " + msg);
    /**
     * The singleton keeps login state between steps within a test.
     */
    private final ZeusSDK sdk = ZeusSDK.getInstance();

    @Test
    public void registerAndLoginWithPassword() {
        startSdk();
        sdk.register("13800000001", "secret1", "Ann", keep);
        waitUntil(() -> results.size() == 1);
        // Reusing the phone number fails with a message; neither register call logs the user in.
        sdk.register("13800000001", "secret2", "Bob", keep);
        waitUntil(() -> results.size() == 2);
        assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains("Ann"));
        assertEquals("0 The user already exists.", results.get(1));
        assertFalse(sdk.isLogin());

        sdk.login("13800000001", "secret2", login);
        waitUntil(() -> results.size() == 3);
        // A wrong password fails with 1005 in the message and leaves the user logged out.
        assertTrue(results.get(2), results.get(2).startsWith("0 ") && results.get(2).contains("1005"));
        assertFalse(sdk.isLogin());
        sdk.login("13800000001", "secret1", login);
        waitUntil(() -> results.size() == 4);
        assertTrue(results.get(3), results.get(3).startsWith("1 ") && results.get(3).contains("Ann"));
        assertTrue(sdk.isLogin());

        // format checks, before any request: the account first, unless the password is bad too
        sdk.login("ann", "secret1", login);
        sdk.login("ann", "short", login);
        sdk.register("ann@mail.example", "with space", "Ann", keep);
        // Format failures are reported synchronously, which is why no wait precedes these reads;
        // indexes 4 to 6 follow the three calls in order.
        assertTrue(results.get(4), results.get(4).startsWith("0 ") && results.get(4).contains("1025"));
        assertTrue(results.get(5), results.get(5).startsWith("0 ") && results.get(5).contains("2201"));
        assertTrue(results.get(6), results.get(6).startsWith("0 ") && results.get(6).contains("2201"));
        // With a null callback, the failure goes to Unity as 10037 with resultCode 0.
        sdk.register("ann", "secret1", "Ann", null);
        assertTrue(unity().get(unity().size() - 1), unity().get(unity().size() - 1).contains("\"code\":10037,\"resultCode\":0"));
        // Only Ann's account was stored; none of the rejected calls created one.
        assertEquals(1, server().accounts.size());
    }

    @Test
    public void unityDeviceLoginLogoutAndDelete() {
        startSdk();
        ZeusUnitySDK unitySdk = ZeusUnitySDK.getInstance();
        // Device login creates an account on the empty server and reports 10003 with that
        // account's name.
        unitySdk.login(true);
        waitUntil(() -> unity().size() > 0);
        String account = server().accounts.keySet().iterator().next();
        assertTrue(unity().get(0), unity().get(0).contains("\"code\":10003,\"resultCode\":1") && unity().get(0).contains(account));

        // Logout reports 10042 synchronously, with no wait.
        unitySdk.logout();
        assertTrue(last(), last().contains("\"code\":10042,\"resultCode\":1"));
        assertFalse(sdk.isLogin());
        // the device gets its own account back
        unity().clear();
        unitySdk.login(true);
        waitUntil(() -> unity().size() > 0);
        assertTrue(unity().get(0), unity().get(0).contains("\"code\":10003,\"resultCode\":1") && unity().get(0).contains(account));

        // Lets pending work from the login finish before the delete starts.
        settle();
        unitySdk.deleteAccount();
        waitUntil(() -> last().contains("10038"));
        assertTrue(last(), last().contains("\"code\":10038,\"resultCode\":1"));
        // Deleting removes the account from the server, so the next device login fails with 10004
        // and 1004 in its message.
        assertTrue(server().accounts.isEmpty());
        unitySdk.login(true);
        waitUntil(() -> last().contains("10004"));
        assertTrue(last(), last().contains("\"resultCode\":0") && last().contains("1004"));
    }

    @Test
    public void autoLoginLogoutReLoginAndRestart() {
        Activity game = startSdk();
        sdk.login(game, login);
        waitUntil(() -> results.size() == 1);
        // A second auto login reuses the saved account, which is why the server still holds only
        // one.
        sdk.login(game, login);
        waitUntil(() -> results.size() == 2);
        assertEquals(1, server().accounts.size());
        String account = server().accounts.keySet().iterator().next();
        assertTrue(results.get(1), results.get(1).startsWith("1 ") && results.get(1).contains(account));

        sdk.logout(game, (ret, name, msg) -> results.add("logout " + ret));
        // The logout callback answers synchronously, at index 2.
        assertEquals("logout 1", results.get(2));
        assertFalse(sdk.isLogin());
        // the personal centre logs the saved account in again
        sdk.showUserInfo(game, null);
        // Building the personal-info screen with the started intent is what logs the saved account
        // back in.
        Robolectric.buildActivity(MCPersonalInfoActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        waitUntil(() -> sdk.isLogin());
        assertEquals(account, MCPersonalCenterModel.getInstance().getAccount());

        // reLogin and reStart each log a new account in, marked as a restart
        sdk.reLogin(game, login);
        waitUntil(() -> results.size() == 4);
        assertTrue(results.get(3), results.get(3).startsWith("1 ") && results.get(3).contains("\"reStartLogin\":1"));
        assertEquals(2, server().accounts.size());
        // reStart first logs out (index 4), then logs a new third account in (index 5).
        sdk.reStart(game);
        waitUntil(() -> results.size() == 6);
        assertEquals("logout 1", results.get(4));
        assertTrue(results.get(5), results.get(5).startsWith("1 ") && results.get(5).contains("\"reStartLogin\":1"));
        assertEquals(3, server().accounts.size());
    }

    @Test
    public void loginViewAccountEntryAndOneTap() {
        Activity game = startSdk();
        sdk.loginView("", "", keep);
        settle();
        // The login view is a DialogFragment tagged "MCLoginView"; settle above lets it attach
        // before its view is read.
        View view = ((DialogFragment) game.getFragmentManager().findFragmentByTag("MCLoginView")).getView();
        // the account entry is the last icon, after the third-party ones
        LinearLayout row = view.findViewById(MCInflaterUtil.getIdByName(game, "id", "login_view_small2"));
        assertTrue(row.getChildAt(row.getChildCount() - 1).performClick());
        waitUntil(() -> results.size() == 1);
        assertTrue(results.get(0), results.get(0).startsWith("1 "));
        assertTrue(sdk.isLogin());

        // the one-tap button logs in the same way
        sdk.logout(null);
        // The user was logged out just before this, so the one-tap login below starts from a
        // logged-out state.
        sdk.loginView("", "", keep);
        settle();
        view = ((DialogFragment) game.getFragmentManager().findFragmentByTag("MCLoginView")).getView();
        assertTrue(view.findViewById(MCInflaterUtil.getIdByName(game, "id", "login_view_1_btn")).performClick());
        waitUntil(() -> results.size() == 2);
        assertTrue(results.get(1), results.get(1).startsWith("1 "));
        assertTrue(sdk.isLogin());
    }

    /**
     * Most recent Unity message; it throws if none has been sent.
     */
    private static String last() {
        return unity().get(unity().size() - 1);
    }
}

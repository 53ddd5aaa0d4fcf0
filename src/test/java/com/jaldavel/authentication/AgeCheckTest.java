/*
 * Robolectric tests of the SDK's real-name and minor-protection flow, driven through the public
 * ZeusSDK and ZeusUnitySDK entry points against the SdkServer from SdkTestSupport. Before each
 * test, setUp runs startSdk. Each test then logs in and either fills the real-name dialog as a
 * player would or edits the server's account record to move time forward. Results are read back
 * from the messages the SDK sends to Unity, taking the last one with a given code. Dialogs are
 * checked through their singleton instances.
 */
package com.jaldavel.authentication;

import static com.jaldavel.zeussdk.SdkTestSupport.settle;
import static com.jaldavel.zeussdk.SdkTestSupport.startSdk;
import static com.jaldavel.zeussdk.SdkTestSupport.unity;
import static com.jaldavel.zeussdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldavel.authentication.realname.RealName.RealNamePopup;
import com.jaldavel.authentication.util.PayLimitDialog;
import com.jaldavel.authentication.util.RealNameDialog;
import com.jaldavel.authentication.util.TimeLimitDialog;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.SdkTestSupport;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.control.ZeusUnitySDK;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AgeCheckTest {
    // 18-digit ids with valid check digits: born 1990-03-07 and 2015-06-01
    private static final String ADULT = "110101199003071233";
    private static final String CHILD = "110101201506011232";

    @Before
    public void setUp() throws Exception {
        // the dialogs' singletons would still belong to an earlier test's activity
        for (Class<?> c : new Class<?>[]{PayLimitDialog.class, TimeLimitDialog.class}) {
            // Reflection reaches the static field named instance whatever its access. Setting it
            // to null means this test's dialogs are new ones.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // startSdk resets the server, logs out and clears SDK statics, and fails the test unless
        // init succeeds.
        startSdk();
    }

    @Test
    public void realNameDialogChecksFieldsAndStoresAdult() throws Exception {
        ZeusUnitySDK.getInstance().realName();
        settle();
        // Before login, realName answers at once with resultCode 0 and a "please login" result.
        assertEquals("please login", unityResult(10032, 0).getString("result"));

        login();
        ZeusUnitySDK.getInstance().realName();
        settle();
        Dialog dialog = RealNameDialog.instance.getDialog();
        assertTrue(dialog.isShowing());
        Button ok = dialog.findViewById(R.id.button_ok);
        EditText name = dialog.findViewById(R.id.edit_text_name);
        EditText id = dialog.findViewById(R.id.edit_text_id);
        TextView warning = dialog.findViewById(R.id.textView_tips2);
        // OK stays disabled until both the name and the id are non-empty.
        assertFalse(ok.isEnabled());
        name.setText("Li Lei");
        assertFalse(ok.isEnabled());
        name.setText("");
        id.setText(ADULT);
        assertFalse(ok.isEnabled());

        // a wrong check digit is refused before any request
        name.setText("Li Lei");
        // These are ADULT's digits with only the last one changed, so only the check digit is
        // wrong.
        id.setText("110101199003071234");
        ok.performClick();
        settle();
        assertTrue(warning.getText().toString().startsWith("\u26A0"));
        // Counting server accounts with a non-empty idNo shows that none stored an identity.
        assertEquals(0, SdkTestSupport.server().accounts.values().stream().filter(a -> !a.idNo.isEmpty()).count());

        // a blank name reaches the server, which refuses it: res false, the dialog stays
        name.setText(" ");
        id.setText(ADULT);
        ok.performClick();
        settle();
        assertFalse(unityResult(10032).getBoolean("res"));
        assertTrue(dialog.isShowing());
        // After a refusal the local realname state is still empty.
        assertEquals("", MCPreSharedUtil.getString("realname"));

        name.setText("Li Lei");
        ok.performClick();
        // The dialog closes only on success, so waiting for it to go marks the end of the request.
        waitUntil(() -> !dialog.isShowing());
        assertTrue(unityResult(10032).getBoolean("res"));
        assertEquals("Adult", MCPreSharedUtil.getString("realname"));
        // The ykaccount1 preference names the logged-in account, which is then looked up in the
        // server's records.
        SdkServer.Account account = SdkTestSupport.server().accounts.get(MCPreSharedUtil.getString("ykaccount1"));
        assertEquals(ADULT, account.idNo);
        // the id number and the name stay out of the device log
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(ADULT) || l.msg.contains("Li Lei")));

        // the stored result answers at once
        unity().clear();
        ZeusUnitySDK.getInstance().realName();
        settle();
        assertTrue(unityResult(10032).getBoolean("res"));
    }

    @Test
    public void checksAnswerWithoutIdentity() throws Exception {
        // timeLimit before login, and after a refused identity (the same dialog stays) and a close
        ZeusSDK.getInstance().timeLimit();
        settle();
        assertEquals("please login", unityResult(10034, 0).getString("result"));
        login();
        ZeusSDK.getInstance().timeLimit();
        settle();
        // The first instance is kept to show that a refused submission leaves the same dialog in
        // place.
        RealNameDialog first = RealNameDialog.instance;
        Dialog dialog = first.getDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_name)).setText(" ");
        ((EditText) dialog.findViewById(R.id.edit_text_id)).setText(ADULT);
        dialog.findViewById(R.id.button_ok).performClick();
        settle();
        assertSame(first, RealNameDialog.instance);
        // Closing the dialog answers the pending timeLimit with resultCode 0 and res false.
        dialog.findViewById(R.id.button_close).performClick();
        settle();
        assertFalse(unityResult(10034, 0).getBoolean("res"));

        // a stored state that asks for a new login
        MCPreSharedUtil.setString("realname", "Expired");
        ZeusUnitySDK.getInstance().payLimit(30.0);
        settle();
        // With Expired stored, payLimit answers resultCode 0 with error_no 2001.
        assertEquals(2001, unityResult(10033, 0).getInt("error_no"));
    }

    @Test
    public void adultMayPayAndPlay() throws Exception {
        login();
        ZeusUnitySDK.getInstance().payLimit(30.0);
        settle();
        // Logged in without an identity, payLimit gives error_no 2002.
        assertEquals(2002, unityResult(10033, 0).getInt("error_no"));
        ZeusUnitySDK.getInstance().getRemainingTime();
        settle();
        // Here getRemainingTime's error_no 1085 sits inside a nested nameValuePairs object.
        assertEquals(1085, unityResult(10035, 0).getJSONObject("nameValuePairs").getInt("error_no"));

        identify(ADULT);
        ZeusUnitySDK.getInstance().payLimit(1000.0);
        settle();
        // After an adult identity, even 1000 is allowed.
        assertTrue(unityResult(10033).getBoolean("allow"));
        ZeusUnitySDK.getInstance().getRemainingTime();
        settle();
        JSONObject time = unityResult(10035);
        assertTrue(time.getBoolean("can_play"));
        // restrict_type 0 marks unrestricted play for the adult.
        assertEquals(0, time.getInt("restrict_type"));
        ZeusSDK.getInstance().timeLimit();
        settle();
        assertEquals("Adult", unityResult(10034).getString("result"));
    }

    @Test
    public void childIsLimited() throws Exception {
        login();
        identify(CHILD);
        // identify leaves the server's verdict stored locally as Child.
        assertEquals("Child", MCPreSharedUtil.getString("realname"));

        ZeusUnitySDK.getInstance().payLimit(30.0);
        settle();
        JSONObject pay = unityResult(10033);
        assertTrue(pay.getBoolean("allow"));
        // 30 is allowed, and the answer carries the per-transaction limit of 50. 60 exceeds it, is
        // refused, and opens PayLimitDialog, whose text names that limit.
        assertEquals(50, pay.getInt("transaction_limit"));
        ZeusUnitySDK.getInstance().payLimit(60.0);
        settle();
        assertFalse(unityResult(10033).getBoolean("allow"));
        Dialog payDialog = PayLimitDialog.getInstance().getDialog();
        assertTrue(payDialog.isShowing());
        assertTrue(((TextView) payDialog.findViewById(R.id.textView_tips1)).getText().toString().contains("50"));
        // OK closes the pay dialog.
        payDialog.findViewById(R.id.button_ok).performClick();
        settle();
        assertFalse(payDialog.isShowing());

        ZeusUnitySDK.getInstance().getRemainingTime();
        settle();
        JSONObject time = unityResult(10035);
        assertTrue(time.getBoolean("can_play"));
        assertEquals(1, time.getInt("restrict_type"));
        // A child gets restrict_type 1 and at most 3600 seconds left.
        assertTrue(time.getLong("remain_time") > 0 && time.getLong("remain_time") <= 3600);

        // the hour of the day is used up: timeLimit shows its dialog at once
        SdkTestSupport.server().accounts.get(MCPreSharedUtil.getString("ykaccount1")).firstLoginToday -= 3601 * 1000L;
        ZeusSDK.getInstance().timeLimit();
        settle();
        assertTrue(TimeLimitDialog.getInstance().getDialog().isShowing());
        // asking again while it shows keeps the one dialog
        ZeusSDK.getInstance().timeLimit();
        settle();
        assertTrue(TimeLimitDialog.getInstance().getDialog().isShowing());
    }

    @Test
    public void dialogsOutliveTheGameGoingAway() throws Exception {
        login();
        identify(CHILD);
        // Making a separate activity the SDK's context lets the test stop and restart it.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        MCApiFactoryControl.getInstance().setContext(game.get());

        // the play time runs out while the game is in the background
        SdkTestSupport.server().accounts.get(MCPreSharedUtil.getString("ykaccount1")).firstLoginToday -= 3598 * 1000L;
        ZeusSDK.getInstance().timeLimit();
        settle();
        // Saving state before stop reaches the point after which a plain fragment commit throws
        // IllegalStateException. The dialog still has to get added.
        game.pause().saveInstanceState(new Bundle()).stop();
        // Waiting lets the remaining seconds run out while the game is stopped.
        waitUntil(() -> TimeLimitDialog.getInstance().isAdded());
        game.restart().resume();
        settle();
        // The dialog added while stopped is showing once the game resumes.
        assertTrue(TimeLimitDialog.getInstance().getDialog().isShowing());
        // or is already used up when the answer comes while the game is in the background
        TimeLimitDialog.getInstance().dismissAllowingStateLoss();
        game.pause().saveInstanceState(new Bundle()).stop();
        // This time timeLimit is asked while stopped, with the hour already used up.
        ZeusSDK.getInstance().timeLimit();
        settle();
        game.restart().resume();
        settle();
        assertTrue(TimeLimitDialog.getInstance().getDialog().isShowing());

        // the real-name popup is made again when the game's activity is
        new RealNamePopup.Builder().setGuest(true).show(game.get(), game.get().getFragmentManager());
        settle();
        // recreate destroys and rebuilds the activity. The fragment is found again by its tag in
        // the new activity, and its dialog must be showing.
        game.recreate();
        settle();
        assertTrue(((DialogFragment) game.get().getFragmentManager().findFragmentByTag("RealNamePopup")).getDialog().isShowing());
    }

    private static void login() {
        // The callback is ignored; isLogin is polled instead.
        ZeusSDK.getInstance().login((ret, name, msg) -> { });
        waitUntil(() -> ZeusSDK.getInstance().isLogin());
    }

    /** Gives an identity through the real-name dialog, as a player would. */
    private static void identify(String idNo) {
        // Called with a null callback, since only the dialog matters here.
        ZeusSDK.getInstance().realName(null);
        settle();
        Dialog dialog = RealNameDialog.instance.getDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_name)).setText("Han Meimei");
        ((EditText) dialog.findViewById(R.id.edit_text_id)).setText(idNo);
        dialog.findViewById(R.id.button_ok).performClick();
        // The dialog closes once the server accepts the identity.
        waitUntil(() -> !dialog.isShowing());
    }

    private static JSONObject unityResult(int code) throws Exception {
        // resultCode 1 is the value used by the answers that carry res, allow or a time object.
        // The "please login" and error_no answers use 0.
        return unityResult(code, 1);
    }

    /** The result of the last Unity message with this code, which must have this result code. */
    private static JSONObject unityResult(int code, int resultCode) throws Exception {
        JSONObject last = null;
        for (String line : unity()) {
            // Each line has a prefix up to its first space, and only the JSON after it is parsed.
            JSONObject json = new JSONObject(line.substring(line.indexOf(' ') + 1));
            if (json.getInt("code") == code) {
                // Later matches overwrite earlier ones, so the newest message with the code is
                // returned.
                last = json;
            }
        }
        assertNotNull("no Unity message " + code, last);
        // The whole message is the assertion text, so a wrong resultCode shows what arrived.
        assertEquals(last.toString(), resultCode, last.getInt("resultCode"));
        // result is itself JSON text nested in the message, so it is parsed a second time.
        return new JSONObject(last.getString("result"));
    }
}

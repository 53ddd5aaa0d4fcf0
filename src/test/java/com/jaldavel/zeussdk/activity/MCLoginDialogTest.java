/*
 * Drives the SDK's login screens under Robolectric the way a player would. Each test starts the
 * SDK, opens a screen through `startlogin` or SMS login (`loginThird` 10), and then works the
 * dialog's views, which are found by resource name. Every login callback is appended to `results`
 * as "ret msg", and `waitUntil` waits for the list to reach the next size before that entry is
 * checked. Server-side effects are read back through `server()`, whose `accounts` and `smsCodes`
 * maps show what registration and SMS login stored.
 */
package com.jaldavel.zeussdk.activity;

import static com.jaldavel.zeussdk.SdkTestSupport.server;
import static com.jaldavel.zeussdk.SdkTestSupport.settle;
import static com.jaldavel.zeussdk.SdkTestSupport.startSdk;
import static com.jaldavel.zeussdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.view.MCAccountPopWindow;
import com.jaldavel.zeussdk.view.MCPlatformLoginDialog;
import com.jaldavel.zeussdk.view.MCSMSLoginAgreementDialog;
import com.jaldavel.zeussdk.view.MCSMSLoginCodeDialog;
import com.jaldavel.zeussdk.view.MCSMSLoginDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The login screens as a player uses them: the account login dialog (startlogin) and SMS login.
 */
@RunWith(RobolectricTestRunner.class)
public class MCLoginDialogTest {
    /**
     * Callbacks land here in the order they fire, so index n is the (n+1)th callback of the test.
     * The leading digit is what the assertions check: 1 on success, 0 on a refused login, 2 on
     * back.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void loginDialogRegistersLogsInAndPicksSavedAccount() {
        Activity game = startSdk();
        Activity host = openDialog(game);
        // Nothing has logged in yet in this test, so the account field opens empty.
        assertEquals("", text(host, "edt_mc_account"));
        click(host, "btn_mc_quick_register");
        waitUntil(() -> results.size() == 1);
        // Quick register is the only thing that has created an account so far, so the first key of
        // the server's map is that account.
        String account = server().accounts.keySet().iterator().next();
        assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains(account));
        // A successful login finishes the hosting activity, which closes the dialog with it.
        assertTrue(host.isFinishing());

        // the dialog offers the saved account and logs in with it
        host = openDialog(game);
        // The second opening prefills the account that the previous login saved.
        assertEquals(account, text(host, "edt_mc_account"));
        click(host, "btn_mc_login");
        waitUntil(() -> results.size() == 2);
        assertTrue(results.get(1), results.get(1).startsWith("1 ") && results.get(1).contains(account));

        // an unknown account is refused and the dialog stays; a long press picks the saved one
        host = openDialog(game);
        ((EditText) find(host, "edt_mc_account")).setText("nobody");
        click(host, "btn_mc_login");
        waitUntil(() -> results.size() == 3);
        // An unknown name comes back as a failure carrying error 1004.
        assertTrue(results.get(2), results.get(2).startsWith("0 ") && results.get(2).contains("1004"));
        // The dialog stays open after the refusal, so the player can correct the name and retry.
        assertFalse(host.isFinishing());
        find(host, "edt_mc_account").performLongClick();
        // The long press shows a popup. Robolectric's application shadow exposes the latest popup
        // window, and its content is the saved-account list.
        ListView saved = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, saved.getAdapter().getCount());
        // Clicking row 0 copies that saved account back into the account field.
        saved.performItemClick(null, 0, 0);
        assertEquals(account, text(host, "edt_mc_account"));
        // the same list opened again still shows the saved account once
        MCAccountPopWindow pop = new MCAccountPopWindow();
        pop.act = host;
        pop.etNumber = (EditText) find(host, "edt_mc_account");
        pop.showSelectNumberDialog();
        pop.showSelectNumberDialog();
        saved = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, saved.getAdapter().getCount());
        click(host, "btn_mc_login");
        waitUntil(() -> results.size() == 4);
        assertTrue(results.get(3), results.get(3).startsWith("1 ") && results.get(3).contains(account));

        // back cancels and closes the dialog
        host = openDialog(game);
        click(host, "iv_mch_header_back");
        // `settle()` lets the back click's callback run, so `results` holds its fifth entry (index
        // 4) after the four earlier logins.
        settle();
        assertTrue(results.get(4), results.get(4).startsWith("2 "));
        assertTrue(host.isFinishing());
    }

    @Test
    public void smsLoginRefusesWrongCode() {
        Activity game = startSdk();
        View code = sendCode(game, "13900000002");
        // Picks a code that cannot match the one the server stored: "1111" if the stored code is
        // "0000", otherwise "0000". The refusal arrives with error 1022.
        enterCode(code, "0000".equals(server().smsCodes.get("13900000002")) ? "1111" : "0000");
        waitUntil(() -> results.size() == 1);
        assertTrue(results.get(0), results.get(0).startsWith("0 ") && results.get(0).contains("1022"));

        // A fresh `sendCode` is needed for the retry, and this time the code stored on the server
        // for that phone is typed in.
        code = sendCode(game, "13900000002");
        enterCode(code, server().smsCodes.get("13900000002"));
        waitUntil(() -> results.size() == 2);
        assertTrue(results.get(1), results.get(1).startsWith("1 "));
        // SMS login created exactly one account, and it carries the phone number used here.
        assertEquals("13900000002", server().accounts.values().iterator().next().phone);
        assertTrue(ZeusSDK.getInstance().isLogin());
    }

    @Test
    public void smsCodeCanBeResent() {
        Activity game = startSdk();
        View code = sendCode(game, "13900000003");
        // the phone dialog is gone once the code dialog shows
        assertNull(game.getFragmentManager().findFragmentByTag("SMSLoginDialog"));

        // after the countdown the code is sent again and the dialog stays for it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.findViewById(id(code, "textView_time")).performClick());
        settle();
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("MCSMSLoginCodeDialog");
        // After the resend, the code dialog must still be attached and showing, so the new code
        // can be typed into the same view.
        assertTrue(dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing());
        enterCode(code, server().smsCodes.get("13900000003"));
        waitUntil(() -> results.size() == 1);
        assertTrue(results.get(0), results.get(0).startsWith("1 "));
    }

    @Test
    public void loginDialogsShowAgainAfterRecreation() {
        startSdk();
        // A plain `Activity`, not an SDK one, hosts every builder here, so the check covers each
        // dialog on its own.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity a = controller.get();
        new MCPlatformLoginDialog.Builder().setAccount("someone").show(a, a.getFragmentManager());
        new MCSMSLoginDialog.Builder().show(a, a.getFragmentManager());
        new MCSMSLoginAgreementDialog.Builder().setShowType("privacy").show(a, a.getFragmentManager());
        // a code dialog given no phone number shows too
        new MCSMSLoginCodeDialog.Builder().show(a, a.getFragmentManager());
        settle();
        // These must be the tags each builder shows its fragment under. A wrong tag makes
        // `findFragmentByTag` return null, and the cast line then throws.
        String[] tags = {"PlatformLogin", "SMSLoginDialog", "SMSLoginAgreementDialog", "MCSMSLoginCodeDialog"};
        assertNotNull(((DialogFragment) a.getFragmentManager().findFragmentByTag(tags[3])).getView());

        // rotated: the system rebuilds each dialog on the new activity
        a = controller.recreate().get();
        settle();
        for (String tag : tags) {
            assertNotNull(tag, ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getView());
        }
    }

    /** startlogin, then the login activity it starts; returns that activity. */
    private Activity openDialog(Activity game) {
        // Login results from this screen arrive through the lambda as "ret msg".
        ZeusSDK.getInstance().startlogin(game, (ret, name, msg) -> results.add(ret + " " + msg));
        // `getNextStartedActivity` pops the intent that `startlogin` issued. Building
        // `MCTransparencyActivity` from it and calling `setup()` runs it through create, start and
        // resume, which shows the PlatformLogin dialog.
        Activity host = Robolectric.buildActivity(MCTransparencyActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        settle();
        return host;
    }

    /** SMS login (loginThird 10) up to the code dialog for this phone number; returns its view. */
    private View sendCode(Activity game, String phone) {
        // Type 10 selects SMS login; its activity then shows the phone dialog tagged
        // "SMSLoginDialog".
        ZeusSDK.getInstance().loginThird(game, 10, (ret, name, msg) -> results.add(ret + " " + msg));
        Robolectric.buildActivity(MCSMSActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        settle();
        View view = ((DialogFragment) game.getFragmentManager().findFragmentByTag("SMSLoginDialog")).getView();
        ((EditText) view.findViewById(id(view, "editTextPhone"))).setText(phone);
        assertTrue(view.findViewById(id(view, "button_login")).performClick());
        // The code dialog appears only after the send request completes, hence the wait rather
        // than a single `settle`.
        waitUntil(() -> game.getFragmentManager().findFragmentByTag("MCSMSLoginCodeDialog") != null);
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag("MCSMSLoginCodeDialog")).getView();
    }

    /**
     * The code is typed one character into each of four fields, `editTextNumberPassword1` to `4`.
     * `code` must have at least four characters, or `substring` throws.
     */
    private static void enterCode(View view, String code) {
        for (int i = 0; i < 4; i++) {
            ((EditText) view.findViewById(id(view, "editTextNumberPassword" + (i + 1)))).setText(code.substring(i, i + 1));
        }
    }

    private static View find(Activity host, String name) {
        // Every lookup goes through the PlatformLogin fragment's view. If that dialog is not
        // attached to `host`, this line throws a NullPointerException.
        View root = ((DialogFragment) host.getFragmentManager().findFragmentByTag("PlatformLogin")).getView();
        return root.findViewById(id(root, name));
    }

    private static int id(View root, String name) {
        // Ids are resolved by name through `MCInflaterUtil` against the view's context rather than
        // through compiled R constants.
        return MCInflaterUtil.getIdByName(root.getContext(), "id", name);
    }

    private static String text(Activity host, String name) {
        return ((EditText) find(host, name)).getText().toString();
    }

    private static void click(Activity host, String name) {
        // Fails the test if the view has no click listener, since `performClick` then returns
        // false.
        assertTrue(find(host, name).performClick());
    }
}

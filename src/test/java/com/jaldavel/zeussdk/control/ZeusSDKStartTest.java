/*
 * Exercises the SDK's start and account jobs under Robolectric: init, device login, logout, role
 * upload, translation, a bare HTTP post, the device-info getters, lifecycle hooks and a dialog.
 * Each test first calls startSdk, then drives either ZeusSDK, whose callback records "ret msg"
 * lines into the shared got list, or ZeusUnitySDK, whose answers land in the unity() list as a
 * prefix, a space and a JSON message. Replies arrive asynchronously, so results are read only
 * after waitUntil or settle. Putting a path into server().errors makes that server path answer
 * with the given error number, which is how each failure branch is reached.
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
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.adjust.sdk.Adjust;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.net.NetUtil;
import com.jaldavel.zeussdk.net.bean.MCHttpEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import sdkserver.SdkServer;

/** The start jobs through ZeusSDK and ZeusUnitySDK against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZeusSDKStartTest {
    /**
     * Callback answers, each as the ret value, a space, then the message; the helpers clear it
     * before a call so that index 0 is that call's answer.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Shared callback for calls awaited through got, such as translation and logout; it formats
     * lines the same way as the inline lambdas.
     */
    private final MCCommonCallback callback = (ret, name, msg) -> got.add(ret + " " + msg);

    /**
     * Returns the first init answer from the given server URL, for example "1 " followed by the
     * game JSON on success or "0 " followed by an error JSON.
     */
    private String init(Activity act, String server) {
        got.clear();
        ZeusSDK.getInstance().init(act, SdkServer.APP_ID, SdkServer.APP_KEY, server, false, (ret, name, msg) -> got.add(ret + " " + msg));
        // Init answers asynchronously, so got.get(0) would throw if it were read before the
        // callback had added a line.
        waitUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * Returns the first login answer; callers drop the two-character "1 " prefix and read
     * result.id or result.account from the JSON.
     */
    private String deviceLogin() {
        got.clear();
        ZeusSDK.getInstance().login(true, (ret, name, msg) -> got.add(ret + " " + msg));
        waitUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    /** The JSON of the last Unity message, which must carry this code. */
    private static JSONObject lastUnity(int code) throws Exception {
        // Everything after the first space is the JSON, so spaces inside the JSON itself do not
        // break the parse.
        String line = unity().get(unity().size() - 1);
        JSONObject json = new JSONObject(line.substring(line.indexOf(' ') + 1));
        // Fails the test when the latest message belongs to another job.
        assertEquals(code, json.getInt("code"));
        return json;
    }

    @Test
    public void initGivesTheGameInfoToTheCallbackAndUnity() throws Exception {
        Activity act = startSdk();
        // Changing the name the server answers proves the callback value comes from the server
        // rather than from a default.
        server().game.put("name", "Other Game");
        String result = init(act, server().url());
        assertTrue(result, result.startsWith("1 "));
        // substring(2) drops the two characters "1 ", leaving the message JSON.
        assertEquals("Other Game", new JSONObject(result.substring(2)).getString("name"));
        // Besides calling back, init copies the name into the static MCConstant.GAME_NAME and sets
        // the isInit and haveFacebook flags.
        assertEquals("Other Game", MCConstant.GAME_NAME);
        assertTrue(MCConstant.isInit && MCConstant.haveFacebook);

        // a Unity game gives init no observer: the result goes to Unity
        MCCallbackBean.getInstance().setInitCallback(null);
        // With no init callback set, the answer becomes a Unity message with code 10000, and its
        // "result" field holds the game JSON as a string that has to be parsed a second time.
        ZeusUnitySDK.getInstance().init(act, SdkServer.APP_ID, SdkServer.APP_KEY, server().url(), false);
        // Waits for any Unity message; lastUnity then checks that the newest one carries code
        // 10000.
        waitUntil(() -> !unity().isEmpty());
        JSONObject json = lastUnity(10000);
        assertEquals(1, json.getInt("resultCode"));
        assertEquals("Other Game", new JSONObject(json.getString("result")).getString("name"));
    }

    @Test
    public void initFailsOnAServerErrorAClosedGameAndNoAnswer() throws Exception {
        Activity act = startSdk();
        // game/info now answers with error number 1028, which comes back under "error_no" in a "0
        // " answer.
        server().errors.put("game/info", 1028);
        String result = init(act, server().url());
        assertTrue(result, result.startsWith("0 "));
        assertEquals(1028, new JSONObject(result.substring(2)).getInt("error_no"));

        // Error number 10015 comes back under "code" instead of "error_no", and from Unity as a
        // message whose own code is 10015 rather than 10000.
        server().errors.put("game/info", 10015);
        result = init(act, server().url());
        assertTrue(result, result.startsWith("0 "));
        assertEquals(10015, new JSONObject(result.substring(2)).getInt("code"));
        MCCallbackBean.getInstance().setInitCallback(null);
        ZeusUnitySDK.getInstance().init(act, SdkServer.APP_ID, SdkServer.APP_KEY, server().url(), false);
        waitUntil(() -> !unity().isEmpty());
        assertEquals(0, lastUnity(10015).getInt("resultCode"));

        // nothing listens on port 1
        result = init(act, "http://127.0.0.1:1/");
        // With no server listening, the failure still reaches the callback as "0 ", carrying code
        // 2005.
        assertTrue(result, result.startsWith("0 "));
        assertEquals(2005, new JSONObject(result.substring(2)).getInt("code"));
        // got was cleared by init, so a size of 1 shows a failed connection is reported exactly
        // once.
        assertEquals(1, got.size());
    }

    @Test
    public void uploadRoleSavesTheRoleOfTheLoggedInAccount() throws Exception {
        startSdk();
        // The user id from the login answer is the first part of the key the server files roles
        // under: userId/serverId/roleId.
        String userId = new JSONObject(deviceLogin().substring(2)).getJSONObject("result").getString("id");
        got.clear();
        ZeusSDK.getInstance().uploadRole("s1", "Server 1", "r1", "Hero", "2", "30", (ret, name, msg) -> got.add(ret + " " + msg));
        waitUntil(() -> !got.isEmpty());
        assertTrue(got.get(0), got.get(0).startsWith("1 "));
        Map<String, String> role = server().roles.get(userId + "/s1/r1");
        assertEquals("Hero", role.get("role_name"));
        assertEquals("30", role.get("level"));

        unity().clear();
        // The Unity call sends level 31; its code 10017 message nests the saved role under result
        // inside the result string.
        ZeusUnitySDK.getInstance().uploadRole("s1", "Server 1", "r1", "Hero", "2", "31");
        waitUntil(() -> !unity().isEmpty());
        assertEquals("31", new JSONObject(lastUnity(10017).getString("result")).getJSONObject("result").getString("level"));

        // With role/save failing with error 1065, the callback answers "0 " and the stored level
        // stays at 31, so a failed save leaves the earlier record unchanged.
        server().errors.put("role/save", 1065);
        got.clear();
        ZeusSDK.getInstance().uploadRole("s1", "Server 1", "r1", "Hero", "2", "32", (ret, name, msg) -> got.add(ret + " " + msg));
        waitUntil(() -> !got.isEmpty());
        assertTrue(got.get(0), got.get(0).startsWith("0 "));
        assertEquals("31", server().roles.get(userId + "/s1/r1").get("level"));
    }

    @Test
    public void translationAnswersTheTranslatedTextAndFailsOnceWithoutAnswer() throws Exception {
        startSdk();
        ZeusSDK.getInstance().translation("Hello", "fr", callback);
        waitUntil(() -> !got.isEmpty());
        // The answer carries the text behind a tag naming the target language: "Hello" to "fr"
        // contains "[fr] Hello".
        assertTrue(got.get(0), got.get(0).startsWith("1 ") && got.get(0).contains("[fr] Hello"));

        ZeusUnitySDK.getInstance().translation("Good night", "ja");
        waitUntil(() -> !unity().isEmpty());
        assertTrue(lastUnity(10027).getString("result").contains("[ja] Good night"));

        // The property is changed only around initUrlInfo and restored right after, so only the
        // config loaded by MCConfig points at port 1, where nothing listens.
        String url = System.getProperty("zeussdk.translation.url");
        System.setProperty("zeussdk.translation.url", "http://127.0.0.1:1/");
        MCConfig.getInstance().initUrlInfo();
        System.setProperty("zeussdk.translation.url", url);
        got.clear();
        ZeusSDK.getInstance().translation("Hello", "fr", callback);
        waitUntil(() -> !got.isEmpty());
        // settle after the first answer gives a second callback time to arrive, so the size check
        // below would catch a double report.
        settle();
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("0 "));
    }

    @Test
    public void requestWithoutUrlFailsToItsHandlerAndCallback() {
        startSdk();
        List<Integer> handled = new ArrayList<>();
        // An entity with an empty URL, callback code 103 and a main-looper handler that records
        // each message's what value.
        MCHttpEntity entity = new MCHttpEntity();
        entity.setUrl("");
        entity.setCallBackCode(103);
        entity.setHandler(new Handler(Looper.getMainLooper(), m -> handled.add(m.what)));
        // NetUtil.post reports an empty URL in two ways: onFailure with the message "url is
        // empty", and a handler message whose what is the entity's callback code; onResponse never
        // runs.
        NetUtil.post(entity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                got.add("fail " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                got.add("response");
            }
        });
        // Runs the queued main-looper work so the handler message is delivered before the asserts.
        settle();
        assertEquals(List.of("fail url is empty"), got);
        assertEquals(List.of(103), handled);
    }

    @Test
    public void deviceInfoGetters() throws Exception {
        Activity act = startSdk();
        ZeusSDK sdk = ZeusSDK.getInstance();
        Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
        info.versionName = "2.5.0";
        // A changed versionName reaches the package manager only after the package is installed
        // again through the shadow.
        shadowOf(act.getPackageManager()).installPackage(info);
        shadowOf(act.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Demo Mobile");
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected TYPE_WIFI network makes getNetMode answer "WIFI"; with no active network it
        // answers "NONE".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DisplayMetrics dm = act.getResources().getDisplayMetrics();

        assertEquals("2.5.0", sdk.getVersionName(act));
        assertEquals("Demo Mobile", sdk.getNetOperator(act));
        assertEquals("WIFI", sdk.getNetMode(act));
        assertEquals(Build.MODEL, sdk.getPhoneModel());
        assertEquals("Android " + Build.VERSION.RELEASE, sdk.getOS());
        // Resolution is width, "*", then height in pixels, for example "320*470" for a 320 by 470
        // display.
        assertEquals(dm.widthPixels + "*" + dm.heightPixels, sdk.getResolution(act));
        assertEquals("device-7", sdk.getDeviceID(act));
        // getDeviceInfo gathers the same values into one JSON object under keys such as device_id
        // and net_mode.
        JSONObject all = new JSONObject(sdk.getDeviceInfo(act));
        assertEquals("device-7", all.getString("device_id"));
        assertEquals("WIFI", all.getString("net_mode"));

        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NONE", sdk.getNetMode(act));
    }

    @Test
    public void logoutEndsTheLoginAndTheDeviceLogsInAgain() throws Exception {
        startSdk();
        // A fresh start is logged out; isLogin turns true once the device login answers.
        assertFalse(ZeusSDK.getInstance().isLogin());
        String account = new JSONObject(deviceLogin().substring(2)).getJSONObject("result").getString("account");
        assertTrue(ZeusSDK.getInstance().isLogin());

        got.clear();
        // logout answers synchronously, so got is read without waiting.
        ZeusSDK.getInstance().logout(callback);
        assertTrue(got.get(0), got.get(0).startsWith("1 "));
        assertFalse(ZeusSDK.getInstance().isLogin());

        unity().clear();
        // Logging in again from Unity gives back the same account name the first login returned.
        ZeusUnitySDK.getInstance().login(true);
        waitUntil(() -> ZeusSDK.getInstance().isLogin());
        // unity() was cleared just before, so index 0 is the login message, code 10003.
        String line = unity().get(0);
        JSONObject login = new JSONObject(line.substring(line.indexOf(' ') + 1));
        assertEquals(10003, login.getInt("code"));
        assertEquals(account, new JSONObject(login.getString("result")).getJSONObject("result").getString("account"));
        // Unity logout also answers synchronously, as a message with code 10042 and resultCode 1.
        ZeusUnitySDK.getInstance().logout();
        assertEquals(1, lastUnity(10042).getInt("resultCode"));
        assertFalse(ZeusSDK.getInstance().isLogin());
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        Activity act = startSdk();
        // Adjust.events records the lifecycle calls it receives; clearing it first leaves only the
        // calls made by onPause and onResume, in order.
        Adjust.events.clear();
        ZeusSDK.getInstance().onPause();
        ZeusSDK.getInstance().onResume();
        assertEquals(List.of("onPause", "onResume"), Adjust.events);

        // started from one of the game's notifications: resuming clears them
        NotificationManager nm = act.getSystemService(NotificationManager.class);
        // Posts one notification on channel "game", so the cleared count below shows onResume
        // removed it.
        nm.notify(1, new Notification.Builder(act, "game").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        // An "isNotif" extra of "true" on the activity's intent is what makes the next onResume
        // clear the notifications.
        act.getIntent().putExtra("isNotif", "true");
        ZeusSDK.getInstance().onResume();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void showDialogShowsTitleAndMessage() {
        Activity act = startSdk();
        // The dialog is shown at once, so the latest AlertDialog is the one showDialog built.
        ZeusSDK.getInstance().showDialog(act, "Notice", "Maintenance at 10:00");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
        assertEquals("Maintenance at 10:00", shadowOf(dialog).getMessage().toString());
    }
}

/*
 * Checks BasicSDK's device helpers under Robolectric: info getters, copy text, a dialog,
 * vibration, the settings screen, battery and location listeners, data kept on the device, a
 * screenshot and URL loading. @Before swaps in a new BasicSDK as the static instance before
 * getInstance and runs initApplication_Unity with a fresh activity, so no state carries between
 * tests. Listener answers are collected as strings in got, and the main looper is idled after each
 * event so queued callbacks run before the asserts.
 */
package com.meldelix.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.interfaces.BasicSDKLocationListener;
import com.meldelix.basic.interfaces.BasicSDKShotListener;
import com.meldelix.basic.widgets.MeldelixWebViewActivity;
import com.meldelix.basic.widgets.MeldelixWebViewActivitySimple;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Device helper jobs through BasicSDK, as Unity calls them after initApplication_Unity. */
@RunWith(RobolectricTestRunner.class)
public class BasicSDKDeviceTest {
    /**
     * Listener answers as strings, checked in arrival order.
     */
    private final List<String> got = new ArrayList<>();
    private Activity act;
    private Application app;
    private BasicSDK sdk;

    @Before
    public void init() {
        // Replacing the static instance first means getInstance returns this new object rather
        // than one registered by an earlier test.
        BasicSDK.instance = new BasicSDK();
        sdk = BasicSDK.getInstance();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        app = act.getApplication();
        sdk.initApplication_Unity(act);
    }

    @Test
    public void infoGetters() throws Exception {
        // The device id is the secure ANDROID_ID setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        assertEquals("dev-42", sdk.getDeviceID());
        assertTrue(new JSONObject(sdk.getDeviceInfo()).has("brand"));
        assertEquals("1", sdk.getNetworkStatus());
        assertEquals("0", sdk.getVersionCode());
        assertEquals("", sdk.getVersionText());
        assertNotNull(sdk.getIMEI(act));
        assertEquals(0, sdk.getNotchHeight(act));
        assertEquals(0, sdk.getNotchWidth(act));
        assertEquals(0, new JSONObject(sdk.getNotchInfo(act)).getInt("hasNotch"));
        // The ratio has exactly two decimals, for example "1.78".
        assertTrue(sdk.getScreenAspectRatios(act).matches("\\d+\\.\\d\\d"));
    }

    @Test
    public void copyDialogVibrateSettings() throws Exception {
        sdk.setCopyStr("copied text");
        assertEquals("copied text", sdk.getCopyStr());

        // The listener receives a button code; the negative button gives 1.
        sdk.showDialog(act, "Title", "Message", code -> got.add("click " + code));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[click 1]", got.toString());

        // The JSON array is the vibration pattern in milliseconds, so index 3 holds 200.
        sdk.setVibrator(new JSONArray("[0,300,100,200]"));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getPattern()[3]);

        // Starts the app details settings screen, whose data is a package URI naming this app.
        sdk.jumpToSetting();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void batteryUntilDestroy() {
        // monitorBattery returns "VOID" and reports each ACTION_BATTERY_CHANGED broadcast as JSON.
        assertEquals("VOID", sdk.monitorBattery(json -> got.add(json)));
        // Level 57 on scale 60 is 57 * 100 / 60 = 95 percent; a charging status is reported as
        // state "1".
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 60)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[{\"level\":\"95\",\"state\":\"1\"}]", got.toString());
        assertEquals(95f, sdk.getBatteryPercent(), 0f);

        // onDestroy stops the battery listener, so the second broadcast adds nothing.
        sdk.onDestroy();
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void keychainKeepsDataAcrossInit() {
        sdk.saveDataInDevice("token", "abc123");
        // A null value is not stored, so reading that key gives "".
        sdk.saveDataInDevice("skipped", null);
        // A new initApplication still reads the value saved before it.
        sdk.initApplication(app);
        assertEquals("abc123", sdk.getDataFromDevice("token"));
        assertEquals("", sdk.getDataFromDevice("skipped"));

        // a new keychain saving first keeps the keys already stored, in the app's own files
        sdk.initApplication(app);
        sdk.saveDataInDevice("player", "r1");
        assertEquals("abc123", sdk.getDataFromDevice("token"));
        // The key store file lives in the app's own files directory.
        assertTrue(sdk.keychain.STORE, sdk.keychain.STORE.startsWith(app.getFilesDir().getPath() + "/"));
    }

    @Test
    public void screenShotSavesDecorView() {
        // screenShot writes the activity's decor view to a file and passes its path to success.
        sdk.screenShot(act, new BasicSDKShotListener() {
            public void success(String path) { got.add(path); }
            public void fail() { got.add("fail"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertTrue(got.get(0), new File(got.get(0)).length() > 0);
    }

    @Test
    public void locationUntilStopped() {
        // Granting fine location lets the SDK register for location updates.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        sdk.startLocationService(act, new BasicSDKLocationListener() {
            public void success(String location) { got.add(location); }
            public void fail(String msg) { got.add("fail " + msg); }
        }, 1, 30);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        shadowOf(lm).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // Each fix is reported as JSON with latitude and longitude as strings.
        assertEquals("[{\"latitude\":\"31.25\",\"longitude\":\"121.5\"}]", got.toString());

        // After stopLocationService a new fix adds nothing.
        sdk.stopLocationService();
        shadowOf(lm).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    /** A landscape game: the web views open in landscape too. */
    @Test
    @Config(qualifiers = "land")
    public void loadUrlOpensWebViewsAndBrowser() {
        String url = "https://example.com/notice";
        // Mode 3 opens the full-screen web view activity, which follows the landscape qualifier.
        sdk.loadUrl(act, url, 3);
        Intent full = shadowOf(act).getNextStartedActivity();
        assertEquals(MeldelixWebViewActivity.class.getName(), full.getComponent().getClassName());
        MeldelixWebViewActivity fullScreen = Robolectric.buildActivity(MeldelixWebViewActivity.class, full).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, fullScreen.getRequestedOrientation());
        WebView fullView = fullScreen.mWebView;
        assertEquals(url, shadowOf(fullView).getLastLoadedUrl());

        // Mode 1 opens the simple web view page: a volume key leaves it open, while back finishes
        // it.
        sdk.loadUrl(act, url, 1);
        Intent simple = shadowOf(act).getNextStartedActivity();
        MeldelixWebViewActivitySimple page = Robolectric.buildActivity(MeldelixWebViewActivitySimple.class, simple).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse("a volume key leaves the page open", page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // Mode 2 hands the URL to the browser as an ACTION_VIEW intent.
        sdk.loadUrl(act, url, 2);
        Intent browser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(url), browser.getData());

        // An empty URL starts nothing.
        sdk.loadUrl(act, "", 3);
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}

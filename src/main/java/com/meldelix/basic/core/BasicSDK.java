/*
 * Singleton facade that a host activity, including a Unity one, calls for device and package info,
 * clipboard, dialogs, vibration, notch data, local pushes, permission requests, photo picking,
 * screenshots, location polling and battery monitoring. initApplication must run first: it creates
 * the helper objects and sets app, and most methods use these without a null check. Screens
 * started through this class return their results to the host's activity, so the host must forward
 * onActivityResult here. That method picks a branch by request code and reports to the static
 * listeners stored by the earlier request. onDestroy unregisters the battery receiver.
 */
package com.meldelix.basic.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.meldelix.basic.interfaces.BasicSDKCallback;
import com.meldelix.basic.interfaces.BasicSDKGetImageListener;
import com.meldelix.basic.interfaces.BasicSDKLocationListener;
import com.meldelix.basic.interfaces.BasicSDKOnClickListener;
import com.meldelix.basic.interfaces.BasicSDKPermissionListener;
import com.meldelix.basic.interfaces.BasicSDKShotListener;
import com.meldelix.basic.model.BasicLocationManager;
import com.meldelix.basic.model.JumpToSettings;
import com.meldelix.basic.model.MeldelixDevice;
import com.meldelix.basic.model.MeldelixGetImageUtils;
import com.meldelix.basic.model.MeldelixNotchScreen;
import com.meldelix.basic.model.MeldelixPackage;
import com.meldelix.basic.model.MeldelixShotUtils;
import com.meldelix.basic.model.MeldelixSystem;
import com.meldelix.basic.model.MeldelixVibrator;
import com.meldelix.basic.model.SimulateKeychain;
import com.meldelix.basic.widgets.MeldelixWebViewActivity;
import com.meldelix.basic.widgets.MeldelixWebViewActivitySimple;
import com.meldelix.basic.widgets.PermissionActivity;
import com.utils.core.NativeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tpbsdo.tpbsdo.tpbsdo.tpbsif.tpbsfor;
import tpbsdo.tpbsdo.tpbsdo.tpbsif.tpbsint;

/**
 * 插件工具类
 */
public class BasicSDK {

    /**
     * Request codes checked in onActivityResult; requestNeedPermission starts PermissionActivity
     * with PERMISSION_STATUS.
     */
    public static final int PERMISSION_STATUS = 666;// 权限
    public static final int REQUEST_MEDIA_PROJECTION = 777;// 截屏
    public static final int REQUEST_IMAGE_CAPTURE = 888;
    public static final int REQUEST_CUT_IMAGE = 999;
    public static final int REQUEST_CUT_IMAGE_CAPTURE = 9998;

    /**
     * Starts as portrait and is set to landscape by initApplication when the display is wider than
     * tall; nothing in this class sets it back to portrait.
     */
    public static int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;// 方向
    /**
     * Source of local push ids: setLocalPush uses the current value as a push type and then
     * increments it, and cancelLocalPush resets it to 0.
     */
    public static int localPushCount = 0;


    /**
     * Assigned at the end of initApplication and null before that; the push methods check it,
     * while requestNeedPermission and monitorBattery use it directly.
     */
    public Application app;// 上下文，存活于app

    /**
     * Created eagerly and returned by getInstance, though the public constructor still allows
     * other instances.
     */
    public static BasicSDK instance = new BasicSDK();

    public List<PendingIntent> localPushIntents = new ArrayList<>();

    public BroadcastReceiver batteryReceiver;
    /**
     * Last percentage computed by the receiver from monitorBattery; it reads 100 until the first
     * broadcast arrives.
     */
    public int batteryPercent = 100;

    /**
     * Static, so the listener set by requestNeedPermission can still be reached when
     * onActivityResult runs; each request replaces the earlier listener.
     */
    public static BasicSDKPermissionListener permissionListener;// 请求权限回调

    /**
     * Set by getImageByPhoto only after permission is granted, and read by the image branches of
     * onActivityResult.
     */
    public static BasicSDKGetImageListener getPhotoListener;// 照片回调

    public static BasicLocationManager location;// 定位管理

    public MeldelixPackage mstPackage;

    public MeldelixDevice mstDevice;

    public MeldelixSystem mstSystem;

    public MeldelixVibrator mstVibrator;

    public MeldelixNotchScreen mstNotchScreen;

    public JumpToSettings jumpToSettings;

    public MeldelixShotUtils mstShotUtils;

    public File save_path;
    public String tmp_path;

    public static BasicSDK getInstance() {
        return instance;
    }

    public BasicSDK() {
        super();
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * 获取版本名
     *
     * @return versionText
     */
    public String getVersionText() {
        return mstPackage.getVersionText();
    }

    /**
     * 获取版本号
     *
     * @return String
     */
    public String getVersionCode() {
        return Integer.toString(mstPackage.getVersionCode());
    }

    /**
     * 获取品牌、手机型号
     *
     * @return String
     */

    public String getDeviceInfo() {
        return mstDevice.getDeviceDetail() ;
    }

    /**
     * 获取网络连接状态
     *
     * @return String
     */
    public String getNetworkStatus() {
        // Turns the boolean into "1" or "0", so callers receive a string like the other getters.
        return mstDevice.getNetworkStatus() ? "1" : "0";
    }

    public String getIMEI(Context context) {
        return mstDevice.getIMEI(context);
    }

    public String getCopyStr() {
        return mstSystem.getCopyStr();
    }

    /**
     * Widens the stored int, e.g. 57 becomes 57.0.
     */
    public float getBatteryPercent() {
        return (float) this.batteryPercent;
    }

    public void setVibrator(JSONArray json) {
        mstVibrator.setVibrator(json);
    }

    public int getNotchHeight(Activity activity) {
        // These notch getters call static helpers, so they do not depend on mstNotchScreen having
        // been created.
        return MeldelixNotchScreen.getNotchHeight(activity);
    }

    public String getNotchInfo(Activity activity) {
        return MeldelixNotchScreen.getNotchInfo(activity);
    }

    public int getNotchWidth(Activity activity) {
        return MeldelixNotchScreen.getNotchWidth(activity);
    }

    public String getScreenAspectRatios(Activity activity) {
        return MeldelixNotchScreen.getScreenAspectRatios(activity);
    }

    public void setCopyStr(String copyVal) {
        mstSystem.setCopyStr(copyVal);
    }

    public void showDialog(final Context context, final String title, final String msg, final BasicSDKOnClickListener onClickListener) {
        mstSystem.showDialog(context, title, msg, onClickListener);
    }

    public void initApplication(Application app) {
        // Each helper is created only while still null, so repeated calls keep the first helpers,
        // but keychain is rebuilt and app is overwritten on every call.
        if (mstPackage == null) {
            mstPackage = new MeldelixPackage(app);
        }

        if (mstDevice == null) {
            mstDevice = new MeldelixDevice(app);
        }

        if (mstSystem == null) {
            mstSystem = new MeldelixSystem(app);
        }

        if (mstVibrator == null) {
            mstVibrator = new MeldelixVibrator(app);
        }

        if (mstNotchScreen == null) {
            mstNotchScreen = new MeldelixNotchScreen();
        }

        if (jumpToSettings == null) {
            jumpToSettings = new JumpToSettings(app);
        }

        if (mstShotUtils == null) {
            mstShotUtils = new MeldelixShotUtils();
        }

        // Orientation comes from the display size at this moment: 1920x1080 gives landscape, while
        // 1080x1920 leaves the current value.
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        keychain = new SimulateKeychain(app);
        if (dm.widthPixels > dm.heightPixels) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        this.app = app;
    }

    /**
     * unity调用版本，强制转换app
     *
     * @param _context
     */
    public void initApplication_Unity(Context _context) {
        Activity activity;
        // The context must be an Activity, otherwise the cast throws ClassCastException; its
        // Application is what gets initialised.
        activity = (Activity) _context;
        this.initApplication(activity.getApplication());
    }

    /**
     * Store behind saveDataInDevice and getDataFromDevice, created by initApplication.
     */
    public SimulateKeychain keychain;

    public void initNativeHelper(Context _context) {
        // Same precondition as initApplication_Unity: the context must be an Activity.
        Activity activity = (Activity) _context;
        NativeHelper.init(activity);
    }

    // 打开网页，type为2时使用系统浏览器
    public void loadUrl(Activity gameAct, final String url, final int type) {

        // A null or empty url is logged and nothing is opened.
        if (url == null || "".equals(url)) {
            BasicSDKLog.e("url is empty");
            return;
        }

        // 系统浏览器打开
        if (type == 2) {
            // Type 2 hands the url to any app that handles ACTION_VIEW, usually the system
            // browser.
            Uri uri = Uri.parse(url);
            gameAct.startActivity(new Intent("android.intent.action.VIEW", uri));
        } else {
            // webview
            gameAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = null;
                    // Type 3 opens MeldelixWebViewActivity and every other value opens
                    // MeldelixWebViewActivitySimple; the type and url travel as extras.
                    if (type == 3) {
                        intent = new Intent(gameAct, MeldelixWebViewActivity.class);
                    } else {
                        intent = new Intent(gameAct, MeldelixWebViewActivitySimple.class);
                    }
                    intent.putExtra("type", type);
                    intent.putExtra("url", url);
                    gameAct.startActivity(intent);
                }
            });
        }

    }

    // 打开手机应用设置页面
    public void jumpToSetting() {
        JumpToSettings.jumpToSetting();
    }

    // 本地推送
    public void cancelLocalPush(Activity gameAct) {

        // Before initApplication the request is logged and dropped.
        if (app == null) {
            BasicSDKLog.e("cancel local push failed");
            return;
        }
        // After the reset, the next setLocalPush hands out ids starting again from 0.
        localPushCount = 0;// 重置标志count，每次id尽量单增
        tpbsfor.cancelAll(gameAct);
    }

    /*
     * @params cliArr JSON数组，每项包含:
     * time - 时间
     * title - 标题
     * content - 内容
     */
    public void setLocalPush(
            Activity gameAct, String cliArr,
            String channel_id, String channel_name,
            int icon) {

        // Same guard as cancelLocalPush: nothing is scheduled before initApplication.
        if (app == null) {
            BasicSDKLog.e("set local push failed");
            return;
        }

        // Keyed by the push type taken from localPushCount, so every accepted entry gets its own
        // key.
        Map<Integer, tpbsint> map = new HashMap<Integer, tpbsint>();
        try {
            JSONArray arr = new JSONArray(cliArr);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo = arr.getJSONObject(i);

                // Current time in seconds, the unit the trimmed time is compared in.
                Long time_now = System.currentTimeMillis() / 1000;
                // Only the first 10 characters are kept, so a millisecond value such as
                // "1700000000123" becomes 1700000000 seconds. A shorter string throws
                // StringIndexOutOfBoundsException. A missing time counts as now (so the entry is
                // dropped below), a missing title or content as empty.
                Long time = Long.valueOf(!jo.isNull("time") ? jo.getString("time").substring(0, 10) : String.valueOf(time_now));
                String title = !jo.isNull("title") ? jo.getString("title") : "";
                String content = !jo.isNull("content") ? jo.getString("content") : "";
                // Only future times are kept; with now at 1700000000, an entry at 1700003600 is
                // scheduled, and one at 1699990000 or exactly now is skipped without using up a
                // count value.
                if (time > time_now) {
                    tpbsint push = new tpbsint();
                    push.type = localPushCount++;
                    push.icon = icon;
                    push.title = title;
                    push.content = content;
                    // Back to milliseconds, e.g. 1700003600 becomes 1700003600000.
                    push.firstTime = time * 1000;
                    push.activityClass = gameAct.getClass();
                    push.channel_id = channel_id;
                    push.channel_name = channel_name;
                    map.put(push.type, push);
                }
            }
        } catch (JSONException e1) {
            // A JSON error ends the loop at the bad item, but the entries collected before it are
            // still scheduled below.
            e1.printStackTrace();
        }

        // Runs even with an empty map, for example when every time is past or the first item fails
        // to parse.
        tpbsfor.schedule(gameAct, map);
    }

    // 跳转请求权限Activity
    public void requestNeedPermission(Activity gameAct, String permissionGroup, BasicSDKPermissionListener listener) {

        // Stored before the activity starts so onActivityResult can find it.
        BasicSDK.permissionListener = listener;
        // Built on app, so initApplication must have run or the intent cannot be created.
        Intent intent = new Intent(app, PermissionActivity.class);

        // From API 23 the comma-separated names go as a list, e.g. "a,b" becomes [a, b], without
        // trimming, so spaces stay in the names; below that no list is sent and needGrant is
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> need = new ArrayList<>();
            String[] permissionGroups = permissionGroup.split(",");

            for (int i = 0; i < permissionGroups.length; i++) {
                need.add(permissionGroups[i]);
            }

            intent.putExtra("permissions", need);
            intent.putExtra("needGrant", true);
        } else {
            intent.putExtra("needGrant", false);
        }

        // The result comes back through the host's onActivityResult with PERMISSION_STATUS, which
        // must be forwarded here.
        gameAct.startActivityForResult(intent, BasicSDK.PERMISSION_STATUS);
    }

    // 存储数据到本地
    public void saveDataInDevice(String name, String value) {
        // A null name or value is ignored silently instead of being stored.
        if (name != null && value != null) {
            keychain.saveData(name, value);
        }
    }

    // 从本地获取数据
    public String getDataFromDevice(String name) {
        // Needs the keychain made by initApplication.
        return keychain.getData(name);
    }

    // 获取本机唯一标识
    public String getDeviceID() {
        return mstDevice.getDeviceID();
    }


    // 添加截屏功能
    public void screenShot(final Activity gameAct, final BasicSDKShotListener listener) {
        mstShotUtils.init(gameAct, listener);
    }

    // 获取从相机、相册获取头像裁剪图片
    public void getImageByPhoto(final Activity gameAct, final int x, final int y, final BasicSDKGetImageListener listener) {
        // The picker opens only after READ_EXTERNAL_STORAGE is granted; the static listener is
        // replaced only then, so a refused request never overwrites a listener still waiting.
        requestNeedPermission(gameAct, Manifest.permission.READ_EXTERNAL_STORAGE, new BasicSDKPermissionListener() {
            @Override
            public void finish(int code, String msg) {
                // Only code 0 goes on to the picker; any other result fails the request.
                switch (code) {
                    case 0:
                        getPhotoListener = listener;
                        // The result comes back through onActivityResult under the image request
                        // codes, where getPhotoListener set above receives the path or the
                        // failure.
                        MeldelixGetImageUtils.cutImageByPhoto(gameAct, x, y);
                        break;
                    default:
                        listener.fail();
                        break;
                }
            }
        });

    }

    // 启动定位轮询功能
    public void startLocationService(Activity act, BasicSDKLocationListener listener, long jobServiceId, long interval) {
        BasicLocationManager bl = new BasicLocationManager();
        // The interval is given in seconds and passed on in milliseconds, e.g. 30 becomes 30000.
        // The manager is kept in the static location field, which stopLocationService stops.
        location = bl;
        bl.startLocation(act, listener, jobServiceId, interval * 1000);
    }

    public void stopLocationService() {
        // Nothing to stop when startLocationService never ran.
        if (location == null) {
            return;
        }
        // The location field keeps the stopped manager; a later start replaces it.
        location.stopLocation();
    }

    public MeldelixDevice getMeldelixDevice() {
        return this.mstDevice;
    }

    public MeldelixPackage getMeldelixPackage() {
        return this.mstPackage;
    }

    // 电量监听回调
    public String monitorBattery(final BasicSDKCallback callback) {
        // Each call assigns a new receiver in place of the earlier one, which is unregistered
        // first, so onDestroy unregisters the only one left.
        if (batteryReceiver != null) {
            // Unregistering uses app, so initApplication must have run before this method.
            app.unregisterReceiver(batteryReceiver);
        }
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //获取电池变化的值
                int level = intent.getIntExtra("level", 0);
                // Defaults of 0 and 100 make a broadcast without these extras report 0 percent.
                int scale = intent.getIntExtra("scale", 100);

                // Guards against division by zero: level 45 with scale 50 gives 90, while scale 0
                // keeps the previous percent.
                if (scale != 0) {
                    batteryPercent = level * 100 / scale;
                }

                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                int isChargingState = 0;
                // Only the CHARGING status sets state to 1; any other status, full included,
                // reports 0.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    isChargingState = 1;
                }
                // Built as {"level":"90","state":"1"}, with both values sent as strings.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("level", String.valueOf(batteryPercent));
                    jsonObject.put("state", String.valueOf(isChargingState));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.callback(jsonObject.toString());
            }
        };
        //注册监听
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the new receiver normally gets the
        // current state right after registering.
        app.registerReceiver(batteryReceiver, batteryFilter);

        // The fixed return value is "VOID"; results reach the caller only through the callback.
        return "VOID";
    }

    /**
     * 回调，请设置返回内容的格式
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picks a branch by request code; any other code is ignored.
        if (requestCode == PERMISSION_STATUS) {
            if (permissionListener != null) {
                // The "data" extra and the result code go to the listener; getImageByPhoto treats
                // code 0 as granted.
                String msg = data.getStringExtra("data");
                permissionListener.finish(resultCode, msg);
            }
        } else if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // The returned intent is handed to mstShotUtils before the capture starts.
            mstShotUtils.setData(data);
            mstShotUtils.startScreenShot();
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // Exceptions, including a null intent, are caught and logged, and the listener is told
            // of the failure.
            try {
                Uri imgUri = data.getData();
                String path = MeldelixGetImageUtils.getRealPathFromUri(imgUri);
                if (getPhotoListener != null) {
                    if (path != null && !path.equals("")) {
                        getPhotoListener.success(path);
                    } else {
                        getPhotoListener.fail();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (getPhotoListener != null) {
                    getPhotoListener.fail();
                }
            }
        } else if (requestCode == REQUEST_CUT_IMAGE_CAPTURE) {// 获取图片并进行裁剪
            // A cancelled pick can return a null intent, which leads to the error log below.
            Uri imgUri = data != null ? data.getData() : null;
            Log.d(BasicSDK.class.getSimpleName(), "onActivityResult: imgUri=" + imgUri);
            if (imgUri != null) {
                // The crop size is the x and y stored in MeldelixGetImageUtils.
                MeldelixGetImageUtils.cutPhoto(imgUri, MeldelixGetImageUtils.getX(), MeldelixGetImageUtils.getY());
            } else {
                Log.e("BasicSDK", "获取图片失败");
            }
        } else if (requestCode == REQUEST_CUT_IMAGE) {
            if (data == null) {
                // A crop that returns no intent ends here without telling the listener.
                return;
            }
            // Success depends only on this path; the uri below is just logged.
            String imgPath = data.getStringExtra("CLIPPED_IMG_PATH_RESULT");

            Uri uri = data.getParcelableExtra("CLIPPED_IMG_URI_RESULT");

            Log.d("BasicSDK", "onActivityResult: clipped image path >> " + imgPath);
            Log.d("BasicSDK", "onActivityResult: clipped image uri >> " + uri);

            if (getPhotoListener != null) {
                if (imgPath != null && !imgPath.equals("")) {
                    getPhotoListener.success(imgPath);
                } else {
                    getPhotoListener.fail();
                }
            }
        }

    }

    public void onDestroy() {
        // Any exception from unregistering is logged instead of thrown, and the field is cleared
        // only when unregistering succeeds.
        try {
            if (batteryReceiver != null) {
                app.unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
        } catch (Exception e) {
            BasicSDKLog.e("unregisterReceiver error");
        }

    }

}

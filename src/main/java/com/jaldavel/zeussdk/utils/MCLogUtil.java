/*
 * Gates logcat output by a static level or the isDebug switch, and writes every message under the
 * fixed tag SDK2.0 with the caller's tag prefixed as "tag:message". The helper methods format
 * start, end, callback and response markers and send them through i, so they print only when i is
 * enabled.
 */
package com.jaldavel.zeussdk.utils;

import android.util.Log;

public class MCLogUtil {
    private static final String TAG = "SDK2.0";
    private static final String FACADE_TAG = "ZeusSDK";
    /**
     * When true, every method prints whatever the level is.
     */
    public static boolean isDebug;
    public static boolean saveToFile;

    /**
     * The default is Log.DEBUG (3), so only w and e print unless isDebug is set. For example, i
     * prints only when the level is below 2.
     */
    private static int level = android.util.Log.DEBUG;

    public static void v(String tag, String string) {
        // Thresholds run 1 to 5 from v to e, so setLevel(0) enables all five, setLevel(4) only e,
        // and setLevel(5) none unless isDebug is set.
        if (isDebug || level < 1) {
            android.util.Log.v(TAG, getExtraInfoWithTag(tag, string));
        }
    }

    public static void i(String tag, String string) {
        if (isDebug || level < 2) {
            android.util.Log.i(TAG, getExtraInfoWithTag(tag, string));
        }
    }

    public static void d(String tag, String string) {
        if (isDebug || level < 3) {
            android.util.Log.d(TAG, getExtraInfoWithTag(tag, string));
        }
    }

    public static void w(String tag, String string) {
        if (isDebug || level < 4) {
            android.util.Log.w(TAG, getExtraInfoWithTag(tag, string));
        }
    }

    public static void e(String tag, String string) {
        if (isDebug || level < 5) {
            android.util.Log.e(TAG, getExtraInfoWithTag(tag, string));
        }
    }

    /**
     * methodName 方法名 invoke call pay
     */
    public static void startLog(String methodName) {
        MCLogUtil.i(FACADE_TAG, String.format("====== %s start ======", methodName));
    }

    /**
     * re 返回值
     */
    public static void cbLog(String cbName, int code, String msg, String re) {
        // %d needs code as an integer; msg and re are inserted as they are, so a null prints as
        // "null".
        MCLogUtil.i(FACADE_TAG, String.format("====== %s callback ======resultCode:%d|msg:%s|result:%s", cbName, code, msg, re));
    }

    public static void endLog(String methodName) {
        MCLogUtil.i(FACADE_TAG, String.format("====== %s end ======", methodName));
    }

    /**
     * cls 第三方类名 mtd 调用的方法
     */
    public static void start3rdCall(String cls, String mtd) {
        MCLogUtil.i(FACADE_TAG, String.format("======3rd %s start ======:%s", cls, mtd));
    }

    public static void end3rdCall(String cls, String mtd) {
        MCLogUtil.i(FACADE_TAG, String.format("======3rd %s end ======:%s", cls, mtd));
    }

    public static void apiRetLog(String tag, String url, String ret) {
        MCLogUtil.i(tag, String.format("======response URL:%s ====== Result:%s", url, ret));
    }

    /**
     * Any int is accepted; it is compared only against the thresholds in v through e.
     */
    public static void setLevel(int level) {
        MCLogUtil.level = level;
    }

    private static String getExtraInfoWithTag(String tag, String string) {
        StringBuilder builder = new StringBuilder().append(tag).append(":").append(string);
        return builder.toString();
    }
}

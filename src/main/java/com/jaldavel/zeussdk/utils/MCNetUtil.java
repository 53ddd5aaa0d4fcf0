/*
 * Static network helpers: a connectivity check, a time-window guard against repeated clicks, and a
 * per-URL timer whose start times live in one shared static map.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;

import java.util.HashMap;

public class MCNetUtil {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                // Returns true as soon as any network reports CONNECTED; a missing
                // ConnectivityManager or no connected network gives false.
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Time of the last click that was let through, shared by every caller.
     */
    private static long mLastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(3000);
    }

    public static boolean isFastDoubleClick(long time) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - mLastClickTime;
        // With time 3000 and the last accepted click at 10000, a click at 11500 gives 1500 and
        // returns true without moving the anchor; a click at 13500 gives 3500, returns false and
        // becomes the new anchor. A zero or negative gap is not treated as fast.
        if (0 < timeD && timeD < time) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    private static HashMap<String, Long> netMap = new HashMap<>();

    @Deprecated
    public static void startNet(String url) {
        netMap.put(url, SystemClock.elapsedRealtime());
    }

    @Deprecated
    public static long endNet(String url) {
        long last = SystemClock.elapsedRealtime();
        // Elapsed real-time milliseconds since startNet for the same url: started at 20000 and
        // ended at 20350 gives 350. The entry stays in the map.
        return last - netMap.get(url);
    }

    @Deprecated
    public static void errNet(String url, String res) {
        MCZeusLogger.getInstance().netErrTrack(url, res);
    }
}

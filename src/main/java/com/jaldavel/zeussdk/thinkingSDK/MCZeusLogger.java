package com.jaldavel.zeussdk.thinkingSDK;

import android.content.Context;

import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.util.Random;

/**
 * Records the SDK's own events: each is logged, and sent to ThinkingData when this device is
 * in the sample (shouldTracking).
 */
public class MCZeusLogger {
    private static final String TAG = "MCZeusLogger";
    private static MCZeusLogger instance;
    /** Every device is in the sample until the game info reply gives a sampling rate. */
    private boolean tracking = true;

    private MCZeusLogger() {
    }

    public static MCZeusLogger getInstance() {
        if (instance == null) {
            instance = new MCZeusLogger();
        }
        return instance;
    }

    /**
     * Starts a new session: every device is back in the sample until shouldTracking is called.
     */
    public void initZeusLogger(Context context) {
        tracking = true;
        MCLogUtil.i(TAG, "initZeusLogger " + context.getPackageName());
    }

    /**
     * rate is the percentage of devices that send events: this device takes part with that chance.
     */
    public void shouldTracking(int rate) {
        // nextInt(100) gives 0 to 99, so rate 30 puts about 30% of devices in the sample, 0 or
        // less puts none in and 100 or more puts all in. Each call draws again, so a second call
        // can change the answer.
        tracking = new Random().nextInt(100) < rate;
        MCLogUtil.i(TAG, "shouldTracking rate:" + rate + " tracking:" + tracking);
    }

    public void login(String userId) {
        // Goes straight to ThinkingData, so it does nothing before MCThinkingSDKManager is set up.
        MCThinkingSDKManager.getInstance().login(userId);
    }

    /**
     * A null event records nothing.
     */
    public void eventTrack(SDKEvent event) {
        if (event == null) {
            return;
        }
        MCLogUtil.d(TAG, event.toString());
        // The event is logged on every device; only sending it depends on the sample.
        if (tracking) {
            MCThinkingSDKManager.getInstance().track(event.getEventName(), event.toJson());
        }
    }

    /**
     * A failed request: type names the request, res is the failure text.
     */
    public void netErrTrack(String type, String res) {
        // type is stored as the zeus code and res as the zeus result.
        eventTrack(new SDKEvent().setEventName("net_error").setZeusCode(type).setZeusResult(res));
    }
}

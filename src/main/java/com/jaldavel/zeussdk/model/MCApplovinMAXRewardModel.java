/*
 * Drives one MAX rewarded ad unit: loads it, shows it, and reports reward and load results to
 * callbacks held in MCCallbackBean. The MaxRewardedAd is created on first load, using the ad unit
 * ID read by MCDomain from metadata, and this instance listens for both ad and revenue events. The
 * isPreload and showed flags decide in onAdLoaded whether a finished load is only reported or
 * shown at once. A reload follows each hide, each display failure and, with exponential backoff,
 * each load failure.
 */
package com.jaldavel.zeussdk.model;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCDomain;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.util.concurrent.TimeUnit;

public class MCApplovinMAXRewardModel implements MaxRewardedAdListener, MaxAdRevenueListener {
    private static MCApplovinMAXRewardModel instance;
    private final static String TAG = "MCApplovinMAXRewardModel";
    /**
     * Static and null until the first loadAD; every later load reuses it.
     */
    private static MaxRewardedAd rewardedAd;
    private final String adUnitIDKey = "MAX_REWARD_UNIT_ID";
    /**
     * Counts consecutive load failures; reset on a successful load and used for the backoff delay.
     */
    private int retryAttempt = 0;
    /**
     * True when the current load came from preloadAD; showAd's fallback clears it so that load
     * ends in a show.
     */
    private boolean isPreload = false;
    /**
     * Prevents onAdLoaded from showing an ad that showAd already showed.
     */
    private boolean showed = false;

    private MCApplovinMAXRewardModel() {
    }

    public static MCApplovinMAXRewardModel getInstance() {
        if (instance == null) {
            instance = new MCApplovinMAXRewardModel();
        }
        return instance;
    }

    public void preloadAD() {
        isPreload = true;
        loadAD();
    }

    /**
     * When no ad is ready, clearing both flags makes the load started here show the ad as soon as
     * onAdLoaded fires.
     */
    public void showAd() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            showed = true;
            rewardedAd.showAd();
        } else {
            isPreload = false;
            showed = false;
            loadAD();
        }
    }

    private void loadAD() {
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(
                    MCDomain.getInstance().getMetaValue(MCApiFactoryControl.getInstance().getContext(), adUnitIDKey), MCApiFactoryControl.getInstance().getContext());
            rewardedAd.setListener(this);
            rewardedAd.setRevenueListener(this);
        }
        MCLogUtil.i(TAG, "=====AppLovin start load AD=====");
        rewardedAd.loadAd();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        MCLogUtil.i(TAG, "=====onRewardedVideoStarted=====");
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        MCLogUtil.i(TAG, "=====onRewardedVideoCompleted=====");
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        MCLogUtil.i(TAG, "=====onUserRewarded=====");
        // The play callback gets success only on reward; started and completed events are just
        // logged.
        MCApplovinMAXRewardModel.success("onUserRewarded");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // AD loaded
        // Reset retry attempt
        MCLogUtil.i(TAG, "=====AppLovin AdLoaded=====");
        retryAttempt = 0;
        MCLogUtil.i(TAG, "MAX onAdLoaded|isPreload:" + isPreload + "|showed:" + showed);
        // A preload is always only reported. Otherwise the ad is shown if ready and not yet shown.
        // The reload after a hide arrives with showed still true, so it is reported as preloaded.
        if (isPreload) {
            notifyPreloaded();
        } else {
            if (rewardedAd.isReady() && !showed) {
                showed = true;
                rewardedAd.showAd();
            } else {
                notifyPreloaded();
            }
        }
    }

    private void notifyPreloaded() {
        // Uses the loaded callback stored by preloadApplovinAD, not the play callback.
        MCCallbackBean.success(MCCallbackBean.getInstance().getApplovinMAXADLoadedCallback(), MCConstant.UNITY_CALLBACK_AD_PRELOAD_CODE, MCTextUtil.kv2JSONStr("message", "AppLovin Max AD loaded"));
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // AD Displayed
        MCLogUtil.i(TAG, "=====onAdDisplayed=====");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // AD hidden
        MCLogUtil.i(TAG, "=====onAdHidden=====");
        // Reloads so another ad is ready for the next showAd.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        MCLogUtil.i(TAG, "=====onAdClicked=====");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // AD load failed
        MCLogUtil.i(TAG, "MAX onAdLoadFailed|adUnitId:" + adUnitId + "|error:" + error.toString());
        retryAttempt++;
        // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8 s, and
        // attempt 6 or later waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // new Handler() binds to the Looper of the thread that runs this listener callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // AD display failed
        MCLogUtil.i(TAG, "=====onAdDisplayFailed=====error:" + error.toString());
        // Only reloads; the play callback is not invoked here.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // AD revenue paid
        MCLogUtil.i(TAG, "=====onAdRevenuePaid=====");
    }

    /**
     * These static helpers report to the play callback with UNITY_CALLBACK_PLAYAD_CODE.
     */
    public static void success(String result) {
        MCCallbackBean.success(MCCallbackBean.getInstance().getApplovinMAXADCallback(), MCConstant.UNITY_CALLBACK_PLAYAD_CODE, result);
    }

    public static void fail(String result) {
        MCCallbackBean.fail(MCCallbackBean.getInstance().getApplovinMAXADCallback(), MCConstant.UNITY_CALLBACK_PLAYAD_CODE, result);
    }

    public static void cancel(String result) {
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getApplovinMAXADCallback(), MCConstant.UNITY_CALLBACK_PLAYAD_CODE, result);
    }
}

/*
 * Sets up the AppLovin MAX mediation SDK through a lazily created singleton and forwards
 * rewarded-ad preload and show requests to MCApplovinMAXRewardModel. Before initializeSdk runs,
 * privacy flags given to the setters this session are saved through MCPreSharedUtil, and flags not
 * given are restored from earlier saved values. The resulting values are then applied to
 * AppLovinPrivacySettings and to the com.facebook.ads data processing options. init must come
 * first because it supplies the Context that every SDK call uses. A preload requested before
 * initialization finishes is remembered and run from the init callback.
 */
package com.jaldavel.zeussdk.manager;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.model.MCApplovinMAXRewardModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

public class MCAppLovinManager {
    private static String TAG = MCAppLovinManager.class.getName();
    /**
     * When true, init only stores the Context, and doAppLovinInit must then be called directly.
     */
    private boolean deferInit = false;
    private static MCAppLovinManager instance;
    /**
     * Set only in the initializeSdk completion callback; the preload, show and debugger paths
     * check it.
     */
    private boolean max_inited = false;
    private Context mContext;
    /**
     * Records a preload requested before initialization finished, so the init callback can run it.
     */
    private boolean max_preload_required = false;
    //Store AppLovin SDK consent configuration locally
    private final static String ISADULT_KEY = "mcIsAdult";
    /**
     * Each *_SET key marks that its value key has been written, so a stored false can be told
     * apart from a value that was never saved.
     */
    private final static String ISADULT_SET_KEY = "mcIsAdultSet";
    private final static String DONOT_SELL_KEY = "mcDonotSell";
    private final static String DONOT_SELL_SET_KEY = "mcDonotSellSet";
    private final static String CONSENT_KEY = "mcConsent";
    private final static String CONSENT_SET_KEY = "mcConsentSet";

    /**
     * These defaults hold when a flag was neither set this session nor saved earlier; the matching
     * *Update flag marks a session value, which overrides the saved one.
     */
    private boolean isAdult = true;
    private boolean isAdultUpdate = false;
    private boolean doNotSell = false;
    private boolean doNotSellUpdate = false;
    private boolean consent = true;
    private boolean consentUpdate = false;


    private MCAppLovinManager() {
    }

    public synchronized static MCAppLovinManager getInstance() {
        if (instance == null) {
            instance = new MCAppLovinManager();
        }
        return instance;
    }

    /**
     * Has effect only if called before init.
     */
    public void deferApplovinInit() {
        this.deferInit = true;
    }

    public void init(Context mContext) {
        this.mContext = mContext;
        if (!deferInit) {
            doAppLovinInit();
        }
    }

    /**
     * Relies on mContext from init. The steps run in order: privacy data is resolved, then
     * applied, then the SDK is initialized.
     */
    public void doAppLovinInit() {
        // MAX
        AppLovinSdk.getInstance(mContext).setMediationProvider("max");
        AppLovinSdk.getInstance(mContext).getSettings().setVerboseLogging(false);
        initPrivacyData();
        // The SDK takes an age-restricted flag, so isAdult is inverted: isAdult true passes false.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(!isAdult, mContext);
        AppLovinPrivacySettings.setHasUserConsent(consent, mContext);
        AppLovinPrivacySettings.setDoNotSell(doNotSell, mContext);
        // doNotSell true enables the LDU option; false sets an empty option list.
        if (doNotSell) {
            enableMetaLDU(1, 1000);
        } else {
            disableMetaLDU();
        }
        AppLovinSdk.getInstance(mContext).initializeSdk(configuration -> {
            max_inited = true;
            MCLogUtil.i(TAG, "AppLovin Init Success");
            if (max_preload_required) {
                MCApplovinMAXRewardModel.getInstance().preloadAD();
            }
        });
    }

    /**
     * Each flag is handled the same way. Take consent: if it was set this session, its value and
     * set marker are saved. Otherwise a saved value is read back only when its marker exists. For
     * example, setConsentFlag(false) in one run stores false, and the next run restores false
     * instead of the default true.
     */
    private void initPrivacyData() {
        if (consentUpdate) {
            MCPreSharedUtil.setBoolean(CONSENT_SET_KEY, true);
            MCPreSharedUtil.setBoolean(CONSENT_KEY, consent);
        } else {
            if (MCPreSharedUtil.getBoolean(CONSENT_SET_KEY)) {
                consent = MCPreSharedUtil.getBoolean(CONSENT_KEY);
            }
        }
        if (isAdultUpdate) {
            MCPreSharedUtil.setBoolean(ISADULT_SET_KEY, true);
            MCPreSharedUtil.setBoolean(ISADULT_KEY, isAdult);
        } else {
            if (MCPreSharedUtil.getBoolean(ISADULT_SET_KEY)) {
                isAdult = MCPreSharedUtil.getBoolean(ISADULT_KEY);
            }
        }
        if (doNotSellUpdate) {
            MCPreSharedUtil.setBoolean(DONOT_SELL_SET_KEY, true);
            MCPreSharedUtil.setBoolean(DONOT_SELL_KEY, doNotSell);
        } else {
            if (MCPreSharedUtil.getBoolean(DONOT_SELL_SET_KEY)) {
                doNotSell = MCPreSharedUtil.getBoolean(DONOT_SELL_KEY);
            }
        }
    }

    /**
     * Does nothing until the SDK has finished initializing.
     */
    public void openMaxDebugger() {
        MCLogUtil.startLog("openMaxDebugger");
        if (max_inited) {
            AppLovinSdk.getInstance(mContext).showMediationDebugger();
        }
    }

    /**
     * The flag reaches the SDK only the next time doAppLovinInit runs, because only that method
     * applies privacy settings. The same holds for the other two setters.
     */
    public void setAdultFlag(boolean isAdult) {
        MCLogUtil.startLog("setAdultFlag" + isAdult);
        isAdultUpdate = true;
        this.isAdult = isAdult;
    }

    public void setConsentFlag(boolean consent) {
        MCLogUtil.startLog("setConsentFlag" + consent);
        consentUpdate = true;
        this.consent = consent;
    }

    public void setDoNotSellFlag(boolean doNotSell) {
        MCLogUtil.startLog("setDoNotSellFlag" + doNotSell);
        doNotSellUpdate = true;
        this.doNotSell = doNotSell;
    }

    public void preloadApplovinAD(MCCommonCallback cb) {
        // The loaded callback is stored before the state check, so a preload deferred until
        // initialization still reports to it.
        MCCallbackBean.getInstance().setApplovinMAXADLoadedCallback(cb);
        if (max_inited) {
            MCApplovinMAXRewardModel.getInstance().preloadAD();
        } else {
            max_preload_required = true;
        }
    }

    public void showApplovinMAXRewardAD(MCCommonCallback mcCallback) {
        MCLogUtil.startLog("showApplovinMAXRewardAD");
        MCCallbackBean.getInstance().setApplovinMAXADCallback(mcCallback);
        if (max_inited) {
            MCApplovinMAXRewardModel.getInstance().showAd();
        } else {
            // Reports failure through mcCallback, stored above on both paths.
            MCApplovinMAXRewardModel.fail("AppLovinSdk isn't init");
        }
    }

    /**
     * The country and state codes are passed through unchanged.
     */
    private void enableMetaLDU(int country_code, int state_code) {
        AdSettings.setDataProcessingOptions(new String[]{"LDU"}, country_code, state_code);
    }

    private void disableMetaLDU() {
        AdSettings.setDataProcessingOptions(new String[]{});
    }

}

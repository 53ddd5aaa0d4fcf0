/*
 * Tests check that ZeusSDKAnalytics forwards each call to its fake analytics SDK (Adjust,
 * Facebook, Firebase, ThinkingData) with the values given. Each fake records every call as a
 * string in a static events list. The tests compare whole lists exactly, so both the order and the
 * text format of each forwarded call are checked. fresh runs before every test to null
 * MCAnalyticsManager's static state and empty the fakes' lists, so each test starts as a newly
 * launched game.
 */
package com.jaldavel.zeussdk.control;

import static com.jaldavel.zeussdk.SdkTestSupport.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldavel.zeussdk.manager.MCAnalyticsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ZeusSDKAnalytics as a game calls it after init: each call reaches its analytics SDK with the values given. */
@RunWith(RobolectricTestRunner.class)
public class ZeusSDKAnalyticsTest {
    /**
     * The singleton is shared across tests; the static state it reaches through MCAnalyticsManager
     * is reset in fresh.
     */
    private final ZeusSDKAnalytics an = ZeusSDKAnalytics.getInstance();

    @Before
    public void fresh() throws Exception {
        // the manager keeps what was set up in static fields: a fresh game has none
        for (Field f : MCAnalyticsManager.class.getDeclaredFields()) {
            // Only static object fields are nulled; primitives cannot hold null, and String fields
            // are left as they are.
            if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && f.getType() != String.class) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        // The fakes' lists are static, so without clearing they would still hold the previous
        // test's calls.
        Adjust.events.clear();
        AppEventsLogger.events.clear();
        FirebaseAnalytics.events.clear();
        ThinkingAnalyticsSDK.events.clear();
    }

    @Test
    public void adjust() {
        Activity game = startSdk();
        // Both init overloads are recorded, one after the other, each with its own environment and
        // log level.
        an.adjustSDKInit("tok", true);
        an.adjustSDKInit(game, "tok", true);
        an.adjustTrackEvent("e1");
        an.adjustSDKEventSetRevenue("e2", 0.99, "USD");
        an.adjustSDKEventOrderId("e3", "o-1");
        an.adjustSDKEventCallbackId("e4", "c-1");
        an.adjustSDKEventAddCallbackParameter("e5", "k", "v");
        an.adjustSDKEventAddPartnerParameter("e6", "p", "q");
        AdjustEvent event = new AdjustEvent("e7");
        // A prebuilt AdjustEvent passes through unchanged, with its integer revenue 2 recorded as
        // 2.0.
        event.setRevenue(2, "EUR");
        an.adjustSDKTrackEvent(event);
        // ZeusSDK.onResume forwards to Adjust, which is the final entry in the list.
        ZeusSDK.getInstance().onResume();
        assertEquals(Arrays.asList(
                "onCreate appToken=tok environment=sandbox logLevel=VERBOSE urlStrategy=url_strategy_china",
                "onCreate appToken=tok environment=production logLevel=null urlStrategy=url_strategy_china",
                "trackEvent token=e1",
                "trackEvent token=e2 revenue=0.99 USD",
                "trackEvent token=e3 orderId=o-1",
                "trackEvent token=e4 callbackId=c-1",
                "trackEvent token=e5 callbackParameters={k=v}",
                "trackEvent token=e6 partnerParameters={p=q}",
                "trackEvent token=e7 revenue=2.0 EUR",
                "onResume"), Adjust.events);
    }

    @Test
    public void facebookBeforeAndAfterItsInit() {
        startSdk();
        // not set up yet: the first event sets the logger up itself
        an.facebookAnalyticsSDKLogPurchase("gem", "g1", 2, "USD", 0.99);
        // Explicit init activates the app and creates a logger again, so both appear a second
        // time.
        an.facebookAnalyticsSDKInit();
        an.facebookAnalyticsSDKLogEvent("a");
        // Only the scalar values k and n reach Facebook; the array under "list" is dropped.
        an.facebookAnalyticsSDKLogEvent("b", 2.5, "{\"k\":\"v\",\"n\":3,\"list\":[1]}");
        // Empty parameters log the value with no parameter map.
        an.facebookAnalyticsSDKLogEvent("c", 1.0, "");
        // Empty content fields are left out of the purchase; only currency and an item count of 1
        // are logged.
        an.facebookAnalyticsSDKLogEvent(1, "", "", "JPY", 120);
        // The activateApp text varies, so it is read from the list and reused as the expected
        // value for both activations.
        String app = AppEventsLogger.events.get(0);
        assertEquals(Arrays.asList(app, "newLogger",
                "logPurchase 0.99 USD {fb_content_id=g1, fb_content_type=gem, fb_currency=USD, fb_num_items=2}",
                app, "newLogger",
                "logEvent a",
                "logEvent b 2.5 {k=v, n=3}",
                "logEvent c 1.0",
                "logPurchase 120.0 JPY {fb_currency=JPY, fb_num_items=1}"), AppEventsLogger.events);
        assertTrue(app, app.startsWith("activateApp "));
    }

    @Test
    public void google() {
        startSdk();
        an.googleAnalyticsSDKInit();
        // Only scalar values are kept; the nested object is dropped.
        an.googleAnalyticsSDKLogEvent("level_up", "{\"level\":3,\"hero\":\"x\",\"ok\":true,\"nested\":{\"a\":1}}");
        an.googleAnalyticsSDKLogEvent("shop", "item", "sword");
        // Parameters that are not JSON log the event with an empty map instead of failing.
        an.googleAnalyticsSDKLogEvent("bad", "not json");
        // Only the last three entries are compared, because startSdk and init may log events
        // earlier.
        assertEquals(Arrays.asList("logEvent level_up {hero=x, level=3, ok=true}", "logEvent shop {item=sword}", "logEvent bad {}"),
                FirebaseAnalytics.events.subList(FirebaseAnalytics.events.size() - 3, FirebaseAnalytics.events.size()));
    }

    @Test
    public void thinkingDataAndTheSdkOwnEvents() {
        startSdk();
        // the SDK's own ThinkingData instance (game info's app id and host) records its init event
        String own = String.join("\n", ThinkingAnalyticsSDK.events);
        assertTrue(own, own.contains("sharedInstance demo-thinking-appid https://thinking.game.example")
                && own.contains("setSuperProperties {\"app_name\":\"Demo Game\"}") && own.contains("track init {\"event_code\":"));

        // Cleared so the list below holds only the game's own calls.
        ThinkingAnalyticsSDK.events.clear();
        // before the game's own init every call is dropped
        an.thinkingSDKTrack("early", "{}");
        assertTrue(ThinkingAnalyticsSDK.events.isEmpty());
        // After the game's own init, each call below is recorded once, in call order.
        an.thinkingSDKInit("app1", "https://t.example");
        an.thinkingSDKIdentify("dev-1");
        an.thinkingSDKLogin("acc-1");
        an.thinkingSDKSetSuperProperties("{\"channel\":\"gp\"}");
        an.thinkingSDKUnsetSuperProperty("channel");
        an.thinkingSDKClearSuperProperties();
        an.thinkingSDKTimeEvent("battle");
        an.thinkingSDKUser_set("{\"lv\":5}");
        an.thinkingSDKUser_setOnce("{\"first\":\"d1\"}");
        an.thinkingSDKUser_add("{\"gold\":10}");
        an.thinkingSDKUser_delete();
        an.thinkingSDKTrack("battle", "{\"win\":true}");
        // A track with parameters that are not JSON is dropped, so nothing appears between the
        // battle track and logout.
        an.thinkingSDKTrack("broken", "not json");
        an.thinkingSDKLogout();
        assertEquals(Arrays.asList("sharedInstance app1 https://t.example", "identify dev-1", "login acc-1",
                "setSuperProperties {\"channel\":\"gp\"}", "unsetSuperProperty channel", "clearSuperProperties",
                "timeEvent battle", "user_set {\"lv\":5}", "user_setOnce {\"first\":\"d1\"}", "user_add {\"gold\":10}",
                "user_delete", "track battle {\"win\":true}", "logout"), ThinkingAnalyticsSDK.events);
    }
}

/*
 * Robolectric tests drive the SDK's engagement features through ZeusSDK and ZeusUnitySDK after
 * startSdk. They then check two things: what reached the fake third-party libraries (ShareDialog,
 * AppLovinSdk, FirebaseMessaging, SurveyMonkey), and what came back. Results arrive either through
 * a callback that records "ret msg" into got, or as Unity messages read through unity().
 * Robolectric does not start the screens the SDK opens, so launch builds the next started activity
 * and handBack delivers a finished activity's result to the activity that started it. settle runs
 * posted work between steps. clear resets the fakes' static switches after each test, and resetAds
 * drops the ad singletons before the ad tests.
 */
package com.jaldavel.zeussdk.control;

import static com.jaldavel.zeussdk.SdkTestSupport.settle;
import static com.jaldavel.zeussdk.SdkTestSupport.startSdk;
import static com.jaldavel.zeussdk.SdkTestSupport.unity;
import static com.jaldavel.zeussdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldavel.zeussdk.activity.MCFacebookLoginActivity;
import com.jaldavel.zeussdk.activity.MCShareActivity;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.manager.MCAppLovinManager;
import com.jaldavel.zeussdk.model.MCApplovinMAXRewardModel;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.view.MCUnBindWarningTipDialog;
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Engagement jobs (share, reward ads, review, push, customer service, questionnaire) as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class ZeusEngageTest {
    /**
     * Each entry is the callback's ret, a space, then msg, so assertions compare exact strings
     * such as "2 {\"type\":\"twitter\"}"; its order is the order in which results arrived within
     * one test.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * One lambda serves every callback type: it is passed as is where MCCommonCallback is taken
     * and as cb::onResult where another functional interface is expected.
     */
    private final MCCommonCallback cb = (ret, name, msg) -> got.add(ret + " " + msg);

    /**
     * The fakes keep these switches in static fields, so without this reset one test's settings
     * would carry into the next in the same JVM.
     */
    @After
    public void clear() {
        ShareDialog.setTestShareAllowed(false);
        // A null respondent makes the next survey close without an answer, which the first half of
        // questionnaireCancelledAndAnswered relies on.
        SurveyMonkey.setRespondent(null);
    }

    /** Starts the activity that from started last, as Android would. */
    private static Activity launch(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees a
        // later start. The intent must name a component, and it is passed to buildActivity so its
        // extras reach onCreate; setup runs create, start and resume.
        Intent i = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                .setup().get();
    }

    /** Hands what a finished activity set as its result to the activity that started it for one. */
    private static void handBack(Activity from, IntentForResult started, Activity finished) {
        // Fails fast if the activity never called finish, since its result code and intent would
        // then not be meaningful.
        assertTrue(finished.isFinishing());
        // receiveResult matches started.intent to the request code recorded by
        // startActivityForResult and calls the starter's onActivityResult with the finished
        // activity's code and data.
        shadowOf(from).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /**
     * Most recent Unity message; it throws if nothing has been sent yet.
     */
    private static String last() {
        return unity().get(unity().size() - 1);
    }

    @Test
    public void shareWithPlatformFromUnity() throws Exception {
        Activity game = startSdk();
        // With sharing allowed, the fake dialog records the content it is given, which the asserts
        // below read back.
        ShareDialog.setTestShareAllowed(true);
        // Arguments are platform, image, title, text and link; the null callback sends the outcome
        // to Unity instead.
        ZeusUnitySDK.getInstance().shareWithPlatform("facebook", "logo.png", "Title", "Come play", "https://game.example/s", null);
        Activity share = launch(game);
        // The text arrives as the link content's quote and the link as its content URL; the title
        // is not checked.
        ShareLinkContent content = (ShareLinkContent) ShareDialog.getShared().get(ShareDialog.getShared().size() - 1);
        assertEquals("Come play", content.getQuote());
        assertEquals("https://game.example/s", content.getContentUrl().toString());

        // The share screen started Facebook for a result; answering RESULT_OK with no data
        // completes the share.
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        settle();
        // The type appears with escaped quotes, so the share result is a JSON string nested inside
        // the outer 10008 message.
        assertTrue(last(), last().contains("\"code\":10008") && last().contains("\\\"type\\\":\\\"facebook\\\""));
    }

    @Test
    public void sharePickerAndNoShareType() throws Exception {
        Activity game = startSdk();
        MCShareInfoBean info = new MCShareInfoBean();
        info.setTitle("Title");
        info.setText("Come play");
        info.setUrl("https://game.example/s");
        ZeusSDK.getInstance().share(game, info, cb::onResult);
        Activity picker = launch(game);
        // The button id is looked up by name from the package's resources rather than through a
        // generated R constant.
        View twitter = picker.findViewById(picker.getResources().getIdentifier("mch_share_btn_twitter", "id", picker.getPackageName()));
        assertEquals(View.VISIBLE, twitter.getVisibility());
        twitter.performClick();
        IntentForResult tweet = shadowOf(picker).getNextStartedActivityForResult();
        // The tweet text is the share text and the URL joined by one space.
        assertEquals("Come play https://game.example/s", tweet.intent.getStringExtra(Intent.EXTRA_TEXT));
        // the picker can't know whether the tweet went out: a cancel
        shadowOf(picker).receiveResult(tweet.intent, Activity.RESULT_OK, null);
        settle();
        // Only one entry: the picker reported the tweet once, with ret 2.
        assertEquals(Collections.singletonList("2 {\"type\":\"twitter\"}"), got);

        // the server offered no platform: the fail goes to the share callback in place, no screen opens
        MCConstant.haveFacebook = MCConstant.haveTwitter = MCConstant.haveLine = MCConstant.haveGoogle = false;
        // Clears any earlier starts so the null check below only sees what this call would start.
        shadowOf(game).clearNextStartedActivities();
        ZeusSDK.getInstance().shareWithPlatform(game, "line", info, null);
        // Index 1, because index 0 still holds the Twitter result from the first half; the null
        // callback passed here did not stop the earlier share callback from receiving the failure.
        assertEquals("0 No share platform is available.", got.get(1));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void sharePickerRotatedDuringFacebookShare() {
        Activity game = startSdk();
        MCShareInfoBean info = new MCShareInfoBean();
        info.setText("Come play");
        info.setUrl("https://game.example/s");
        ZeusSDK.getInstance().share(game, info, cb::onResult);
        // Built by hand through ActivityController, not launch, so the test can call recreate on
        // it later.
        ActivityController<MCShareActivity> picker = Robolectric.buildActivity(MCShareActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        picker.get().findViewById(picker.get().getResources().getIdentifier("mch_share_btn_facebook", "id", game.getPackageName())).performClick();
        // the picker is rebuilt while Facebook is on top; Facebook's answer reaches the new one
        Activity again = picker.recreate().get();
        // The recreated instance has no recorded start, so Facebook's answer is delivered directly
        // with the dialog's request code instead of through receiveResult.
        shadowOf(again).callOnActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, null);
        settle();
        assertTrue(again.isFinishing());
        // A single entry shows the destroyed instance did not also report the share.
        assertEquals(Collections.singletonList("2 {\"type\":\"facebook\"}"), got);
    }

    @Test
    public void rewardAdFromUnity() {
        // Must run before startSdk so init creates a new manager and model rather than reusing a
        // previous test's loaded ad.
        resetAds();
        startSdk();
        ZeusUnitySDK.getInstance().preloadApplovinAD();
        // Loading is asynchronous; the first Unity message is the 10041 load result with
        // resultCode 1.
        waitUntil(() -> !unity().isEmpty());
        assertTrue(last(), last().contains("\"code\":10041,\"resultCode\":1"));
        ZeusUnitySDK.getInstance().showApplovinMaxRewardAD();
        // Three messages are expected in order: the load, the reward (10029) at index 1, and the
        // reload after the ad closes.
        waitUntil(() -> unity().size() >= 3);
        assertTrue(unity().get(1), unity().get(1).contains("\"code\":10029,\"resultCode\":1") && unity().get(1).contains("onUserRewarded"));
        // the next ad loads as soon as one closes
        assertTrue(last(), last().contains("\"code\":10041"));
    }

    @Test
    public void deferredAdInitFlagsAndShowBeforeLoad() {
        resetAds();
        // Deferred before startSdk, so init leaves the ad SDK unstarted; the three privacy flags
        // set meanwhile are applied only when doAppLovinInit runs.
        ZeusSDK.getInstance().deferApplovinInit();
        ZeusSDK.getInstance().setAdultFlag(false);
        ZeusSDK.getInstance().setConsentFlag(false);
        ZeusSDK.getInstance().setDoNotSellFlag(true);
        startSdk();
        // The fake counts debugger openings; the count is unchanged here because openMaxDebugger
        // does nothing before the ad SDK starts.
        int shown = AppLovinSdk.mediationDebuggerShown;
        ZeusSDK.getInstance().openMaxDebugger();
        assertEquals(shown, AppLovinSdk.mediationDebuggerShown);
        // before the ad SDK starts a show fails, to this show's callback
        ZeusSDK.getInstance().showApplovinMaxRewardAD(cb);
        assertEquals(Collections.singletonList("0 AppLovinSdk isn't init"), got);
        got.clear();

        ZeusSDK.getInstance().doAppLovinInit();
        settle();
        // Adult false is sent as age-restricted true, consent false as no consent, and do-not-sell
        // true also turns on Facebook's LDU data-processing option.
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(null));
        assertFalse(AppLovinPrivacySettings.hasUserConsent(null));
        assertTrue(AppLovinPrivacySettings.isDoNotSell(null));
        assertEquals("[LDU] 1 1000", Arrays.toString(AdSettings.getDataProcessingOptions()) + " "
                + AdSettings.getDataProcessingCountry() + " " + AdSettings.getDataProcessingState());
        ZeusSDK.getInstance().openMaxDebugger();
        // After init the same call opens the debugger exactly once.
        assertEquals(shown + 1, AppLovinSdk.mediationDebuggerShown);

        // shown before any ad loaded: it loads, then shows
        ZeusSDK.getInstance().showApplovinMaxRewardAD(cb);
        // Load and show are asynchronous, so the test waits for the first result, which is the
        // reward.
        waitUntil(() -> !got.isEmpty());
        assertEquals("1 onUserRewarded", got.get(0));
    }

    /**
     * Nulls the static instance fields of both classes and the model's static rewardedAd through
     * reflection, so no singleton or loaded ad survives from an earlier test. A renamed field
     * surfaces as an IllegalStateException that fails the test.
     */
    private static void resetAds() {
        try {
            for (Class<?> c : new Class<?>[]{MCAppLovinManager.class, MCApplovinMAXRewardModel.class}) {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
            Field ad = MCApplovinMAXRewardModel.class.getDeclaredField("rewardedAd");
            ad.setAccessible(true);
            ad.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void sdkShowDialogAsksBeforeAnUnbind() {
        Activity game = startSdk();
        // the bind list showed Facebook as the one bound account
        MCConstant.isBindFacebook = true;
        // A count of 1 marks Facebook as the only bound account.
        MCConstant.BindCount = 1;
        // Without the warning dialog, bindThird with type 1 goes straight to
        // MCFacebookLoginActivity.
        ZeusSDK.getInstance().bindThird(game, 1, null);
        assertEquals(MCFacebookLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // With sdkShowDialog on, the same call shows MCUnBindWarningTipDialog instead and starts
        // no activity; settle lets the fragment transaction commit before the fragment list is
        // read.
        ZeusSDK.getInstance().sdkShowDialog(true);
        ZeusSDK.getInstance().bindThird(game, 1, null);
        settle();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.getFragmentManager().getFragments().get(0) instanceof MCUnBindWarningTipDialog);
    }

    @Test
    public void reviewFromUnityAndInApp() {
        Activity game = startSdk();
        ZeusUnitySDK.getInstance().review();
        // The Unity review opens the store's market URL for this package and reports 10030 success
        // right away.
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
        // Unity messages begin with a fixed receiver text before the JSON payload.
        assertTrue(last(), last().startsWith("ZeusSDKCanvas.Callback {\"code\":10030,\"resultCode\":1"));
        ZeusSDK.getInstance().reviewInApp(cb);
        // reviewInApp answers its callback synchronously with ret 1 and a null message.
        assertEquals(Collections.singletonList("1 null"), got);
    }

    @Test
    public void pushTokenAndTopic() throws Exception {
        startSdk();
        // no token without a logged-in user
        ZeusUnitySDK.getInstance().getPushToken();
        settle();
        assertTrue(unity().isEmpty());

        // The login is asynchronous; its own lambda records it as "login ret" so the test can wait
        // for it.
        ZeusSDK.getInstance().login(false, (ret, name, msg) -> got.add("login " + ret));
        waitUntil(() -> !got.isEmpty());
        // Cleared so that last() is the token result and not the login message.
        unity().clear();
        ZeusUnitySDK.getInstance().getPushToken();
        settle();
        assertTrue(last(), last().contains("\"code\":10023,\"resultCode\":1"));
        // The payload is the JSON after the first '{'; its "result" field is itself a JSON string
        // and is parsed a second time.
        JSONObject result = new JSONObject(new JSONObject(last().substring(last().indexOf('{'))).getString("result"));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), result.getString("token"));
        assertEquals(MCPersonalCenterModel.getInstance().getUserId(), result.getString("user_id"));

        ZeusSDK.getInstance().subscribeFCMTopic("news");
        // The fake records each subscribed topic in its static topics list.
        assertEquals("news", FirebaseMessaging.topics.get(FirebaseMessaging.topics.size() - 1));
    }

    @Test
    public void pushMessageReachesTheGameOrUnity() throws Exception {
        Activity game = startSdk();
        // the system finds the SDK's messaging service by its intent, as for each push message
        List<ResolveInfo> found = game.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(game.getPackageName()), 0);
        // Exactly one service in the manifest answers the messaging action, so index 0 is the
        // SDK's.
        assertEquals(1, found.size());
        // create runs the service's onCreate before any message is delivered.
        FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(found.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("gift", "gem").build();

        // With no game callback set, the message goes to Unity as a 10024 message carrying the
        // data.
        service.onMessageReceived(message);
        assertTrue(last(), last().contains("\"code\":10024,\"resultCode\":1") && last().contains("gift"));
        ZeusSDK.getInstance().setFCMMsgCallback((ret, name, msg) -> got.add(ret + " " + msg));
        // Once setFCMMsgCallback is set, the same message reaches the game callback with its data
        // as a JSON object.
        service.onMessageReceived(message);
        assertEquals(Collections.singletonList("1 {\"gift\":\"gem\"}"), got);
    }

    @Test
    public void customerService() {
        Activity game = startSdk();
        // The flag starts at 0 and reaches Unity as escaped JSON inside the 11011-style 10011
        // message.
        ZeusUnitySDK.getInstance().getUnreadMsgFlag("r1");
        assertTrue(last(), last().contains("\"code\":10011,\"resultCode\":1") && last().contains("\\\"unreadMsgFlag\\\":0"));
        // Setting the flag to true makes the next query report 1.
        ZeusSDK.getInstance().setUnreadMsgFlag(true, null);
        ZeusSDK.getInstance().getUnreadMsgFlag("r1", cb::onResult);
        assertTrue(got.get(0), got.get(0).contains("\"unreadMsgFlag\":1"));

        // The array is read as key/value pairs, so "vip" gets "3" and the trailing "odd", which
        // has no value, is dropped.
        ZeusSDK.getInstance().setCustomerServiceUserInfo(new String[]{"vip", "3", "odd"});
        // The map adds to the earlier pairs instead of replacing them, since the body below
        // contains both.
        ZeusSDK.getInstance().setCustomerServiceUserInfo(Collections.singletonMap("level", "9"));
        ZeusSDK.getInstance().showCustomerServiceChat();
        // The chat opens as a mailto intent whose body lists each key as "key: value" on its own
        // line.
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals("mailto:support@game.example", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("vip: 3\n") && body.contains("level: 9\n") && !body.contains("odd"));
        // the chat opened: the messages count as read
        ZeusSDK.getInstance().getUnreadMsgFlag("r1", cb::onResult);
        assertTrue(got.get(1), got.get(1).contains("\"unreadMsgFlag\":0"));

        ZeusSDK.getInstance().showCustomerServiceFAQs();
        // FAQs open the support web address.
        assertEquals("https://support.game.example", shadowOf(game).getNextStartedActivity().getDataString());

        Bundle push = new Bundle();
        push.putString("source", "customer_service");
        // A Bundle whose source is "customer_service" counts as a customer-service push; the map
        // overload with any other source does not.
        assertTrue(ZeusSDK.getInstance().isCustomerServiceNotification(push));
        assertFalse(ZeusSDK.getInstance().isCustomerServiceNotification(Collections.singletonMap("source", "game")));
    }

    @Test
    public void questionnaireCancelledAndAnswered() throws Exception {
        Activity game = startSdk();
        // The respondent is null here, so the survey closes unanswered and Unity gets 10025 with
        // resultCode 0.
        ZeusUnitySDK.getInstance().questionnaire("HASH1");
        runSurvey(game);
        assertEquals("HASH1", SurveyMonkey.surveys.get(SurveyMonkey.surveys.size() - 1));
        assertTrue(last(), last().contains("\"code\":10025,\"resultCode\":0") && last().contains("survey closed without an answer"));

        // With a respondent set, the next survey answers; the result is the respondent JSON with
        // the survey hash added under "code".
        SurveyMonkey.setRespondent("{\"respondent_id\":\"r9\"}");
        ZeusSDK.getInstance().questionnaire("HASH2", cb::onResult);
        runSurvey(game);
        assertEquals(Collections.singletonList("1 {\"respondent_id\":\"r9\",\"code\":\"HASH2\"}"), got);
    }

    /** The survey screen runs the survey in its host and finishes with the outcome. */
    private static void runSurvey(Activity game) throws Exception {
        // The survey screen starts the SurveyMonkey host for a result; the host finishes during
        // setup, and its outcome is handed back so the survey screen can report and finish.
        Activity survey = launch(game);
        IntentForResult started = shadowOf(survey).getNextStartedActivityForResult();
        Activity host = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                started.intent).setup().get();
        settle();
        handBack(survey, started, host);
        assertTrue(survey.isFinishing());
    }
}

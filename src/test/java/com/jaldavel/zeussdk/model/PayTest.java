/*
 * Drives the SDK's payment flows under Robolectric: Google Play purchases from ZeusSDK.pay and
 * ZeusUnitySDK.pay, three ways of settling a purchase the server did not verify, a raw verify
 * request, product details from Unity, and Alipay and WeChat Pay orders. A payment first creates
 * an order on the SdkServer and then starts a pay screen, which the test runs itself with
 * runScreen; the outcome shows up in the results list, in the Unity messages and in the server's
 * order state. Static hooks on BillingClient and WXAPIFactory decide what the store answers, and
 * owned() asks the billing client which purchases are still held. tap() must run before every
 * payment, or the SDK's click throttle drops it.
 */
package com.jaldavel.zeussdk.model;

import static com.jaldavel.zeussdk.SdkTestSupport.server;
import static com.jaldavel.zeussdk.SdkTestSupport.settle;
import static com.jaldavel.zeussdk.SdkTestSupport.startSdk;
import static com.jaldavel.zeussdk.SdkTestSupport.unity;
import static com.jaldavel.zeussdk.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jaldavel.zeussdk.activity.MCGooglePayActivity;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.control.ZeusUnitySDK;
import com.jaldavel.zeussdk.httpProcess.MCPayResultVerifyProcess;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sdkserver.SdkServer;

/** Payments: Google Play (order, billing flow, verify, consume or acknowledge), recover, payConsume, product details; Alipay and WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Callback lines, "ret msg" from payments and "login ret" from loggedIn; cleared before each
     * awaited call so that index 0 is that call's answer.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * The activity from startSdk: payments start from it, and its shadow shows which screens they
     * launch.
     */
    private Activity host;

    @After
    public void unpaid() {
        // The paid flag is static, so it is reset after each test and a paid WeChat answer does
        // not carry into the next one.
        WXAPIFactory.setTestPaid(false);
    }

    /** A fresh start, logged in with the device's guest account. */
    private void loggedIn() {
        host = startSdk();
        ZeusSDK.getInstance().login(false, (ret, name, msg) -> results.add("login " + ret));
        // Waits for the successful "login 1" answer specifically, then clears it so it is not
        // taken for a payment result.
        waitUntil(() -> results.contains("login 1"));
        results.clear();
    }

    /** Each payment is a new tap: the SDK drops one that comes within 3 s of the last. */
    private static void tap() throws Exception {
        // Sets the private static mLastClickTime to 0 by reflection, so the last tap looks long
        // past and the next payment is not dropped.
        Field last = MCNetUtil.class.getDeclaredField("mLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** Runs the Google Pay screen the SDK started, as the system would. */
    private void runPayScreen() {
        runScreen(MCGooglePayActivity.class);
    }

    /** Runs the screen started next, which must be of class c, as the system would. */
    private void runScreen(Class<? extends Activity> c) {
        // The SDK starts the screen only after its order request answers, so this waits for the
        // intent to be queued before taking it.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails if the SDK started a different screen.
        assertEquals(c.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the SDK's own intent, which starts that
        // screen's flow.
        Robolectric.buildActivity(c, intent).setup();
    }

    /** The last Unity callback with this code, or null. */
    private static JSONObject unityResult(int code) throws Exception {
        // Scans every message and keeps the last match, so a job that answered more than once
        // yields its newest answer.
        JSONObject found = null;
        for (String m : unity()) {
            JSONObject json = new JSONObject(m.substring(m.indexOf(' ') + 1));
            if (json.getInt("code") == code) found = json;
        }
        return found;
    }

    /** The order the server made last (its ids are kind-number-time). */
    private static SdkServer.Order lastOrder() {
        SdkServer.Order last = null;
        for (SdkServer.Order o : server().orders.values()) {
            // Compares the number between the first two dashes as an int: between "ali-10-x" and
            // "google-9-y", 10 wins, which a plain string comparison of the ids would get wrong.
            if (last == null || Integer.parseInt(o.id.split("-")[1]) > Integer.parseInt(last.id.split("-")[1])) last = o;
        }
        return last;
    }

    /**
     * The extend info is "ext-" plus the product, for example "ext-gem.small", so a success
     * message can be matched to its order; the tests pass "0" or "1" for isSubscription.
     */
    private static MCOrderInfoBean order(String product, int price, String isSubscription) {
        MCOrderInfoBean o = new MCOrderInfoBean();
        o.setProductID(product);
        o.setPrice(price);
        o.setExtendInfo("ext-" + product);
        o.setIsSubscription(isSubscription);
        return o;
    }

    private void javaPay(MCOrderInfoBean order) throws Exception {
        tap();
        ZeusSDK.getInstance().pay(host, order, (ret, name, msg) -> results.add(ret + " " + msg));
    }

    /** The purchases of this type that the store account still owns. */
    private List<Purchase> owned(String type) {
        List<Purchase> got = new ArrayList<>();
        // A new billing client is asked for the purchases of this type; settle lets its
        // asynchronous answer arrive before the list is returned.
        BillingClient.newBuilder(host).setListener((r, p) -> { }).build().queryPurchasesAsync(type, (r, p) -> got.addAll(p));
        settle();
        return got;
    }

    @Test
    public void googlePayFromUnityIsNotPaidWhenTheStoreAnswersCancelled() throws Exception {
        loggedIn();
        tap();
        // No purchase is preset, so the store cancels the billing flow that runPayScreen starts.
        ZeusUnitySDK.getInstance().pay("gem.small", "", "600", "ext-1", "s1", "Server 1", "r1", "Role 1", "2", "30", "0", "https://game.example/notify");
        runPayScreen();
        waitUntil(() -> unity().toString().contains("\"code\":10013"));
        assertEquals("Cancel", unityResult(10013).getString("msg"));
        SdkServer.Order o = lastOrder();
        assertEquals("google", o.kind);
        assertEquals("gem.small", o.productId);
        assertEquals(600, o.price);
        // Nothing was verified, so the server order stays "created".
        assertEquals("created", o.state);
    }

    @Test
    public void purchaseSetOnTheStoreIsVerifiedThenConsumedOrAcknowledgedAndReportedPaid() throws Exception {
        loggedIn();
        // Presets the purchase the store returns next: its order id, purchase token and signature.
        BillingClient.setTestPurchase("GPA.0001", "token-1", "sig-1");
        javaPay(order("gem.small", 499, "0"));
        runPayScreen();
        waitUntil(() -> !results.isEmpty());
        // A success answer starts with "1 " and carries the order's extend info.
        assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains("ext-gem.small"));
        assertEquals("google paid token-1", lastOrder().kind + " " + lastOrder().state + " " + lastOrder().purchaseToken);
        // The in-app item was consumed, so the store account holds nothing of that type.
        assertTrue(owned(BillingClient.ProductType.INAPP).isEmpty());

        // "1" orders at subscription/google-exchange and verifies at subscription/google-verify; the
        // subscription is acknowledged, not consumed
        results.clear();
        // Second round, same order steps with isSubscription set to "1".
        BillingClient.setTestPurchase("GPA.0002", "token-2", "sig-2");
        javaPay(order("vip.month", 999, "1"));
        runPayScreen();
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("1 "));
        assertEquals("subscription paid", lastOrder().kind + " " + lastOrder().state);
        List<Purchase> subs = owned(BillingClient.ProductType.SUBS);
        assertEquals(1, subs.size());
        // A subscription stays owned after payment but is marked acknowledged.
        assertTrue(subs.get(0).isAcknowledged());

        // an old purchase id names the subscription the new one replaces
        results.clear();
        BillingClient.setTestPurchase("GPA.0003", "token-3", "sig-3");
        MCOrderInfoBean upgrade = order("vip.year", 9999, "1");
        // The old purchase id given here is the product id of the subscription being replaced.
        upgrade.setOldPurchaseID("vip.month");
        javaPay(upgrade);
        runPayScreen();
        waitUntil(() -> !results.isEmpty());
        subs = owned(BillingClient.ProductType.SUBS);
        // Only the new token-3 purchase is left, so the earlier subscription was replaced, not
        // added to.
        assertEquals(1, subs.size());
        assertEquals("token-3", subs.get(0).getPurchaseToken());
    }

    @Test
    public void googlePayFailsWithoutLoginOrOrder() throws Exception {
        loggedIn();
        // After logout, Unity pay answers code 10013 with resultCode 0 and a "please login"
        // message.
        ZeusUnitySDK.getInstance().logout();
        tap();
        ZeusUnitySDK.getInstance().pay("gem.small", "", "600", "ext-1", "s1", "Server 1", "r1", "Role 1", "2", "30", "0", "");
        settle();
        assertEquals(0, unityResult(10013).getInt("resultCode"));
        assertTrue(unityResult(10013).getString("result").contains("please login"));

        loggedIn();
        // With order/google-exchange failing, the error reaches the callback as "Error 1011", no
        // order is stored and no pay screen is started.
        server().errors.put("order/google-exchange", 1011);
        javaPay(order("gem.small", 499, "0"));
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("0 ") && results.get(0).contains("Error 1011"));
        assertTrue(server().orders.isEmpty());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** A purchase the server did not verify stays owned and unconsumed until one of three ways settles it. */
    @Test
    public void unverifiedPurchaseIsSettledByRecoverPayConsumeOrTheNextPay() throws Exception {
        loggedIn();
        String[] ways = {"recover", "payConsume", "next pay"};
        // Each round makes verify fail with error 1055 so the purchase stays owned and the order
        // "created", then clears the errors and settles it the i-th way.
        for (int i = 0; i < ways.length; i++) {
            server().errors.put("v2/order/google-verify", 1055);
            // Ids differ per round, for example GPA.11 and token-11 in round 1, so each settled
            // order can be matched to its own token.
            BillingClient.setTestPurchase("GPA.1" + i, "token-1" + i, "sig");
            results.clear();
            javaPay(order("gem.small", 499, "0"));
            runPayScreen();
            waitUntil(() -> !results.isEmpty());
            assertTrue(results.get(0), results.get(0).startsWith("0 "));
            SdkServer.Order unverified = lastOrder();
            assertEquals("created", unverified.state);
            // One unconsumed in-app purchase is left after the failed verify.
            assertEquals(1, owned(BillingClient.ProductType.INAPP).size());

            // Errors are cleared so the retried verify succeeds.
            server().errors.clear();
            results.clear();
            unity().clear();
            if (i == 0) {
                // recover takes no callback; its effect is seen only in the server order and the
                // store account.
                ZeusSDK.getInstance().recover();
            } else if (i == 1) {
                // payConsume gets the unverified order id and product and answers as a Unity
                // message with code 10012.
                ZeusUnitySDK.getInstance().payConsume(host, "demo-google-pay-key", unverified.id, "gem.small");
                waitUntil(() -> unity().toString().contains("\"code\":10012"));
            } else {
                // the pay screen settles it first, then runs its own flow, which the store cancels
                javaPay(order("gem.big", 999, "0"));
                runPayScreen();
                waitUntil(() -> !results.isEmpty());
                // The new purchase is cancelled and answers "2 ", but only after the old one was
                // settled.
                assertTrue(results.get(0), results.get(0).startsWith("2 "));
            }
            // The server's Order object is changed in place, so the reference taken before the
            // retry sees the new state.
            waitUntil(() -> unverified.state.equals("paid"));
            assertEquals("token-1" + i, unverified.purchaseToken);
            // Settling consumed the purchase, whichever way was used.
            assertTrue(ways[i], owned(BillingClient.ProductType.INAPP).isEmpty());
        }
    }

    /** A verify reply that carries no error number does not confirm the payment: 148, not 147. */
    @Test
    public void verifyReplyWithoutErrorNumberIsNotVerified() throws Exception {
        startSdk();
        // Port 0 takes a free port; every path answers 200 with JSON that has a message and no
        // error number.
        HttpServer reply = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply.createContext("/", ex -> {
            byte[] out = "{\"message\":\"received\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        reply.start();
        List<Integer> what = new ArrayList<>();
        try {
            // The outcome is reported only as the what of a handler message on the main looper.
            new MCPayResultVerifyProcess().post(new Handler(Looper.getMainLooper(), m -> what.add(m.what)),
                    "http://127.0.0.1:" + reply.getAddress().getPort() + "/verify", new HashMap<>());
            waitUntil(() -> !what.isEmpty());
        } finally {
            // Stopping in finally frees the port even when the wait fails.
            reply.stop(0);
        }
        assertEquals(List.of(148), what);
    }

    @Test
    public void productDetailsConnectionAndSubscriptionPageFromUnity() throws Exception {
        host = startSdk();
        // The in-app details arrive as a Unity message with code 10031 whose product JSON includes
        // the type "inapp" and formattedPrice.
        ZeusUnitySDK.getInstance().getInAPPSkuDetail(new String[]{"gem.small", "gem.big"});
        waitUntil(() -> unity().toString().contains("\"code\":10031"));
        String inapp = unityResult(10031).getString("result");
        assertTrue(inapp, inapp.contains("gem.big") && inapp.contains("inapp") && inapp.contains("formattedPrice"));
        // Clearing first makes the next code 10031 message the subscription answer, whose details
        // include an offerToken.
        unity().clear();
        ZeusUnitySDK.getInstance().getSUBSSkuDetail(new String[]{"vip.month"});
        waitUntil(() -> unity().toString().contains("\"code\":10031"));
        String subs = unityResult(10031).getString("result");
        assertTrue(subs, subs.contains("vip.month") && subs.contains("offerToken"));

        // The connection state is answered as a Unity message with code 10039.
        ZeusUnitySDK.getInstance().isGoogleConnected();
        waitUntil(() -> unity().toString().contains("\"code\":10039"));
        assertEquals(1, unityResult(10039).getInt("resultCode"));

        // Opening the subscription page starts a view intent whose data holds "subscriptions?sku="
        // and the product id.
        ZeusUnitySDK.getInstance().openSubscription("vip.month");
        settle();
        assertEquals(1, unityResult(10026).getInt("resultCode"));
        assertTrue(shadowOf(host).getNextStartedActivity().getDataString().contains("subscriptions?sku=vip.month"));
    }

    @Test
    public void alipayAndWxpayOrderOnTheServerAndWxpayPaidIsVerified() throws Exception {
        loggedIn();
        tap();
        // Unity Alipay creates an "ali" order at price 600 on the server and answers code 10013
        // with resultCode 0.
        ZeusUnitySDK.getInstance().alipay("gem.small", "", "600", "ext-a", "s1", "Server 1", "r1", "Role 1", "2", "30", "0");
        waitUntil(() -> unity().toString().contains("\"code\":10013"));
        assertEquals(0, unityResult(10013).getInt("resultCode"));
        assertEquals("ali created 600", lastOrder().kind + " " + lastOrder().state + " " + lastOrder().price);

        // WeChat gets the server's prepaid order and answers in the app's WXPayEntryActivity: the player cancels
        PackageInfo wechat = new PackageInfo();
        // Installs a package named com.tencent.mm, so the package manager reports WeChat as
        // installed.
        wechat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(wechat);
        tap();
        // wxpay orders at the server, sends a PayReq through WXAPIFactory and gets the answer back
        // in WXPayEntryActivity, which runScreen runs.
        ZeusSDK.getInstance().wxpay(order("gem.big", 999, "0"), (ret, name, msg) -> results.add(ret + " " + msg));
        runScreen(WXPayEntryActivity.class);
        List<?> sent = WXAPIFactory.getSentReqs();
        // The last request sent: its prepayId is "prepay-" plus the server order id.
        PayReq req = (PayReq) sent.get(sent.size() - 1);
        assertEquals("wechat", lastOrder().kind);
        assertEquals("prepay-" + lastOrder().id, req.prepayId);
        assertEquals("wxdemo0001", req.appId);
        waitUntil(() -> !results.isEmpty());
        // Without the paid flag the WeChat answer is a cancel, reported as "2 ".
        assertTrue(results.get(0), results.get(0).startsWith("2 "));

        // paid in WeChat, whose notice marks the order paid on the server: verified, reported paid
        WXAPIFactory.setTestPaid(true);
        results.clear();
        tap();
        ZeusSDK.getInstance().wxpay(order("gem.big", 999, "0"), (ret, name, msg) -> results.add(ret + " " + msg));
        // Waits for the entry screen to be queued, then marks the order paid on the server before
        // running it, so the verify that the screen starts finds it paid.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        lastOrder().state = "paid";
        runScreen(WXPayEntryActivity.class);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("1 ") && results.get(0).contains("ext-gem.big"));
        results.clear();

        // With order/wechat-exchange failing, wxpay answers "0 " with "Error 1011".
        server().errors.put("order/wechat-exchange", 1011);
        tap();
        ZeusSDK.getInstance().wxpay(order("gem.big", 999, "0"), (ret, name, msg) -> results.add(ret + " " + msg));
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("0 ") && results.get(0).contains("Error 1011"));
    }
}

package com.jaldavel.zeussdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.net.NetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.lidroid.xutils.HttpUtils;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import sdkserver.SdkServer;

/**
 * Shared test steps: the SDK server stand-in, a fresh game start against it, and waiting until the
 * network and the main looper are done.
 */
public final class SdkTestSupport {
    /**
     * settle and waitUntil each apply this per call. Every settle inside waitUntil gets its own 30
     * s.
     */
    private static final long TIMEOUT_MS = 30000;
    private static SdkServer server;

    private SdkTestSupport() {
    }

    /** The server stand-in, started once per JVM; MCConfig's translation URL points at it. */
    public static synchronized SdkServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port.
                server = new SdkServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Set before any startSdk, so the SDK is built against this address.
            System.setProperty("zeussdk.translation.url", server.url() + SdkServer.TRANSLATE_PATH);
        }
        return server;
    }

    /**
     * Resets the server and the SDK's static state, makes a fresh host Activity and inits ZeusSDK
     * against the server; fails unless init succeeds.
     */
    public static Activity startSdk() {
        // Server and SDK state are reset before the new Activity, so init sees nothing left from
        // an earlier test.
        server().reset();
        resetSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] result = new String[1];
        // server is not null here, since server() above created it.
        ZeusSDK.getInstance().init(activity, SdkServer.APP_ID, SdkServer.APP_KEY, server.url(), false,
                (ret, name, msg) -> result[0] = ret + " " + msg);
        waitUntil(() -> result[0] != null);
        // The callback writes "ret msg". A ret of 1 means success.
        if (!result[0].startsWith("1 ")) {
            throw new AssertionError("init failed: " + result[0]);
        }
        return activity;
    }

    /** Runs the main looper and waits for the SDK's requests until both are quiet. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // Three quiet passes in a row, 10 ms apart, count as settled. A single quiet check could
        // fall between a response arriving and the main-thread work it posts.
        for (int quiet = 0; quiet < 3; ) {
            main.idle();
            // Any request in flight or any pending main-looper message resets the count.
            quiet = requestsInFlight() || !main.isIdle() ? 0 : quiet + 1;
            // Checked after each pass, so a slow pass can overrun the timeout.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the SDK did not settle");
            }
            sleep();
        }
    }

    /** Settles until c holds; fails after a timeout. */
    public static void waitUntil(BooleanSupplier c) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // Each round settles first, so c is judged only once the SDK is quiet.
            settle();
            if (c.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            sleep();
        }
    }

    /** The messages the Unity stand-in received, oldest first. */
    public static List<String> unity() {
        return UnityPlayer.messages;
    }

    private static void resetSdk() {
        // the SDK's own logout clears the last start's account and login flags
        if (MCApiFactoryControl.getInstance().getContext() != null) {
            ZeusSDK.getInstance().logout((ret, name, msg) -> { });
        }
        try {
            // singletons that nothing resets: a fresh start has none of them
            for (Class<?> c : new Class<?>[]{MCApiFactoryControl.class, MCCallbackBean.class, MCChannelGameInfoBean.class}) {
                for (Field f : c.getDeclaredFields()) {
                    // Only static fields of the class's own type, which are the singleton holders.
                    if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            // every flag of MCConstant starts false
            for (Field f : MCConstant.class.getFields()) {
                // Finals are skipped because setting a static final field by reflection throws
                // IllegalAccessException.
                if (f.getType() == boolean.class && !Modifier.isFinal(f.getModifiers())) {
                    f.setBoolean(null, false);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // These are not booleans, so they are reset by hand.
        MCConstant.BindCount = 0;
        MCResUtil.mAct = null;
        UnityPlayer.messages.clear();
    }

    private static boolean requestsInFlight() {
        try {
            for (Field f : new Field[]{NetUtil.class.getDeclaredField("client"), HttpUtils.class.getDeclaredField("client")}) {
                f.setAccessible(true);
                Dispatcher d = ((OkHttpClient) f.get(null)).dispatcher();
                // Queued calls count too, so a request that has not started yet still keeps settle
                // waiting.
                if (d.runningCallsCount() + d.queuedCallsCount() > 0) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }
}

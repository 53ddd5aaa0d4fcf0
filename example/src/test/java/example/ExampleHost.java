package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaldavel.zeussdk.SdkTestSupport;

import java.io.File;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays Unity's part (Unity is the host and is not rebuilt). Under Robolectric it starts the SDK
 * server stand-in, builds GameActivity, and runs the calls file named by -Dcalls (relative to the
 * project root): each line is "Class.method arg ...", e.g. "ZeusUnitySDK.uploadRole s1 "Server 1" r1
 * Hero 0 10". Like Unity it calls the method by name on getInstance() (or the static method),
 * turning the words into the parameter types; a Context or Activity parameter gets the
 * GameActivity and a listener interface gets a proxy that prints each call, as Unity passes an
 * AndroidJavaProxy; neither takes a word. "{server}" becomes the stand-in's address. Between lines
 * it lets the main looper and the network finish. "@type <view id> <text>" and "@click <view id>" play
 * the player's part on the dialog on top; "@allow <permission>" allows a permission as the player
 * would. It prints "> " the call, "= " what it returned, "~ " each listener call, and the Unity
 * stand-in prints each message it gets ("[Unity] ").
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Short class names usable in the calls file; any other name is taken as a full class name.
     */
    private static final Map<String, String> CLASSES = Map.of(
            "ZeusUnitySDK", "com.jaldavel.zeussdk.control.ZeusUnitySDK",
            "BasicSDK", "com.meldelix.basic.core.BasicSDK");
    /**
     * A double-quoted run is one word without its quotes, so s1 "Server 1" r1 gives three words:
     * s1, Server 1 and r1. Any other run of non-space characters is one word.
     */
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    @Test
    public void run() throws Exception {
        // A relative path is resolved against project.root, or against the working directory when
        // that is not set.
        File calls = new File(System.getProperty("calls", "example/calls.txt"));
        if (!calls.isAbsolute()) {
            calls = new File(System.getProperty("project.root", "."), calls.getPath());
        }
        // The server is started before any line is read, so "{server}" can be replaced on every
        // line.
        String server = SdkTestSupport.server().url();
        // setup() runs create, start and resume, so ZeusSDK gets its lifecycle calls before the
        // first line.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        for (String line : Files.readAllLines(calls.toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            List<String> words = new ArrayList<>();
            Matcher m = WORD.matcher(line.replace("{server}", server));
            while (m.find()) {
                words.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            // A trimmed, non-empty line always has at least one word, so the call name is always
            // there.
            String name = words.remove(0);
            if (name.equals("@allow")) {
                // the player's part in the system's settings: the permission is allowed
                shadowOf(game.getApplication()).grantPermissions(words.get(0));
                continue;
            }
            // Any "@" word other than "@allow" and "@type" is treated as a click.
            if (name.startsWith("@")) {
                // the player's part: "@type <view id> <text>" or "@click <view id>" on the dialog on top
                View view = ShadowDialog.getLatestDialog().findViewById(
                        game.getResources().getIdentifier(words.get(0), "id", game.getPackageName()));
                if (name.equals("@type")) {
                    ((TextView) view).setText(words.get(1));
                } else {
                    view.performClick();
                }
                // Lets the dialog's reaction finish before the next line.
                SdkTestSupport.settle();
                continue;
            }
            // lastIndexOf keeps the dots of a full class name. A name with no dot makes substring
            // throw, which is printed as "! ".
            int dot = name.lastIndexOf('.');
            try {
                Class<?> c = Class.forName(CLASSES.getOrDefault(name.substring(0, dot), name.substring(0, dot)));
                // Matched by name and by the number of words only, not by the words' types.
                Method method = find(c, name.substring(dot + 1), words.size());
                Object[] args = new Object[method.getParameterCount()];
                int w = 0;
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = method.getParameterTypes()[i];
                    // Context parameters, which include Activity, and interface parameters take no
                    // word. Every other parameter takes the next word in order.
                    args[i] = Context.class.isAssignableFrom(t) ? game : t.isInterface() ? listener(t) : value(t, words.get(w++));
                }
                // Instance methods run on getInstance(), as Unity calls them.
                Object self = Modifier.isStatic(method.getModifiers()) ? null : c.getMethod("getInstance").invoke(null);
                Object result = method.invoke(self, args);
                // A void call prints nothing; a null result prints "= null".
                if (method.getReturnType() != void.class) {
                    System.out.println("= " + result);
                }
            } catch (InvocationTargetException e) {
                // The call's own exception is printed and the run goes on with the next line.
                System.out.println("! " + e.getCause());
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.out.println("! " + e);
            }
            // Screens are run only after the call's looper and network work has settled.
            SdkTestSupport.settle();
            runScreens(game);
        }
    }

    /**
     * As the system would, runs each screen of the game's own that a call started, until it closes,
     * starts another, or (left open) for 2 s. A screen started for a result hands that result back to
     * the screen that asked when it closes; an outside app's screen asked for one (not there) answers
     * cancelled.
     */
    private static void runScreens(Activity game) throws ReflectiveOperationException {
        // The game stays at the bottom of the list, so the list is never empty.
        List<Activity> open = new ArrayList<>(Collections.singletonList(game));
        for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
            // A for-result record counts only when it belongs to this very intent; otherwise the
            // start was a plain one.
            IntentForResult asked = shadowOf(game).peekNextStartedActivityForResult();
            if (asked != null && asked.intent == next) {
                // Taken off the queue so it cannot be matched to a later start.
                shadowOf(game).getNextStartedActivityForResult();
            } else {
                asked = null;
            }
            // Drops screens that closed, so a result goes back to the topmost screen still open.
            open.removeIf(a -> a != game && a.isFinishing());
            Activity from = open.get(open.size() - 1);
            // No component means another app's screen, which is not run. A result it was asked for
            // comes back cancelled.
            if (next.getComponent() == null) {
                if (asked != null) {
                    shadowOf(from).receiveResult(next, Activity.RESULT_CANCELED, null);
                    SdkTestSupport.settle();
                }
                continue;
            }
            // Built with the started intent, so its extras reach getIntent().
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            open.add(screen);
            // Waits up to 2000 ms of wall-clock time, or until the screen finishes or another
            // start is queued.
            for (long end = System.currentTimeMillis() + 2000; !screen.isFinishing()
                    && shadowOf(game).peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
                SdkTestSupport.settle();
            }
            // A screen still open after the wait hands back no result.
            if (asked != null && screen.isFinishing()) {
                shadowOf(from).receiveResult(next, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                SdkTestSupport.settle();
            }
        }
    }

    /** The public method of that name whose word-taking parameters number n. */
    private static Method find(Class<?> c, String name, int n) throws NoSuchMethodException {
        for (Method method : c.getMethods()) {
            // Counts exactly the parameters that run() fills from words.
            long words = Arrays.stream(method.getParameterTypes())
                    .filter(t -> !Context.class.isAssignableFrom(t) && !t.isInterface()).count();
            if (method.getName().equals(name) && words == n) {
                return method;
            }
        }
        throw new NoSuchMethodException(c.getSimpleName() + "." + name + " with " + n + " arguments");
    }

    private static Object value(Class<?> t, String word) throws ReflectiveOperationException {
        if (t == String.class) {
            return word;
        }
        if (t == String[].class) {
            // Comma-separated, so "a,b" gives [a, b]. Trailing empty parts are dropped: "a," gives
            // [a].
            return word.split(",");
        }
        // Primitives are boxed first, e.g. int becomes Integer, so "10" goes through
        // Integer.valueOf. For boolean, only "true" in any case gives true.
        Class<?> w = MethodType.methodType(t).wrap().returnType();
        try {
            // A word that cannot be parsed throws from valueOf. run() prints that exception as the
            // cause.
            return w.getMethod("valueOf", String.class).invoke(null, word);
        } catch (NoSuchMethodException e) {
            // Used for types that have no valueOf(String).
            return w.getConstructor(String.class).newInstance(word);
        }
    }

    private static Object listener(Class<?> t) {
        return Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[]{t}, (proxy, method, args) -> {
            // Object methods are answered here rather than printed: equals and hashCode go by
            // identity, and toString gives the interface name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : t.getSimpleName();
            }
            System.out.println("~ " + t.getSimpleName() + "." + method.getName() + " " + Arrays.toString(args));
            // null is the return value of every listener method.
            return null;
        });
    }
}

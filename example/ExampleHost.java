/*
 * Runs a script of SDK calls inside a Robolectric test: run reads each line, call picks a public
 * method by reflection, and arguments turns the words into values. After each line, idle drains
 * the main looper so that answers from background threads, and the callbacks they trigger, get
 * printed. Then showScreen prints the content views if they changed. The activity field is shared
 * by all these steps and is set before any line runs.
 */
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.peldafen.simplenativeandroidsdk.SimpleNativeAndroidSDK;
import com.peldafen.simplenativeconfig.SimpleNativeConfig;
import com.peldafen.simplenativeunitybridge.SimpleNativeUnityBridge;
import com.peldafen.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The host's part under Robolectric: the stand-in server, an Activity for the bridge, then the calls
 * file (-Dcalls=FILE), `method arg ...` a line, to SimpleNativeUnityBridge as Unity's CallStatic does,
 * else to SimpleNativeAndroidSDK, SimpleNativeConfig, the ad or the payment instance. `@FILE` is that
 * file's text, a Date yyyy-MM-ddTHH:mm:ssZ; an interface parameter gets a callback that prints what
 * it receives. `NAME value` sets that field of SimpleNativeAndroidSDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    private Activity activity;
    private String lastScreen = "";

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer(0, "stubs/data/server-data.json");
        // setup() runs create, start and resume, so the content frame exists before the bridge
        // gets the Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleNativeUnityBridge.setActivity(activity);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            // Only a # in the first column marks a comment; an indented # line is run as a call.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.trim().split("\\s+");
            try {
                call(words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (Exception e) {
                // Reflection wraps what the target throws, so its cause is printed; a failing line
                // does not stop the script.
                System.out.println("< error " + (e.getCause() != null ? e.getCause() : e));
            }
            idle();
            showScreen();
        }
        server.stop();
    }

    private void call(String name, String[] args) throws Exception {
        // Targets are searched in this order and the first fit wins, so a bridge method shadows a
        // same-named one further down.
        Object[] targets = {SimpleNativeUnityBridge.class, SimpleNativeAndroidSDK.class, SimpleNativeConfig.class,
                SimpleNativeAndroidSDK.getAdInstance(), SimpleNativeAndroidSDK.getUserPaymentInterface()};
        for (Object target : targets) {
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            for (Method method : type.getMethods()) {
                // Static methods match only class targets and instance methods only objects;
                // arguments gives null unless the words fill the parameters exactly, so overloads
                // are tried until one fits.
                Object[] values = method.getName().equals(name) && (target instanceof Class) == Modifier.isStatic(method.getModifiers())
                        ? arguments(method, args) : null;
                if (values != null) {
                    Object result = method.invoke(target instanceof Class ? null : target, values);
                    if (method.getReturnType() != void.class) {
                        System.out.println("< " + result);
                    }
                    return;
                }
            }
        }
        // This runs only when no method fit. With one word and an all-caps name, the word is
        // stored as a String in that public static field, and a field of another type makes set
        // throw, which run prints.
        if (args.length == 1 && name.equals(name.toUpperCase())) {
            // a setting of the SDK, such as CONFIG_NAME
            SimpleNativeAndroidSDK.class.getField(name).set(null, args[0]);
            return;
        }
        System.out.println("< no such call: " + name);
    }

    private Object[] arguments(Method method, String[] args) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            // Any type an Activity can fill, such as Context, gets the activity and uses no word;
            // interface types likewise use none.
            if (type.isAssignableFrom(Activity.class)) {
                values[i] = activity;
            } else if (type.isInterface()) {
                values[i] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
                    System.out.println("< " + type.getSimpleName() + "." + m.getName() + " "
                            + (a == null ? "" : StandInServer.gson.toJson(a)));
                    return null;
                });
            } else if (next == args.length) {
                return null;
            } else {
                // A word starting with @ stands for that file's UTF-8 text.
                String arg = args[next].startsWith("@") ? new String(Files.readAllBytes(Paths.get(args[next].substring(1))), "UTF-8") : args[next];
                next++;
                // int goes through Long.decode and a cast, so hex colors fit: 0xFF000000 decodes
                // to 4278190080 and wraps to -16777216. Unlisted types get null but still use a
                // word.
                values[i] = type == String.class ? arg : type == int.class ? (Object) (int) Long.decode(arg).longValue()
                        : type == long.class ? Long.parseLong(arg) : type == float.class ? Float.parseFloat(arg)
                        : type == double.class ? Double.parseDouble(arg) : type == boolean.class ? Boolean.parseBoolean(arg)
                        : type == Date.class ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse(arg) : null;
            }
        }
        // Leftover words reject the overload just as running out of words does at the earlier
        // return.
        return next == args.length ? values : null;
    }

    /** Prints the views the SDK put over the game (the banner) when they change. */
    private void showScreen() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        StringBuilder screen = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            // Width and height come from the layout params, so MATCH_PARENT shows as -1; a color
            // 0xFF0000FF prints as ff0000ff.
            screen.append(String.format("[screen] %s %s at (%.0f,%.0f) size %dx%d, color %s%n", view.getClass().getSimpleName(),
                    view.getVisibility() == View.VISIBLE ? "shown" : "hidden", view.getX(), view.getY(), view.getLayoutParams().width,
                    view.getLayoutParams().height,
                    view.getBackground() instanceof ColorDrawable ? Integer.toHexString(((ColorDrawable) view.getBackground()).getColor()) : "none"));
        }
        // The screen is printed only on change, so lines that leave the views alone add no output.
        if (!screen.toString().equals(lastScreen)) {
            System.out.print(screen);
            lastScreen = screen.toString();
        }
    }

    /** Lets the main looper run until the answers from the other threads are in. */
    private static void idle() throws InterruptedException {
        // 40 rounds of 25 ms give other threads about a second to post back; each round runs what
        // the main looper has queued by then.
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}

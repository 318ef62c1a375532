package com.peldafen.simplenativeunitybridge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldafen.standin.StandInServer;

import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Unity's part for the tests: the stand-in server, the SDK started through the bridge once per
 * Robolectric sandbox, and every message the bridge sends to Unity.
 */
public class TestHost {
    public static StandInServer server;
    public static Activity activity;
    public static final List<String[]> unityMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer(0, "stubs/data/server-data.json");
        }
    }

    public static Activity start() throws Exception {
        startServer();
        if (activity == null) {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            SimpleNativeUnityBridge.instance = new SimpleNativeUnityImpl() {
                @Override
                public void callback(String method, JsonElement data) {
                    unityMessages.add(new String[]{method, change(data).toString()});
                    super.callback(method, data);
                }
            };
            SimpleNativeUnityBridge.setActivity(activity);
            SimpleNativeUnityBridge.init(new String(Files.readAllBytes(Paths.get("src/main/assets/PeldaFenConfig.json")), "UTF-8"));
            idleUntil(() -> message("sdkInitSuccess") != null && message("onlineConfigComplete") != null);
        }
        return activity;
    }

    /** The last message Unity got for this method, or null. */
    public static JsonObject message(String method) {
        String[] last = last(unityMessages, m -> m[0].equals(method));
        return last == null ? null : StandInServer.gson.fromJson(last[1], JsonObject.class);
    }

    /** The last event of this name the log endpoint received, or null. */
    public static Map<String, String> lastLog(String event) {
        return last(server.logs, log -> event.equals(log.get("event")));
    }

    private static <T> T last(List<T> list, Predicate<T> test) {
        synchronized (list) {
            return list.stream().filter(test).reduce((first, second) -> second).orElse(null);
        }
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void idleUntil(Supplier<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

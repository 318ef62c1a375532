/*
 * Checks SDK start-up through three outcomes in one sandbox. A missing asset config fails. A
 * config string that is not an object fails. The real asset config with the attribution hook
 * cleared must report success and log a game_start event with an empty attribution name.
 */
package com.peldafen.simplenativeandroidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.peldafen.simplenativeunitybridge.SimpleNativeUnityBridge;
import com.peldafen.simplenativeunitybridge.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// A sandbox of its own (its own instrumentation config), so that the SDK here starts from scratch.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.peldafen.sdkinittest")
public class SdkInitTest {
    @Test
    public void sdkInitReadsTheAssetConfigAndStartsEveryModule() throws Exception {
        TestHost.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();

        // A missing config file fails at once through the callback and leaves no static info for
        // the bridge.
        SimpleNativeAndroidSDK.CONFIG_NAME = "Missing.json";
        SimpleNativeAndroidSDK.sdkInit(activity, (ok, msg) -> answers.add(ok + " " + msg));
        assertEquals("false not found Missing.json", answers.get(0));
        assertNull(SimpleNativeUnityBridge.getStaticInfo());
        // With start-up failed, resume must schedule nothing. Robolectric reports Duration.ZERO as
        // the next task time when the main looper has no task queued.
        SimpleNativeAndroidSDK.onResume(activity);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // The JSON literal null is no config, so start-up reports a message beginning "sdk start
        // with error".
        SimpleNativeAndroidSDK.sdkInitWithString(activity, "null", (ok, msg) -> answers.add(ok + " " + msg));
        assertTrue(answers.get(1).startsWith("false sdk start with error"));

        // With the attribution hook cleared, game_start carries an empty attr_name.
        SimpleNativeAndroidSDK.attributionInterface = null; // a build without the attribution module
        SimpleNativeAndroidSDK.CONFIG_NAME = "PeldaFenConfig.json";
        SimpleNativeAndroidSDK.sdkInit(activity, (ok, msg) -> answers.add(ok + " " + msg));
        // The success callback and the game_start upload come from other threads, so the main
        // looper is pumped until both are seen.
        TestHost.idleUntil(() -> answers.size() == 3 && TestHost.lastLog("game_start") != null);
        assertEquals("true sdk start", answers.get(2));
        Map<String, String> gameStart = TestHost.lastLog("game_start");
        assertEquals("demo_game", gameStart.get("gameName"));
        assertEquals("max", gameStart.get("ad_mediation_type"));
        assertEquals("", gameStart.get("attr_name"));
    }
}

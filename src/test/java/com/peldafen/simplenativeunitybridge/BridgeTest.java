/*
 * Exercises the Unity bridge end to end against the test server. It covers init results reported
 * to Unity and logged events that carry static info and the account uid. It also covers the
 * heartbeat tied to resume and pause, and pay-success dates converted to GMT. The remaining tests
 * check static info, online config, attribution data in game_start, and the id used for
 * AppEventsLogger events. Every test reuses the SDK that TestHost started once for the sandbox.
 */
package com.peldafen.simplenativeunitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.JsonObject;
import com.peldafen.simplenativeandroidsdk.SimpleNativeAndroidSDK;
import com.peldafen.simplenativeconfig.SimpleNativeConfig;
import com.peldafen.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestHost.start();
    }

    /**
     * Counts how many logged events of one name the server has received, across all tests in the
     * sandbox so far.
     */
    private static long count(String event) {
        return TestHost.server.logs.stream().filter(log -> event.equals(log.get("event"))).count();
    }

    @Test
    public void initFromJsonTellsUnityAndBadJsonFails() throws Exception {
        // TestHost.start already ran init with the asset config, so its success message is present
        // before the test body runs.
        JsonObject started = TestHost.message("sdkInitSuccess");
        assertTrue(started.get("isSuccess").getAsBoolean());
        assertEquals("sdk start", started.get("msg").getAsString());

        // Malformed JSON must still answer Unity through sdkInitSuccess, with isSuccess false.
        SimpleNativeUnityBridge.init("{not json");
        // message returns the latest sdkInitSuccess, so this reads the failure and not the earlier
        // success.
        JsonObject failed = TestHost.message("sdkInitSuccess");
        assertFalse(failed.get("isSuccess").getAsBoolean());
        assertTrue(failed.get("msg").getAsString().startsWith("sdkInitWithString catch unknow exception"));
    }

    @Test
    public void logReachesTheEndpointWithStaticInfoAndTheUidAfterLogin() throws Exception {
        // Logging out first lets the device login below go through even if another test left a
        // session.
        SimpleNativeUnityBridge.logout();
        SimpleNativeUnityBridge.loginWithTypeAsync("DEVICE");
        TestHost.idleUntil(() -> SimpleNativeUnityBridge.isLogin());
        SimpleNativeUnityBridge.log("{\"eventName\":\"level_up\",\"params\":{\"level\":\"3\"}}");
        TestHost.idleUntil(() -> TestHost.lastLog("level_up") != null);
        Map<String, String> event = TestHost.lastLog("level_up");
        assertEquals("3", event.get("level"));
        assertEquals(SimpleNativeAndroidSDK.simpleStaticInfo.deviceid, event.get("deviceid"));
        assertEquals(SimpleNativeUnityBridge.getGameAccountId(), event.get("uid"));
        // Logs out again so later tests in the sandbox start without a session.
        SimpleNativeUnityBridge.logout();
    }

    @Test
    public void resumeRestartsTheHeartbeatAndPauseStopsIt() throws Exception {
        // The count is taken after resume. Then 61 seconds of main-looper time must bring exactly
        // one new heartbeat. The upload is sent off the main thread, so the looper is pumped until
        // the server logs it.
        SimpleNativeUnityBridge.onResume();
        long before = count("heartbeat");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestHost.idleUntil(() -> count("heartbeat") == before + 1);

        // After pause, 180 seconds of looper time must add no heartbeat. The short real wait gives
        // any stray upload time to reach the server before the count is checked.
        SimpleNativeUnityBridge.onPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        Thread.sleep(300);
        assertEquals(before + 1, count("heartbeat"));
    }

    @Test
    public void paySuccessIsUploadedWithTheDateInGmt() throws Exception {
        // The purchase time is given in GMT+8, where 08:30 is 00:30 GMT on the same day. The
        // upload must carry 00:30 GMT, formatted with seconds.
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        local.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        SimpleNativeAndroidSDK.logPaySuccess("google", "tx1", "gem_small", local.parse("2024-01-02 08:30"), 4.99, "$4.99", "USD");
        TestHost.idleUntil(() -> TestHost.lastLog("pay_success") != null);
        Map<String, String> event = TestHost.lastLog("pay_success");
        assertEquals("2024-01-02 00:30:00", event.get("purchaseDate"));
        // The double 4.99 arrives at the server as the string 4.99.
        assertEquals("4.99", event.get("price"));
    }

    @Test
    public void staticInfoIsTheDeviceFacts() {
        JsonObject info = StandInServer.gson.fromJson(SimpleNativeUnityBridge.getStaticInfo(), JsonObject.class);
        assertEquals("android", info.get("platform").getAsString());
        assertEquals(SimpleNativeAndroidSDK.simpleStaticInfo.deviceid, info.get("deviceid").getAsString());
    }

    @Test
    public void onlineConfigReachesUnity() {
        // Online config reaches Unity during start-up, with max_level taken from the server data.
        JsonObject config = TestHost.message("onlineConfigComplete");
        assertTrue(config.get("isSuccess").getAsBoolean());
        assertEquals("30", config.getAsJsonObject("values").get("max_level").getAsString());
    }

    @Test
    public void attributionReachesUnity() throws Exception {
        // Attribution source and medium reach Unity. game_start is then logged with attr_name
        // installreferrer and attr_version 2.2, unlike SdkInitTest, where the hook is cleared and
        // attr_name is empty.
        JsonObject attribution = TestHost.message("setAttributionInfo");
        assertEquals("google-play", attribution.get("source").getAsString());
        assertEquals("organic", attribution.get("medium").getAsString());
        TestHost.idleUntil(() -> TestHost.lastLog("game_start") != null);
        assertEquals("installreferrer", TestHost.lastLog("game_start").get("attr_name"));
        assertEquals("2.2", TestHost.lastLog("game_start").get("attr_version"));
    }

    @Test
    public void thirdPartyEventsGoUnderTheFacebookId() {
        // getProId must return 1234567890, and the logged string shows the activate-app event went
        // out under that id.
        assertEquals("1234567890", SimpleNativeConfig.getProId(activity));
        assertTrue(AppEventsLogger.loggedEvents.contains("1234567890 fb_mobile_activate_app null"));
    }
}

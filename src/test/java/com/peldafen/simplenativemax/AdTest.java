/*
 * Drives the ad module through the Unity bridge against the test server. Rewarded and interstitial
 * ads must send Unity their show, reward and close messages in order, then load again. The banner
 * must move, hide, resize, recolor and report clicks, including one placed before its first layout
 * pass. The loading summary must name each controller. All tests share the SDK that TestHost
 * starts once per sandbox.
 */
package com.peldafen.simplenativemax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.peldafen.base.simplenativead.AdapterInterface;
import com.peldafen.simplenativeandroidsdk.SimpleNativeAndroidSDK;
import com.peldafen.simplenativeunitybridge.SimpleNativeUnityBridge;
import com.peldafen.simplenativeunitybridge.TestHost;
import com.peldafen.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestHost.start();
    }

    /**
     * Counts the ad_load events the server logged for one ad unit. A rise in this count is how the
     * tests see that an ad was loaded again.
     */
    private static long loads(String unitId) {
        return TestHost.server.logs.stream().filter(log -> "ad_load".equals(log.get("event")) && unitId.equals(log.get("unit_id"))).count();
    }

    /** Shows an ad and returns what Unity got, once the ad has loaded again. */
    private static List<String> show(Runnable show, BooleanSupplier ready, String unitId) throws Exception {
        long before = loads(unitId);
        int mark = TestHost.unityMessages.size();
        show.run();
        TestHost.idleUntil(() -> ready.getAsBoolean() && loads(unitId) > before);
        List<String> methods = new ArrayList<>();
        for (String[] message : TestHost.unityMessages.subList(mark, TestHost.unityMessages.size())) {
            methods.add(message[0]);
        }
        return methods;
    }

    @Test
    public void rewardedPlaysRewardsClosesAndReloads() throws Exception {
        assertTrue(SimpleNativeUnityBridge.hasReward("reward_coins"));
        // The rewarded flow must send play start, then reward, then close, in exactly that order.
        assertEquals(Arrays.asList("onRewardedVideoAdPlayStart", "onReward", "onRewardedVideoAdPlayClosed"),
                show(() -> SimpleNativeUnityBridge.showReward("reward_coins"), () -> SimpleNativeUnityBridge.hasReward("reward_coins"), "demo-reward-unit"));
        // The close message carries the bridge unit name reward_coins, not the ad unit id
        // demo-reward-unit that loads are logged under. It also carries the placement from its
        // callback info.
        JsonObject closed = TestHost.message("onRewardedVideoAdPlayClosed");
        assertEquals("reward_coins", closed.get("unitId").getAsString());
        assertEquals("coins_placement", closed.getAsJsonObject("callbackInfo").get("placement").getAsString());
    }

    @Test
    public void interstitialShowsClosesAndReloads() throws Exception {
        assertEquals(Arrays.asList("onInterstitialAdShow", "onInterstitialAdClose"),
                show(() -> SimpleNativeUnityBridge.showInterstitial("inter_level_end"), () -> SimpleNativeUnityBridge.hasInterstitial("inter_level_end"), "demo-inter-unit"));
        assertEquals("inter_level_end", TestHost.message("onInterstitialAdClose").get("unitId").getAsString());
    }

    @Test
    public void bannerMovesHidesShowsTakesARectAndAColorAndReportsClicks() throws Exception {
        // The banner shows on its own at start-up, so the test waits for its first impression
        // before looking for its view.
        TestHost.idleUntil(() -> TestHost.message("onAdImpress") != null);
        assertEquals("demo-banner-unit", TestHost.message("onAdImpress").get("unitId").getAsString());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken to be the last child added to the activity's content view.
        View banner = content.getChildAt(content.getChildCount() - 1);
        // The expected bottom position is the content height minus the banner height. For example,
        // a 50-pixel banner in an 800-pixel view sits at y = 750.
        float bottom = content.getHeight() - banner.getLayoutParams().height;
        SimpleNativeUnityBridge.showOrReShowBanner(Contants.BANNER_TOP);
        // Banner moves and visibility changes are posted to the main looper, so it is idled before
        // each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getY(), 0);
        SimpleNativeUnityBridge.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        SimpleNativeUnityBridge.showOrReShowBanner(Contants.BANNER_BOTTOM);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(bottom, banner.getY(), 0);

        AdapterInterface ads = SimpleNativeAndroidSDK.getAdInstance();
        // The first argument ends up as the width and the last as y, as the checks below read it.
        // Unlike show and hide, these changes are checked without idling the looper.
        ads.setBannerRect(300, 60, 10, 20);
        ads.setBannerBackGround(Color.RED);
        assertEquals(300, banner.getLayoutParams().width);
        assertEquals(20, banner.getY(), 0);
        assertEquals(Color.RED, ((ColorDrawable) banner.getBackground()).getColor());

        banner.performClick();
        assertEquals("demo-banner-unit", TestHost.message("onAdClick").get("unitId").getAsString());

        // a bottom banner made before the first layout pass is placed after it
        var starting = Robolectric.buildActivity(Activity.class).create();
        // Built on an activity that is only created, before any layout has given the content view
        // a size.
        new BannerController(starting.get(), (MaxAdapter) SimpleNativeAndroidSDK.getAdInstance(), "demo-banner-unit", true, Contants.BANNER_BOTTOM);
        starting.start().resume().visible();
        content = starting.get().findViewById(android.R.id.content);
        // Child 0 is the banner, since this fresh activity's content view holds nothing else. It
        // must sit at the content height minus its own height once layout has run.
        assertEquals(content.getHeight() - content.getChildAt(0).getLayoutParams().height, content.getChildAt(0).getY(), 0);
    }

    @Test
    public void loadingStatusSummaryNamesEachController() {
        // The summary is a JSON object with one status string per controller. Both full-screen ads
        // must read ready:true, and the banner must read vis:0.
        JsonObject summary = StandInServer.gson.fromJson(SimpleNativeUnityBridge.getLoadingStatusSummary(), JsonObject.class);
        assertEquals("ready:true", summary.get("reward").getAsString());
        assertEquals("ready:true", summary.get("inter").getAsString());
        assertEquals("vis:0", summary.get("banner").getAsString());
    }
}

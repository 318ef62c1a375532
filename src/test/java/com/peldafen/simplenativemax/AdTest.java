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

import com.applovin.mediation.ads.MaxAdView;
import com.google.gson.JsonObject;
import com.peldafen.simplenativeandroidsdk.SimpleNativeAndroidSDK;
import com.peldafen.simplenativeunitybridge.SimpleNativeUnityBridge;
import com.peldafen.simplenativeunitybridge.TestHost;
import com.peldafen.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestHost.start();
    }

    private static long count(String event, String unitId) {
        return TestHost.server.logs.stream()
                .filter(log -> event.equals(log.get("event")) && unitId.equals(log.get("unit_id"))).count();
    }

    /** The methods Unity got since the given message count. */
    private static List<String> sentSince(int mark) {
        List<String> methods = new ArrayList<>();
        synchronized (TestHost.unityMessages) {
            for (String[] message : TestHost.unityMessages.subList(mark, TestHost.unityMessages.size())) {
                methods.add(message[0]);
            }
        }
        return methods;
    }

    @Test
    public void rewardedPlaysRewardsClosesAndReloads() throws Exception {
        assertTrue(SimpleNativeUnityBridge.hasReward("reward_coins"));
        long loads = count("ad_load", "demo-reward-unit");
        int mark = TestHost.unityMessages.size();
        SimpleNativeUnityBridge.showReward("reward_coins");
        TestHost.idleUntil(() -> SimpleNativeUnityBridge.hasReward("reward_coins") && count("ad_load", "demo-reward-unit") > loads);
        assertEquals(Arrays.asList("onRewardedVideoAdPlayStart", "onReward", "onRewardedVideoAdPlayClosed"), sentSince(mark));
        JsonObject closed = TestHost.message("onRewardedVideoAdPlayClosed");
        assertEquals("reward_coins", closed.get("unitId").getAsString());
        assertEquals("coins_placement", closed.getAsJsonObject("callbackInfo").get("placement").getAsString());
    }

    @Test
    public void interstitialShowsClosesAndReloads() throws Exception {
        assertTrue(SimpleNativeUnityBridge.hasInterstitial("inter_level_end"));
        long loads = count("ad_load", "demo-inter-unit");
        int mark = TestHost.unityMessages.size();
        SimpleNativeUnityBridge.showInterstitial("inter_level_end");
        TestHost.idleUntil(() -> SimpleNativeUnityBridge.hasInterstitial("inter_level_end") && count("ad_load", "demo-inter-unit") > loads);
        assertEquals(Arrays.asList("onInterstitialAdShow", "onInterstitialAdClose"), sentSince(mark));
        JsonObject closed = TestHost.message("onInterstitialAdClose");
        assertEquals("inter_level_end", closed.get("unitId").getAsString());
        assertEquals("level_end_placement", closed.getAsJsonObject("callbackInfo").get("placement").getAsString());
    }

    @Test
    public void bannerMovesHidesShowsTakesARectAndAColorAndReportsClicks() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        MaxAdView banner = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                banner = (MaxAdView) content.getChildAt(i);
            }
        }
        int height = banner.getLayoutParams().height;
        float bottom = content.getHeight() - height;
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(bottom, banner.getY(), 0);

        SimpleNativeUnityBridge.showOrReShowBanner(Contants.BANNER_TOP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getY(), 0);
        SimpleNativeUnityBridge.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        SimpleNativeUnityBridge.showOrReShowBanner(Contants.BANNER_BOTTOM);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(bottom, banner.getY(), 0);

        SimpleNativeAndroidSDK.getAdInstance().setBannerRect(300, 60, 10, 20);
        SimpleNativeAndroidSDK.getAdInstance().setBannerBackGround(Color.RED);
        assertEquals(300, banner.getLayoutParams().width);
        assertEquals(60, banner.getLayoutParams().height);
        assertEquals(10, banner.getX(), 0);
        assertEquals(20, banner.getY(), 0);
        assertEquals(Color.RED, ((ColorDrawable) banner.getBackground()).getColor());

        banner.performClick();
        assertEquals("demo-banner-unit", TestHost.message("onAdClick").get("unitId").getAsString());
        assertEquals("demo-banner-unit", TestHost.message("onAdImpress").get("unitId").getAsString());
    }

    @Test
    public void loadingStatusSummaryNamesEachController() {
        JsonObject summary = StandInServer.gson.fromJson(SimpleNativeUnityBridge.getLoadingStatusSummary(), JsonObject.class);
        assertEquals("ready:true retry:0", summary.get("reward").getAsString());
        assertEquals("ready:true retry:0", summary.get("inter").getAsString());
        assertEquals("vis:0", summary.get("banner").getAsString());
    }

    @Test
    public void rewardShownWhileNotReadyTellsTheGameItFailed() throws Exception {
        SimpleNativeUnityBridge.showReward("reward_coins");
        SimpleNativeUnityBridge.showReward("reward_coins");
        JsonObject failed = TestHost.message("onRewardedVideoAdPlayFail");
        assertEquals("reward_coins", failed.get("unitId").getAsString());
        assertEquals("-1", failed.get("code").getAsString());
        TestHost.idleUntil(() -> SimpleNativeUnityBridge.hasReward("reward_coins"));
    }
}

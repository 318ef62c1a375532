/*
 * Contract for an ad mediation adapter: lifecycle calls, and init answering through
 * SimpleCallback. It also covers one listener per ad format, check-then-show by placement id for
 * rewarded and interstitial ads, and banner show, placement, background, hide and remove. Type and
 * version strings and a status map of string pairs complete it.
 */
package com.peldafen.base.simplenativead;

import android.app.Activity;
import android.content.Context;

import com.peldafen.base.SimpleCallback;
import com.peldafen.base.SimpleConfig;

import java.util.Map;

public interface AdapterInterface {
    void onPause(Context ctx);

    void onResume(Context ctx);

    void init(Activity activity, SimpleConfig config, SimpleCallback cb);

    void setPeldaFenRewardedVideoListener(PeldaFenRewardedVideoListener peldaFenRewardedVideoListener);

    void setPeldaFenInterstitialAdListener(PeldaFenInterstitialAdListener peldaFenInterstitialAdListener);

    void setPeldaFenBannerAdListener(PeldaFenBannerAdListener peldaFenBannerAdListener);

    boolean hasReward(String toponPlacementID);

    void showReward(String toponPlacementID);

    boolean hasInterstitial(String toponPlacementID);

    void showInterstitial(String toponPlacementID);

    void showOrReShowBanner(int p);

    void setBannerRect(float width, float height, float originX, float originY);

    void setBannerBackGround(int color);

    void hideBanner();

    void removeBanner();

    String getMediationType();

    String getMediationVersion();

    Map<String, String> getLoadingStatusSummary();
}

/*
 * Rewarded-video side of the MAX controllers. It creates the rewarded ad for the unit through
 * MaxRewardedAd.getInstance, listens to it and loads at once. Display, click, close and reward
 * events go to the rewarded-video listener held by MaxAdapter, with the id of the latest showAd. A
 * failed display is reported before the shared reload runs, and closing the ad starts the next
 * load. Unlike the interstitial, a show while nothing is ready is reported to the game as a play
 * failure.
 */
package com.peldafen.simplenativemax;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.peldafen.base.BaseContants;
import com.peldafen.base.simplenativead.PeldaFenRewardedVideoListener;

import java.util.Map;

public class RewardController extends FullscreenAdController implements MaxRewardedAdListener {
    private MaxRewardedAd rewardedAd;

    public RewardController(final Activity activity, final MaxAdapter maxAdapter, final String rewardID, final Map<String, String> placementMap) {
        super(maxAdapter, BaseContants.AD_TYPE_REWARD, rewardID, placementMap);
        rewardedAd = MaxRewardedAd.getInstance(rewardID, maxAdapter.getApplovinSdkInstance(), activity);
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }

    public boolean hasReward(String id) {
        return hasAd(id);
    }

    @Override
    boolean isReady() {
        return rewardedAd.isReady();
    }

    @Override
    void loadAd() {
        rewardedAd.loadAd();
    }

    @Override
    void show(String placement) {
        rewardedAd.showAd(placement);
    }

    @Override
    void notReady(String id) {
        // Reports code "-1" straight away, so a caller waiting on the listener gets an answer even
        // though no ad was shown. The id passed in matches showingID, which showAd has just set.
        PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
        if (singleListener != null) {
            singleListener.onRewardedVideoAdPlayFail(id, "-1", "reward is not ready");
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(Contants.MAX_LOG_TAG, adtype + " onAdDisplayed");
        PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
        if (singleListener != null) {
            singleListener.onRewardedVideoAdPlayStart(showingID, MaxAdCallbackInfo.getCallbackInfo(ad));
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
        if (singleListener != null) {
            singleListener.onRewardedVideoAdPlayFail(showingID, Integer.toString(error.getCode()), error.getMessage());
        }
        // The base method then starts a new load, so the game hears of the failure before the
        // reload begins.
        super.onAdDisplayFailed(ad, error);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d(Contants.MAX_LOG_TAG, adtype + " onAdHidden");
        PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
        if (singleListener != null) {
            singleListener.onRewardedVideoAdPlayClosed(showingID, MaxAdCallbackInfo.getCallbackInfo(ad));
        }
        // Reloads after the close so that a later hasReward can find a fresh ad.
        loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d(Contants.MAX_LOG_TAG, adtype + " onAdClicked");
        PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
        if (singleListener != null) {
            singleListener.onRewardedVideoAdPlayClicked(showingID, MaxAdCallbackInfo.getCallbackInfo(ad));
        }
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Log.d(Contants.MAX_LOG_TAG, adtype + " onUserRewarded");
        PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
        if (singleListener != null) {
            // Only the ad's callback info is forwarded with onReward; the amount and label in
            // MaxReward are not passed on.
            singleListener.onReward(showingID, MaxAdCallbackInfo.getCallbackInfo(ad));
        }
    }
}

/*
 * Interstitial side of the MAX controllers. It builds a MaxInterstitialAd for the given unit,
 * registers itself as listener and loads at once. It then forwards display, close and click events
 * to the interstitial listener held by MaxAdapter, tagged with the id from the latest showAd.
 * Closing an ad starts the next load straight away.
 */
package com.peldafen.simplenativemax;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.peldafen.base.BaseContants;
import com.peldafen.base.simplenativead.PeldaFenInterstitialAdListener;

import java.util.Map;

public class InterController extends FullscreenAdController {
    private MaxInterstitialAd interstitialAd;

    public InterController(final Activity activity, final MaxAdapter maxAdapter, final String interID, final Map<String, String> placementMap) {
        super(maxAdapter, BaseContants.AD_TYPE_INTERSTITIAL, interID, placementMap);
        interstitialAd = new MaxInterstitialAd(interID, maxAdapter.getApplovinSdkInstance(), activity);
        // The listener is set before loadAd so that the load's result reaches onAdLoaded or
        // onAdLoadFailed.
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    public boolean hasInterstitial(String id) {
        return hasAd(id);
    }

    @Override
    boolean isReady() {
        return interstitialAd.isReady();
    }

    @Override
    void loadAd() {
        interstitialAd.loadAd();
    }

    @Override
    void show(String placement) {
        interstitialAd.showAd(placement);
    }

    @Override
    void notReady(String id) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(Contants.MAX_LOG_TAG, adtype + " onAdDisplayed");
        // The listener is fetched on each event rather than cached, and the event is skipped
        // silently when none is set.
        PeldaFenInterstitialAdListener singleListener = maxAdapter.getPeldaFenInterstitialAdListener();
        if (singleListener != null) {
            singleListener.onInterstitialAdShow(showingID, MaxAdCallbackInfo.getCallbackInfo(ad));
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d(Contants.MAX_LOG_TAG, adtype + " onAdHidden");
        PeldaFenInterstitialAdListener singleListener = maxAdapter.getPeldaFenInterstitialAdListener();
        if (singleListener != null) {
            singleListener.onInterstitialAdClose(showingID, MaxAdCallbackInfo.getCallbackInfo(ad));
        }
        loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d(Contants.MAX_LOG_TAG, adtype + " onAdClicked");
        PeldaFenInterstitialAdListener singleListener = maxAdapter.getPeldaFenInterstitialAdListener();
        if (singleListener != null) {
            singleListener.onInterstitialAdClick(showingID, MaxAdCallbackInfo.getCallbackInfo(ad));
        }
    }
}

/*
 * Interstitial show, close and click events, each given the unit id and a SimpleAdCallbackInfo.
 */
package com.peldafen.base.simplenativead;

public interface PeldaFenInterstitialAdListener {
    void onInterstitialAdShow(String unitId, SimpleAdCallbackInfo callbackInfo);

    void onInterstitialAdClose(String unitId, SimpleAdCallbackInfo callbackInfo);

    void onInterstitialAdClick(String unitId, SimpleAdCallbackInfo callbackInfo);
}

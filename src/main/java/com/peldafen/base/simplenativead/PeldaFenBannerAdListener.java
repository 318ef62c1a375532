/*
 * Banner impression and click events, each with a unit id and ad details.
 */
package com.peldafen.base.simplenativead;

public interface PeldaFenBannerAdListener {
    void onAdImpress(String unitId, SimpleAdCallbackInfo callbackInfo);

    void onAdClick(String unitId, SimpleAdCallbackInfo callbackInfo);
}

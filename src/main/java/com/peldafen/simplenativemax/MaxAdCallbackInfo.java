/*
 * Copies the fields of a MAX ad (format label, unit, network, placements, creative and revenue)
 * into the SDK-neutral SimpleAdCallbackInfo, tagged with this adapter's platform name.
 */
package com.peldafen.simplenativemax;

import com.applovin.mediation.MaxAd;
import com.peldafen.base.simplenativead.SimpleAdCallbackInfo;

public class MaxAdCallbackInfo {
    public static SimpleAdCallbackInfo getCallbackInfo(MaxAd ad) {
        SimpleAdCallbackInfo callbackInfo = new SimpleAdCallbackInfo();
        // Every info built here carries the same mediation value, whatever network served the ad.
        callbackInfo.mediation = Contants.AD_PLATFORM;
        callbackInfo.adFormat = ad.getFormat().getLabel();
        callbackInfo.unitId = ad.getAdUnitId();
        callbackInfo.networkName = ad.getNetworkName();
        callbackInfo.networkPlacement = ad.getNetworkPlacement();
        callbackInfo.placement = ad.getPlacement();
        callbackInfo.creativeId = ad.getCreativeId();
        callbackInfo.revenue = ad.getRevenue();
        return callbackInfo;
    }
}

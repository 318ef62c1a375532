// Stand-in for AppLovin's MAX SDK: the banner, an empty view whose ad always fills.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final StandInAd ad;

    public MaxAdView(String adUnitId, AppLovinSdk sdk, Context context) {
        super(context);
        ad = new StandInAd(MaxAdFormat.BANNER, adUnitId);
        setOnClickListener(view -> {
            // a click opens the ad over the app
            MaxAd clicked = new MaxAd(MaxAdFormat.BANNER, adUnitId, null);
            ((MaxAdViewAdListener) ad.listener).onAdClicked(clicked);
            ((MaxAdViewAdListener) ad.listener).onAdExpanded(clicked);
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        ad.listener = listener;
    }

    public void loadAd() {
        ad.loadAd();
    }
}

// Stand-in for AppLovin's MAX SDK: loads and shows an ad on the main looper; every ad fills.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

class StandInAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAdFormat format;
    private final String adUnitId;
    private boolean ready = false;
    MaxAdListener listener;

    StandInAd(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-1, "blank ad unit id"));
            } else {
                ready = true;
                listener.onAdLoaded(new MaxAd(format, adUnitId, null));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement) {
        final MaxAd ad = new MaxAd(format, adUnitId, placement);
        final boolean shown = ready;
        ready = false;
        handler.post(() -> {
            if (!shown) {
                listener.onAdDisplayFailed(ad, new MaxError(-2, "ad not ready"));
                return;
            }
            // Displayed, rewarded and hidden arrive back to back in one main-looper task with
            // nothing on screen, whereas real MAX calls them as the user watches and closes the
            // ad.
            listener.onAdDisplayed(ad);
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
            }
            listener.onAdHidden(ad);
        });
    }
}

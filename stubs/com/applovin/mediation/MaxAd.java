// Stand-in for AppLovin's MAX SDK: one ad, served by the stand-in itself (no network, no revenue).
package com.applovin.mediation;

public class MaxAd {
    private final MaxAdFormat format;
    private final String adUnitId;
    private final String placement;

    public MaxAd(MaxAdFormat format, String adUnitId, String placement) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "StandIn";
    }

    public String getNetworkPlacement() {
        // Gives the ad unit id, whereas real MAX gives the mediated network's own placement id.
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    public String getCreativeId() {
        return null;
    }

    public double getRevenue() {
        return 0;
    }
}

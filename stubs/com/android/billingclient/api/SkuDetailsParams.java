// Stand-in for Google Play Billing's product details request (its own builder here).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    List<String> skus;

    public static SkuDetailsParams newBuilder() {
        return new SkuDetailsParams();
    }

    public SkuDetailsParams setSkusList(List<String> skus) {
        this.skus = skus;
        return this;
    }

    // every product exists under either type here
    public SkuDetailsParams setType(String skuType) {
        return this;
    }

    public SkuDetailsParams build() {
        return this;
    }
}

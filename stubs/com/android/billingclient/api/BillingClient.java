// Stand-in for Google Play Billing (a billing service): unpaid unless test code sets the store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    // null (the default) answers unpaid
    public static Store store;

    public interface Store {
        // the purchases made by buying that product, null when the user cancels
        List<Purchase> buy(String sku);

        List<Purchase> owned(String skuType);
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private PurchasesUpdatedListener listener;

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient build() {
        return this;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Calls back at once on the caller's thread, before startConnection returns, whereas the
        // real client connects to Play and reports later.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = store == null ? null : store.buy(params.skuDetails.sku);
        // The purchase listener runs before launchBillingFlow returns, whereas the real client
        // reports only after the user leaves the purchase screen.
        listener.onPurchasesUpdated(bought == null ? new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled")
                : new BillingResult(BillingResponseCode.OK, ""), bought);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""),
                store == null ? new ArrayList<Purchase>() : store.owned(skuType));
    }
}

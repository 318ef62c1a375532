/*
 * Drives one Google Play in-app purchase at a time through the shared instance. init connects a
 * BillingClient, and hasInited follows the connection. startPayment stores the order, product and
 * callback, then queries the product's details to launch the billing flow. onPurchasesUpdated
 * takes the pending callback, finds the bought product and posts its order id and purchase token
 * to the server, answering from the server's reply; otherwise it fails the callback.
 */
package com.peldafen.simplenativeuserpayment.impl;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonObject;
import com.peldafen.base.userpayment.GoogleListenerCallback;
import com.peldafen.base.userpayment.OneTimeItemList;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.ShopItem;
import com.peldafen.base.userpayment.StartPaymentResult;
import com.peldafen.base.userpayment.State;
import com.peldafen.base.userpayment.SubscriptionData;
import com.peldafen.simplenativeuserpayment.ServerCall;
import com.peldafen.simplenativeuserpayment.UrlPath;
import com.peldafen.simplenativeuserpayment.contants.ERROR_CODE;
import com.peldafen.simplenativeuserpayment.services.UnconsumeItemHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Google Play Billing: buys the product, then the server records the purchase as unconsumed.
public class GooglePay implements BillingClientStateListener, SkuDetailsResponseListener, PurchasesUpdatedListener {
    public static final GooglePay instance = new GooglePay();
    /**
     * Set only by the setup and disconnect callbacks, so it stays false until the asynchronous
     * connection answers OK and drops back on disconnect.
     */
    public boolean hasInited = false;
    private Activity activity;
    private BillingClient billingClient;
    private GoogleListenerCallback googleListenerCallback;
    // the payment waiting for Google Play's answer
    private String payingOrderId;
    private String payingProductId;
    private SDKCallback<StartPaymentResult> payingCallback;

    public void init(Activity activity) {
        this.activity = activity;
        // Pending purchases are enabled on the builder, yet only purchases in PURCHASED state are
        // sent to the server below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        hasInited = billingResult.getResponseCode() == BillingResponseCode.OK;
    }

    @Override
    public void onBillingServiceDisconnected() {
        hasInited = false;
    }

    public void setGoogleListenerCallback(GoogleListenerCallback googleListenerCallback) {
        this.googleListenerCallback = googleListenerCallback;
    }

    public void startPayment(String gameOrderId, ShopItem item, String methodItemId, SDKCallback<StartPaymentResult> callback) {
        if (!hasInited) {
            // Fails at once, before any of the stored payment fields change.
            callback.fail(ERROR_CODE.CLIENT_GOOGLE_NOT_INIT);
            return;
        }
        // There is a single set of fields, so starting another payment before this one answers
        // replaces the stored order, product and callback.
        payingOrderId = gameOrderId;
        payingProductId = methodItemId;
        payingCallback = callback;
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(methodItemId))
                .setType(BillingClient.SkuType.INAPP).build(), this);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // No details came back for the id, so the stored callback fails with the product id in its
        // message.
        if (list == null || list.isEmpty()) {
            payingCallback.fail(ERROR_CODE.CLIENT_GOOGLE_PAY_FAIL.withMsg("no product " + payingProductId));
            return;
        }
        BillingResult launch = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
        // A flow that did not start takes the same path as a finished one with no purchases, so
        // the callback fails with the launch's code; USER_CANCELED, for example, becomes
        // CLIENT_USER_CANCELED.
        if (launch.getResponseCode() != BillingResponseCode.OK) {
            onPurchasesUpdated(launch, null);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // The game's listener hears every update, including ones with no payment waiting.
        if (googleListenerCallback != null) {
            googleListenerCallback.onPurchasesUpdated(code, billingResult.getDebugMessage());
        }
        final SDKCallback<StartPaymentResult> callback = payingCallback;
        // The callback is taken and cleared first, so a payment is answered at most once even if
        // Play sends more updates.
        payingCallback = null;
        // With no waiting callback or no purchases, the loop runs over an empty list and falls
        // through to the failure branch.
        for (Purchase purchase : purchases != null && callback != null ? purchases : new ArrayList<Purchase>()) {
            // A purchase counts only if it includes the stored product id and is in PURCHASED
            // state. The first match is sent, and the method returns.
            if (purchase.getSkus().contains(payingProductId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                JsonObject read = new JsonObject();
                read.addProperty("gameOrderId", payingOrderId);
                read.addProperty("productId", payingProductId);
                read.addProperty("orderId", purchase.getOrderId());
                read.addProperty("purchaseToken", purchase.getPurchaseToken());
                // The session token is required, so without a login the callback gets
                // CLIENT_HAS_NOT_LOGIN.
                new ServerCall<StartPaymentResult>().postJsonAsync(true, UrlPath.PURCHASE_PATH, read, new SDKCallback<StartPaymentResult>() {
                    @Override
                    public void success(StartPaymentResult result) {
                        callback.success(result);
                        UnconsumeItemHandler.getInstance().onStart();
                    }

                    @Override
                    public void fail(State state) {
                        callback.fail(state);
                    }
                }, ServerCall.parser(StartPaymentResult.class));
                return;
            }
        }
        if (callback != null) {
            // USER_CANCELED maps to CLIENT_USER_CANCELED. Any other code, including OK with no
            // matching purchase, gives CLIENT_GOOGLE_PAY_FAIL with the code and debug message
            // appended.
            callback.fail(code == BillingResponseCode.USER_CANCELED ? ERROR_CODE.CLIENT_USER_CANCELED
                    : ERROR_CODE.CLIENT_GOOGLE_PAY_FAIL.withMsg(code + " " + billingResult.getDebugMessage()));
        }
    }

    public void querySubscription(final SDKCallback<SubscriptionData> callback) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                callback.success(new SubscriptionData(productIds(purchases)));
            }
        });
    }

    public void queryOneTimeItems(final SDKCallback<OneTimeItemList> callback) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                callback.success(new OneTimeItemList(productIds(purchases)));
            }
        });
    }

    /**
     * Collects every product id of each purchase in PURCHASED state, skipping pending ones. A
     * purchase with several products adds all of them, and duplicates across purchases are kept.
     */
    private static List<String> productIds(List<Purchase> purchases) {
        List<String> productIds = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                productIds.addAll(purchase.getSkus());
            }
        }
        return productIds;
    }
}

package com.peldafen.simplenativeuserpayment.impl;

import android.app.Activity;
import android.util.Log;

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
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peldafen.base.userpayment.GoogleListenerCallback;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.ShopItem;
import com.peldafen.base.userpayment.StartPaymentResult;
import com.peldafen.base.userpayment.State;
import com.peldafen.base.userpayment.SubscriptionData;
import com.peldafen.simplenativeuserpayment.ServerCall;
import com.peldafen.simplenativeuserpayment.UrlPath;
import com.peldafen.simplenativeuserpayment.bean.PurchaseRead;
import com.peldafen.simplenativeuserpayment.contants.ERROR_CODE;
import com.peldafen.simplenativeuserpayment.inter.ResponseParser;
import com.peldafen.simplenativeuserpayment.services.UnconsumeItemHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Google Play Billing: buys the product, then the server records the purchase as unconsumed.
public class GooglePay {
    private static final String LOG_TAG = "GooglePay";
    public static final GooglePay instance = new GooglePay();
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
        billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                onPurchases(billingResult, purchases);
            }
        }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(LOG_TAG, "billing setup " + billingResult.getResponseCode());
                hasInited = billingResult.getResponseCode() == BillingResponseCode.OK;
            }

            @Override
            public void onBillingServiceDisconnected() {
                hasInited = false;
            }
        });
    }

    public void setGoogleListenerCallback(GoogleListenerCallback googleListenerCallback) {
        this.googleListenerCallback = googleListenerCallback;
    }

    public void startPayment(final String gameOrderId, ShopItem item, final String methodItemId, final SDKCallback<StartPaymentResult> callback) {
        if (!hasInited) {
            callback.fail(ERROR_CODE.CLIENT_GOOGLE_NOT_INIT);
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(methodItemId))
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (list == null || list.isEmpty()) {
                    callback.fail(ERROR_CODE.CLIENT_GOOGLE_PAY_FAIL.withMsg("no product " + methodItemId));
                    return;
                }
                payingOrderId = gameOrderId;
                payingProductId = methodItemId;
                payingCallback = callback;
                BillingResult launch = billingClient.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
                if (launch.getResponseCode() != BillingResponseCode.OK) {
                    onPurchases(launch, null);
                }
            }
        });
    }

    private void onPurchases(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        Log.d(LOG_TAG, "purchases updated " + code);
        if (googleListenerCallback != null) {
            googleListenerCallback.onPurchasesUpdated(code, billingResult.getDebugMessage());
        }
        final SDKCallback<StartPaymentResult> callback = payingCallback;
        payingCallback = null;
        if (callback == null) {
            return;
        }
        for (Purchase purchase : code == BillingResponseCode.OK && purchases != null ? purchases : new ArrayList<Purchase>()) {
            if (purchase.getSkus().contains(payingProductId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // the server records it unconsumed; the listener then gets it
                new ServerCall<StartPaymentResult>().postJsonAsync(true, UrlPath.PURCHASE_PATH,
                        new PurchaseRead(payingOrderId, payingProductId, purchase.getOrderId(), purchase.getPurchaseToken()),
                        new SDKCallback<StartPaymentResult>() {
                            @Override
                            public void success(StartPaymentResult result) {
                                callback.success(result);
                                UnconsumeItemHandler.getInstance().onStart();
                            }

                            @Override
                            public void fail(State state) {
                                callback.fail(state);
                            }
                        }, new ResponseParser<StartPaymentResult>() {
                            @Override
                            public StartPaymentResult parse(JsonElement lastResp) {
                                return new Gson().fromJson(lastResp, StartPaymentResult.class);
                            }
                        });
                return;
            }
        }
        callback.fail(code == BillingResponseCode.USER_CANCELED ? ERROR_CODE.CLIENT_USER_CANCELED
                : ERROR_CODE.CLIENT_GOOGLE_PAY_FAIL.withMsg(code + " " + billingResult.getDebugMessage()));
    }

    public void querySubscription(final SDKCallback<SubscriptionData> callback) {
        queryOwned(true, new SDKCallback<List<String>>() {
            @Override
            public void success(List<String> productIds) {
                callback.success(new SubscriptionData(productIds));
            }

            @Override
            public void fail(State state) {
                callback.fail(state);
            }
        });
    }

    // the product ids of the subscriptions (or one-time products) that the player owns
    public void queryOwned(boolean subs, final SDKCallback<List<String>> callback) {
        if (!hasInited) {
            callback.fail(ERROR_CODE.CLIENT_GOOGLE_NOT_INIT);
            return;
        }
        billingClient.queryPurchasesAsync(subs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                    callback.fail(ERROR_CODE.CLIENT_GOOGLE_PAY_FAIL.withMsg(billingResult.getDebugMessage()));
                    return;
                }
                List<String> productIds = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        productIds.addAll(purchase.getSkus());
                    }
                }
                callback.success(productIds);
            }
        });
    }
}

package com.peldafen.simplenativeuserpayment.services;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peldafen.base.userpayment.IPurchaseItemsListener;
import com.peldafen.base.userpayment.OneTimeItemList;
import com.peldafen.base.userpayment.PurchaseItems;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.State;
import com.peldafen.base.userpayment.SubscriptionData;
import com.peldafen.simplenativeuserpayment.ServerCall;
import com.peldafen.simplenativeuserpayment.UrlPath;
import com.peldafen.simplenativeuserpayment.UserPaymentSDKContext;
import com.peldafen.simplenativeuserpayment.bean.NullBodyRead;
import com.peldafen.simplenativeuserpayment.impl.GooglePay;
import com.peldafen.simplenativeuserpayment.inter.ResponseParser;

import java.util.ArrayList;
import java.util.List;

// After login and after a payment: hands the account's unconsumed purchases (from the server)
// and the Google Play one-time and subscription items to the listener.
public class UnconsumeItemHandler {
    private static final String LOG_TAG = "UnconsumeItemHandler";
    private static UnconsumeItemHandler instance;
    private static IPurchaseItemsListener listener;
    private OneTimeItemList oneTimeItemList = new OneTimeItemList(new ArrayList<String>());

    public static void init() {
        instance = new UnconsumeItemHandler();
    }

    public static UnconsumeItemHandler getInstance() {
        return instance;
    }

    public static void setIPurchaseItemsListener(IPurchaseItemsListener iPurchaseItemsListener) {
        listener = iPurchaseItemsListener;
    }

    public OneTimeItemList getOneTimeItemList() {
        return oneTimeItemList;
    }

    public void onStop() {
        oneTimeItemList = new OneTimeItemList(new ArrayList<String>());
    }

    public void onStart() {
        final String token = UserPaymentSDKContext.instance.getSessionToken();
        new ServerCall<PurchaseItems>().postJsonAsync(true, UrlPath.UNCONSUMED_PATH, new NullBodyRead(),
                new SDKCallback<PurchaseItems>() {
                    @Override
                    public void success(PurchaseItems result) {
                        if (stillLogin(token) && listener != null) {
                            listener.getPurchaseItems(result);
                        }
                    }

                    @Override
                    public void fail(State state) {
                        Log.d(LOG_TAG, "unconsumed items fail " + state);
                    }
                }, new ResponseParser<PurchaseItems>() {
                    @Override
                    public PurchaseItems parse(JsonElement lastResp) {
                        return new Gson().fromJson(lastResp, PurchaseItems.class);
                    }
                });
        GooglePay.instance.queryOwned(false, new SDKCallback<List<String>>() {
            @Override
            public void success(List<String> productIds) {
                if (stillLogin(token)) {
                    oneTimeItemList = new OneTimeItemList(productIds);
                    if (listener != null) {
                        listener.getOneTimeItems(oneTimeItemList);
                    }
                }
            }

            @Override
            public void fail(State state) {
                Log.d(LOG_TAG, "one-time items fail " + state);
            }
        });
        GooglePay.instance.querySubscription(new SDKCallback<SubscriptionData>() {
            @Override
            public void success(SubscriptionData result) {
                if (stillLogin(token) && listener != null) {
                    listener.getSubscriptionItems(result);
                }
            }

            @Override
            public void fail(State state) {
                Log.d(LOG_TAG, "subscription items fail " + state);
            }
        });
    }

    // an answer for a session that has since logged out is dropped
    private static boolean stillLogin(String token) {
        return token != null && token.equals(UserPaymentSDKContext.instance.getSessionToken());
    }
}

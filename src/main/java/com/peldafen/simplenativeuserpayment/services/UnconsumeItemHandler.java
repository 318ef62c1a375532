/*
 * On each onStart, starts three asynchronous requests: a server post for the unconsumed purchases,
 * and GooglePay queries for the one-time items and the subscriptions. Each answer goes to the
 * static listener when one is set. The instance exists only after init, so getInstance returns
 * null before init runs. The listener is static, so it outlives re-init. The latest one-time list
 * is cached until onStop resets it to empty.
 */
package com.peldafen.simplenativeuserpayment.services;

import android.util.Log;

import com.peldafen.base.userpayment.IPurchaseItemsListener;
import com.peldafen.base.userpayment.OneTimeItemList;
import com.peldafen.base.userpayment.PurchaseItems;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.State;
import com.peldafen.base.userpayment.SubscriptionData;
import com.peldafen.simplenativeuserpayment.ServerCall;
import com.peldafen.simplenativeuserpayment.UrlPath;
import com.peldafen.simplenativeuserpayment.bean.NullBodyRead;
import com.peldafen.simplenativeuserpayment.impl.GooglePay;

import java.util.ArrayList;

// After login and after a payment: hands the account's unconsumed purchases (from the server)
// and the Google Play one-time and subscription items to the listener.
public class UnconsumeItemHandler {
    /**
     * Null until init runs. Each init replaces it, which drops the cached one-time list.
     */
    private static UnconsumeItemHandler instance;
    /**
     * Static and shared. While it is null, answers still arrive but are not forwarded.
     */
    private static IPurchaseItemsListener listener;
    /**
     * Starts as an empty list rather than null, so a read before the first Google Play answer gets
     * no items.
     */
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
        // Drops the cached items when stopping. A query still in flight can refill the list when
        // it answers.
        oneTimeItemList = new OneTimeItemList(new ArrayList<String>());
    }

    public void onStart() {
        // The three requests are started without waiting on one another, so the listener's three
        // methods may be called in any order.
        new ServerCall<PurchaseItems>().postJsonAsync(true, UrlPath.UNCONSUMED_PATH, new NullBodyRead(), new Answer<PurchaseItems>() {
            @Override
            public void success(PurchaseItems result) {
                if (listener != null) {
                    listener.getPurchaseItems(result);
                }
            }
        }, ServerCall.parser(PurchaseItems.class));
        GooglePay.instance.queryOneTimeItems(new Answer<OneTimeItemList>() {
            @Override
            public void success(OneTimeItemList result) {
                // The result is cached even when no listener is set, so getOneTimeItemList
                // reflects the last answer.
                oneTimeItemList = result;
                if (listener != null) {
                    listener.getOneTimeItems(oneTimeItemList);
                }
            }
        });
        GooglePay.instance.querySubscription(new Answer<SubscriptionData>() {
            @Override
            public void success(SubscriptionData result) {
                if (listener != null) {
                    listener.getSubscriptionItems(result);
                }
            }
        });
    }

    // a failure is only logged
    private abstract static class Answer<T> implements SDKCallback<T> {
        @Override
        public void fail(State state) {
            Log.d("UnconsumeItemHandler", "fail " + state);
        }
    }
}

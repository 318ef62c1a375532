/*
 * One method per list: purchases, one-time items and subscriptions.
 */
package com.peldafen.base.userpayment;

public interface IPurchaseItemsListener {
    void getPurchaseItems(PurchaseItems purchaseItems);

    void getOneTimeItems(OneTimeItemList oneTimeItemList);

    void getSubscriptionItems(SubscriptionData subscriptionData);
}

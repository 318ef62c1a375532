/*
 * Product ids of subscriptions, with the list stored as passed to the constructor.
 */
package com.peldafen.base.userpayment;

import java.util.List;

public class SubscriptionData {
    public List<String> productIds;

    public SubscriptionData(List<String> productIds) {
        this.productIds = productIds;
    }
}

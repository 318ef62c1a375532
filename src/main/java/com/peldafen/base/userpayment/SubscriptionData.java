package com.peldafen.base.userpayment;

import java.util.List;

/**
 * Google Play's subscriptions that the player holds.
 */
public class SubscriptionData {
    public List<String> productIds;

    public SubscriptionData(List<String> productIds) {
        this.productIds = productIds;
    }
}

package com.peldafen.base.userpayment;

import java.util.List;

/**
 * Google Play's one-time products that the player owns.
 */
public class OneTimeItemList {
    public List<String> productIds;

    public OneTimeItemList(List<String> productIds) {
        this.productIds = productIds;
    }
}

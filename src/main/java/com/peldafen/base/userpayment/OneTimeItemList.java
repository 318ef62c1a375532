/*
 * Product ids of one-time items, with the list stored as passed.
 */
package com.peldafen.base.userpayment;

import java.util.List;

public class OneTimeItemList {
    public List<String> productIds;

    public OneTimeItemList(List<String> productIds) {
        this.productIds = productIds;
    }
}

/*
 * List of purchases, each with a numeric purchase id, item id, game order id and cpOrderId.
 */
package com.peldafen.base.userpayment;

import java.util.List;

public class PurchaseItems {
    private List<PurchaseItem> items;

    public static class PurchaseItem {
        private long purchaseId;
        private String itemId;
        private String gameOrderId;
        private String cpOrderId;
    }
}

package com.peldafen.base.userpayment;

import java.util.List;

/**
 * The account's purchases that the game has not consumed yet.
 */
public class PurchaseItems {
    private List<PurchaseItem> items;

    public List<PurchaseItem> getItems() {
        return items;
    }

    public static class PurchaseItem {
        private long purchaseId;
        private String itemId;
        private String gameOrderId;
        private String cpOrderId;
    }
}

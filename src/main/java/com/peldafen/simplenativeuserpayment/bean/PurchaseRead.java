package com.peldafen.simplenativeuserpayment.bean;

// a Google Play purchase of an order, for the server to record
public class PurchaseRead {
    private final String gameOrderId;
    private final String productId;
    private final String orderId;
    private final String purchaseToken;

    public PurchaseRead(String gameOrderId, String productId, String orderId, String purchaseToken) {
        this.gameOrderId = gameOrderId;
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }
}

package com.peldafen.base.userpayment;

/**
 * A purchase the server has recorded.
 */
public class StartPaymentResult {
    private long purchaseId;
    private String gameOrderId;
    private String itemId;
}

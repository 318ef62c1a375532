/*
 * A started payment: numeric purchase id, game order id and item id.
 */
package com.peldafen.base.userpayment;

public class StartPaymentResult {
    private long purchaseId;
    private String gameOrderId;
    private String itemId;
}

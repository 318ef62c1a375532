/*
 * Item id, method key, cpOrderId and extra parameters for a payment-params request, held without
 * getters for reflective serialization.
 */
package com.peldafen.simplenativeuserpayment.bean;

import java.util.Map;

public class PaymentParamsRead {
    private final String itemId;
    private final String methodKey;
    private final String cpOrderId;
    private final Map<String, String> params;

    public PaymentParamsRead(String itemId, String methodKey, String cpOrderId, Map<String, String> params) {
        this.itemId = itemId;
        this.methodKey = methodKey;
        this.cpOrderId = cpOrderId;
        this.params = params;
    }
}

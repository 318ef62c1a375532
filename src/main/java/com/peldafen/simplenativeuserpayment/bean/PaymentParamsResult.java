/*
 * Gson fills gameOrderId reflectively from the server's data; there is no setter.
 */
package com.peldafen.simplenativeuserpayment.bean;

public class PaymentParamsResult {
    private String gameOrderId;

    public String getGameOrderId() {
        return gameOrderId;
    }
}

/*
 * Hands out the shared GooglePay instance for any method key.
 */
package com.peldafen.simplenativeuserpayment.inter;

import com.peldafen.simplenativeuserpayment.impl.GooglePay;

public class IPayFactory {
    public static GooglePay getPay(String methodKey) {
        return GooglePay.instance;
    }
}

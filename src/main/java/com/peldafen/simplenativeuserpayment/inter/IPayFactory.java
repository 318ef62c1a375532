package com.peldafen.simplenativeuserpayment.inter;

import com.peldafen.simplenativeuserpayment.impl.GooglePay;

public class IPayFactory {
    // Google Play is the only pay method
    public static GooglePay getPay(String methodKey) {
        return GooglePay.instance;
    }
}

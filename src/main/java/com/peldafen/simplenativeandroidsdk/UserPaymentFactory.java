/*
 * Hands callers the user-payment SDK only through its shared UserPaymentInterface type.
 */
package com.peldafen.simplenativeandroidsdk;

import com.peldafen.base.userpayment.UserPaymentInterface;
import com.peldafen.simplenativeuserpayment.UserPaymentSDK;

public class UserPaymentFactory {
    public static UserPaymentInterface newInstance() {
        return new UserPaymentSDK();
    }
}

/*
 * Builds analytics events for login, registration, payment steps and consumption, each as a string
 * map passed to PeldaFenUploadService.log. wrapCallback sits between a payment request and the
 * game's callback, logging the outcome first and then passing it on unchanged.
 */
package com.peldafen.simplenativeuserpayment;

import com.peldafen.base.log.PeldaFenUploadService;
import com.peldafen.base.userpayment.LOGIN_TYPE;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.StartPaymentResult;
import com.peldafen.base.userpayment.State;

import java.util.HashMap;
import java.util.Map;

// Account and payment events, uploaded through PeldaFenUploadService: keys and values in turn.
public class EventName {
    private static void upload(String event, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Pairs the varargs two at a time, so ("a","1","b","2") gives {a=1, b=2}. The bound i + 1
        // < length drops a trailing key that has no value, and a repeated key keeps its last
        // value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        PeldaFenUploadService.log(event, params);
    }

    public static void uploadLogin(String isCheck, String loginType) {
        upload("login", "isCheck", isCheck, "loginType", loginType);
    }

    public static void uploadRegister(String loginType) {
        upload("register", "loginType", loginType);
    }

    public static void uploadLoginFail(String isCheck, LOGIN_TYPE loginType, State state) {
        // loginType and state must be non-null, since name() and toString() are called on them
        // before the upload.
        upload("login_fail", "isCheck", isCheck, "loginType", loginType.name(), "error", state.toString());
    }

    public static void uploadStartPayment(String itemId, String cpOrderId) {
        upload("start_payment", "itemId", itemId, "cpOrderId", cpOrderId);
    }

    public static void uploadClickPayment(String itemId, String cpOrderId, String methodKey, String methodItemId) {
        upload("click_payment", "itemId", itemId, "cpOrderId", cpOrderId, "methodKey", methodKey, "methodItemId", methodItemId);
    }

    public static void uploadMethodPaymentStart(String itemId, String cpOrderId, String methodKey, String methodItemId, String gameOrderId) {
        upload("method_payment_start", "itemId", itemId, "cpOrderId", cpOrderId, "methodKey", methodKey,
                "methodItemId", methodItemId, "gameOrderId", gameOrderId);
    }

    public static void uploadConsumeItem(long purchaseId) {
        // The numeric id is sent as its decimal string.
        upload("consume_item", "purchaseId", Long.toString(purchaseId));
    }

    /**
     * Decorates the game's payment callback. Each outcome is uploaded as payment_success or
     * payment_fail with the item and order ids captured here, then forwarded to the wrapped
     * callback, which must not be null.
     */
    public static SDKCallback<StartPaymentResult> wrapCallback(final String itemId, final String cpOrderId,
                                                               final SDKCallback<StartPaymentResult> callback) {
        return new SDKCallback<StartPaymentResult>() {
            @Override
            public void success(StartPaymentResult result) {
                upload("payment_success", "itemId", itemId, "cpOrderId", cpOrderId);
                callback.success(result);
            }

            @Override
            public void fail(State state) {
                upload("payment_fail", "itemId", itemId, "cpOrderId", cpOrderId, "error", state.toString());
                callback.fail(state);
            }
        };
    }
}

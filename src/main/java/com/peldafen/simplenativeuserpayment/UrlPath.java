/*
 * Server paths appended to the host set in ServerCall: account auth, login, bind, unbind and info,
 * the shop item list, and the payment params, purchase, unconsumed and consume steps.
 */
package com.peldafen.simplenativeuserpayment;

public class UrlPath {
    public static final String AUTH_PATH = "/user/auth";
    public static final String LOGIN_PATH = "/user/login";
    public static final String BIND_PATH = "/user/bind";
    public static final String UNBIND_PATH = "/user/unbind";
    public static final String INFO_PATH = "/user/info";
    public static final String SHOPITEMS_PATH = "/shop/items";
    public static final String PAYMENTPARAMS_PATH = "/pay/params";
    public static final String PURCHASE_PATH = "/pay/purchase";
    public static final String UNCONSUMED_PATH = "/pay/unconsumed";
    public static final String CONSUME_PATH = "/pay/consume";
}

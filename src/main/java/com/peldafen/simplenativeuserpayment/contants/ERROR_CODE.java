/*
 * Client-side failure states with the negative codes -1 to -13, shared constants passed to
 * SDKCallback.fail. ServerCall and GooglePay add detail to some of them through withMsg, for
 * example CLIENT_NETWORK_ERROR with the exception text.
 */
package com.peldafen.simplenativeuserpayment.contants;

import com.peldafen.base.userpayment.State;

public class ERROR_CODE {
    public static final State CLIENT_SDK_NOT_INIT = new State(-1, "sdk not init");
    public static final State CLIENT_HAS_LOGIN = new State(-2, "has login");
    /**
     * Also the starting state of every ServerCall request, returned when a token is needed but
     * absent.
     */
    public static final State CLIENT_HAS_NOT_LOGIN = new State(-3, "has not login");
    public static final State CLIENT_AUTO_LOGIN_FAIL = new State(-4, "auto login fail");
    public static final State CLIENT_NOT_SUPPORT_THIS_LOGINTYPE = new State(-5, "not support this login type");
    public static final State CLIENT_UNKNOW_EXCEPTION = new State(-6, "unknow exception");
    public static final State CLIENT_NOT_FIND_ITEM = new State(-7, "not find item");
    public static final State CLIENT_ITEMS_IS_NULL = new State(-8, "shop items is null");
    public static final State CLIENT_GOOGLE_NOT_INIT = new State(-9, "google pay not init");
    /**
     * ServerCall reports any exception during a request with this code.
     */
    public static final State CLIENT_NETWORK_ERROR = new State(-10, "network error");
    public static final State CLIENT_GOOGLE_LOGIN_FAIL = new State(-11, "google play login fail");
    public static final State CLIENT_GOOGLE_PAY_FAIL = new State(-12, "google pay fail");
    public static final State CLIENT_USER_CANCELED = new State(-13, "user canceled");
}

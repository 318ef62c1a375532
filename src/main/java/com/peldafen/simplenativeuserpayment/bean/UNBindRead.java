/*
 * Holds only the login type name to unbind, for reflective serialization.
 */
package com.peldafen.simplenativeuserpayment.bean;

public class UNBindRead {
    private final String loginType;

    public UNBindRead(String loginType) {
        this.loginType = loginType;
    }
}

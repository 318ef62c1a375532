/*
 * Login type name and parameters for binding; without getters, only a reflective serializer such
 * as Gson reads it.
 */
package com.peldafen.simplenativeuserpayment.bean;

import java.util.Map;

public class BindRead {
    private final String loginType;
    private final Map<String, String> params;

    public BindRead(String loginType, Map<String, String> params) {
        this.loginType = loginType;
        this.params = params;
    }
}

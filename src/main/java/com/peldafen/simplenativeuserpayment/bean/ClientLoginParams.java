/*
 * Pairs a LOGIN_TYPE with the string parameters a login needs, exposed through getters; the map is
 * stored as given, not copied.
 */
package com.peldafen.simplenativeuserpayment.bean;

import com.peldafen.base.userpayment.LOGIN_TYPE;

import java.util.Map;

public class ClientLoginParams {
    private final LOGIN_TYPE loginType;
    private final Map<String, String> params;

    public ClientLoginParams(LOGIN_TYPE loginType, Map<String, String> params) {
        this.loginType = loginType;
        this.params = params;
    }

    public LOGIN_TYPE getLoginType() {
        return loginType;
    }

    public Map<String, String> getParams() {
        return params;
    }
}

/*
 * Login request fields: type string, parameters, device id, game name, platform and pn. Without
 * getters, only a reflective serializer such as Gson reads them, under these field names.
 */
package com.peldafen.simplenativeuserpayment.bean;

import java.util.Map;

public class LoginRead {
    private final String loginType;
    private final Map<String, String> params;
    private final String deviceid;
    private final String gameName;
    private final String platform;
    private final String pn;

    public LoginRead(String loginType, Map<String, String> params, String deviceid, String gameName, String platform, String pn) {
        this.loginType = loginType;
        this.params = params;
        this.deviceid = deviceid;
        this.gameName = gameName;
        this.platform = platform;
        this.pn = pn;
    }
}

/*
 * Read-only result of a typed login: account id, session token, isNew flag, and the login type as
 * a string rather than LOGIN_TYPE.
 */
package com.peldafen.base.userpayment;

public class LoginResult {
    private long gameAccountId;
    private String sessionToken;
    private boolean isNew;
    private String loginType;

    public long getGameAccountId() {
        return gameAccountId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getLoginType() {
        return loginType;
    }
}

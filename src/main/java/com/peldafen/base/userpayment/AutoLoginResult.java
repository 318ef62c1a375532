/*
 * Immutable result of an automatic login: game id, numeric account id, login type as a string and
 * the isNew flag.
 */
package com.peldafen.base.userpayment;

public class AutoLoginResult {
    private final String gameId;
    private final long gameAccountId;
    private final String loginType;
    private final boolean isNew;

    public AutoLoginResult(String gameId, long gameAccountId, String loginType, boolean isNew) {
        this.gameId = gameId;
        this.gameAccountId = gameAccountId;
        this.loginType = loginType;
        this.isNew = isNew;
    }
}

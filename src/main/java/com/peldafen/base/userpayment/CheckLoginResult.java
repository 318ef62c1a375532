/*
 * Answer of a login check: game id and numeric account id, both read-only.
 */
package com.peldafen.base.userpayment;

public class CheckLoginResult {
    private String gameId;
    private long gameAccountId;

    public String getGameId() {
        return gameId;
    }

    public long getGameAccountId() {
        return gameAccountId;
    }
}

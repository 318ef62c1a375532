/*
 * Callback that receives the finished remote config result.
 */
package com.peldafen.base.other;

public interface GetOnlineConfig {
    void complete(OnlineConfigResult onlineConfigResult);
}

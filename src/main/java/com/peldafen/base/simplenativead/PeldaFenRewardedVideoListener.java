/*
 * Rewarded video events by unit id. Play failure carries a string error code and message instead
 * of SimpleAdCallbackInfo, and onReward is separate from close.
 */
package com.peldafen.base.simplenativead;

public interface PeldaFenRewardedVideoListener {
    void onRewardedVideoAdPlayStart(String unitId, SimpleAdCallbackInfo callbackInfo);

    void onRewardedVideoAdPlayFail(String unitId, String error_code, String error_msg);

    void onRewardedVideoAdPlayClosed(String unitId, SimpleAdCallbackInfo callbackInfo);

    void onRewardedVideoAdPlayClicked(String unitId, SimpleAdCallbackInfo callbackInfo);

    void onReward(String unitId, SimpleAdCallbackInfo callbackInfo);
}

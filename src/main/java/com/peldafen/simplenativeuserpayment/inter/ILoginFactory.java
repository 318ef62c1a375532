/*
 * Builds a source of login parameters for a login type. The DEVICE type answers at once with the
 * device id from the SDK context's static info. Every other type asks Google Play Games for the
 * current player. It answers with that player's id, or with a Google-login failure that carries
 * the task's exception as text. The parameters go back as a single-entry map keyed deviceid or
 * playerId.
 */
package com.peldafen.simplenativeuserpayment.inter;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.peldafen.base.SimpleConfig;
import com.peldafen.base.userpayment.LOGIN_TYPE;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.simplenativeuserpayment.UserPaymentSDKContext;
import com.peldafen.simplenativeuserpayment.bean.ClientLoginParams;
import com.peldafen.simplenativeuserpayment.contants.ERROR_CODE;

import java.util.Collections;

public class ILoginFactory {
    // DEVICE: the device id; GOOGLE_PLAY: the Google Play Games player id
    public static ILogin getLogin(final Activity activity, SimpleConfig simpleConfig, final LOGIN_TYPE loginType) {
        // A null login type gives a null source rather than an object, so callers must check for
        // null before calling getLoginParams.
        return loginType == null ? null : new ILogin() {
            @Override
            public void getLoginParams(final SDKCallback<ClientLoginParams> callback) {
                // The device branch calls back before getLoginParams returns. The return keeps it
                // from also querying Google Play Games.
                if (loginType == LOGIN_TYPE.DEVICE) {
                    callback.success(new ClientLoginParams(loginType,
                            Collections.singletonMap("deviceid", UserPaymentSDKContext.instance.getSimpleStaticInfo().deviceid)));
                    return;
                }
                // The player query finishes later, so for this branch the callback runs from the
                // task's completion listener and not from this call.
                PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(Task<Player> task) {
                        if (task.isSuccessful()) {
                            callback.success(new ClientLoginParams(loginType, Collections.singletonMap("playerId", task.getResult().getPlayerId())));
                        } else {
                            callback.fail(ERROR_CODE.CLIENT_GOOGLE_LOGIN_FAIL.withMsg(String.valueOf(task.getException())));
                        }
                    }
                });
            }
        };
    }
}

package com.peldafen.simplenativeuserpayment.impl;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.peldafen.base.userpayment.LOGIN_TYPE;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.simplenativeuserpayment.bean.ClientLoginParams;
import com.peldafen.simplenativeuserpayment.contants.ERROR_CODE;
import com.peldafen.simplenativeuserpayment.inter.ILogin;

import java.util.HashMap;
import java.util.Map;

// Google Play Games (signed in as the game starts): the login params carry the player id.
public class GooglePlayLogin implements ILogin {
    private final Activity activity;

    public GooglePlayLogin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getLoginParams(final SDKCallback<ClientLoginParams> callback) {
        PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(Task<Player> task) {
                if (task.isSuccessful()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("playerId", task.getResult().getPlayerId());
                    callback.success(new ClientLoginParams(LOGIN_TYPE.GOOGLE_PLAY, params));
                } else {
                    callback.fail(ERROR_CODE.CLIENT_GOOGLE_LOGIN_FAIL.withMsg(String.valueOf(task.getException())));
                }
            }
        });
    }
}

// Stand-in for Google Play Games (a sign-in service): the device is signed in as one player.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class PlayGames {
    public static PlayGames getPlayersClient(Activity activity) {
        return new PlayGames();
    }

    public Task<Player> getCurrentPlayer() {
        return new Task<>(new Player("g-standin-player-1"));
    }
}

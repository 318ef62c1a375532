// Stand-in for Google Play Games' players client: the one signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        return new Task<>(new Player("g-standin-player-1"), null);
    }
}

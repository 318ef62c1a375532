// Stand-in for Google Play Games (a sign-in service): the device is signed in as one player.
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {
    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}

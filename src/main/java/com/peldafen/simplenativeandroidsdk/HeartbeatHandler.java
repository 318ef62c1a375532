/*
 * Keeps one lazily made instance whose beat logs a "heartbeat" event with empty params, then
 * schedules itself again. onReStartHeartBeat first drops any pending beat, so repeated calls keep
 * a single chain, and the first beat comes one interval later. onStopHeartBeat drops the pending
 * beat.
 */
package com.peldafen.simplenativeandroidsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * While running, uploads a heartbeat event every HEARTBEAT_INTERVAL_MS on the main looper.
 */
public class HeartbeatHandler {
    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    public static final long HEARTBEAT_INTERVAL_MS = 60 * 1000;
    private static HeartbeatHandler instance = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            SimpleNativeAndroidSDK.log("heartbeat", new HashMap<String, String>());
            handler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
        }
    };

    public static synchronized HeartbeatHandler getInstance() {
        if (instance == null) {
            instance = new HeartbeatHandler();
        }
        return instance;
    }

    public void onReStartHeartBeat() {
        handler.removeCallbacks(beat);
        handler.postDelayed(beat, HEARTBEAT_INTERVAL_MS);
    }

    public void onStopHeartBeat() {
        handler.removeCallbacks(beat);
    }
}

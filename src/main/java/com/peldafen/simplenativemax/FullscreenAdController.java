/*
 * Base for MAX fullscreen ads. Each subclass creates and loads its ad in its constructor and
 * implements isReady, loadAd, show and notReady. This class maps a game id to a placement, logs,
 * and reloads after failures. showAd records the id in showingID, so later listener callbacks can
 * report which request they belong to.
 */
package com.peldafen.simplenativemax;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.peldafen.base.log.PeldaFenEvent;

import java.util.Map;

/**
 * What the reward and the interstitial controller share: one MAX ad, loaded at once and again
 * after it closes or fails, shown at the placement that the game's id maps to.
 */
abstract class FullscreenAdController implements MaxAdListener {
    protected MaxAdapter maxAdapter;
    protected String adtype;
    /**
     * Holds the id of the latest showAd call and is overwritten by each call, so callbacks
     * arriving after a second showAd report the newer id.
     */
    protected String showingID = "";
    private String unitID;
    private Map<String, String> placementMap;

    FullscreenAdController(MaxAdapter maxAdapter, String adtype, String unitID, Map<String, String> placementMap) {
        this.maxAdapter = maxAdapter;
        this.adtype = adtype;
        this.unitID = unitID;
        this.placementMap = placementMap;
        Log.d(Contants.MAX_LOG_TAG, "ready to init the " + adtype + " " + unitID);
    }

    abstract boolean isReady();

    abstract void loadAd();

    abstract void show(String placement);

    abstract void notReady(String id);

    boolean hasAd(String id) {
        boolean ready = isReady();
        Log.d(Contants.MAX_LOG_TAG, adtype + " has " + id + " " + ready);
        return ready;
    }

    public void showAd(String id) {
        showingID = id;
        // Falls back to the default placement when there is no map or the id has no entry; for
        // example, a map holding only "shop" sends id "menu" to Contants.DEFAULT_STR.
        String placement = Contants.DEFAULT_STR;
        if (placementMap != null && placementMap.get(id) != null) {
            placement = placementMap.get(id);
        }
        if (isReady()) {
            Log.d(Contants.MAX_LOG_TAG, adtype + " show " + id + " at " + placement);
            show(placement);
        } else {
            Log.d(Contants.MAX_LOG_TAG, adtype + " is not ready " + id);
            notReady(id);
        }
    }

    public String getStatus() {
        return "ready:" + isReady();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d(Contants.MAX_LOG_TAG, adtype + " onAdLoaded");
        PeldaFenEvent.LogAdLoad(maxAdapter.getMediationType(), adtype, unitID);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d(Contants.MAX_LOG_TAG, adtype + " onAdLoadFailed " + error.getCode() + " " + error.getMessage());
        PeldaFenEvent.LogAdLoadFail(maxAdapter.getMediationType(), adtype, unitID, Integer.toString(error.getCode()), error.getMessage());
        // try again a little later
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper after 5000 ms, and every failed load schedules one more
                // attempt, so retries continue for as long as loads fail.
                loadAd();
            }
        }, 5000);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.d(Contants.MAX_LOG_TAG, adtype + " onAdDisplayFailed " + error.getCode() + " " + error.getMessage());
        // Starts a new load at once, without the 5000 ms delay used after a load failure.
        loadAd();
    }
}

package com.peldafen.simplenativemax;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.peldafen.base.BaseContants;
import com.peldafen.base.log.PeldaFenEvent;
import com.peldafen.base.simplenativead.PeldaFenInterstitialAdListener;

import java.util.Map;

public class InterController implements MaxAdListener {

    private MaxInterstitialAd interstitialAd;
    private MaxAdapter maxAdapter;
    private String interID;
    private Map<String, String> placementMap;
    private String adtype = BaseContants.AD_TYPE_INTERSTITIAL;
    private String showingID = "";

    public InterController(final Activity activity, final MaxAdapter maxAdapter, final String interID, final Map<String, String> placementMap){
        this.maxAdapter = maxAdapter;
        this.interID = interID;
        this.placementMap = placementMap;

        Log.d(Contants.MAX_LOG_TAG,"ready to init the interstitial " + interID);
        interstitialAd = new MaxInterstitialAd(interID, maxAdapter.getApplovinSdkInstance(), activity);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    public boolean hasInterstitial(String id){
        boolean ready = interstitialAd.isReady();
        Log.d(Contants.MAX_LOG_TAG,adtype + " hasInterstitial " + id + " " + ready);
        return ready;
    }

    public void showAd(String id){
        showingID = id;
        String placement = Contants.DEFAULT_STR;
        if(placementMap != null && placementMap.get(id) != null){
            placement = placementMap.get(id);
        }
        if(interstitialAd.isReady()){
            Log.d(Contants.MAX_LOG_TAG,adtype + " show " + id + " at " + placement);
            interstitialAd.showAd(placement);
        }else{
            Log.d(Contants.MAX_LOG_TAG,adtype + " is not ready " + id);
        }
    }

    public String getStatus(){
        return "ready:" + interstitialAd.isReady();
    }

    @Override
    public void onAdLoaded( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdLoaded");
        PeldaFenEvent.LogAdLoad(maxAdapter.getMediationType(),adtype,interID);
    }

    @Override
    public void onAdLoadFailed( String adUnitId, MaxError error )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdLoadFailed " + error.getCode() + " " + error.getMessage());
        PeldaFenEvent.LogAdLoadFail(maxAdapter.getMediationType(),adtype,interID,Integer.toString(error.getCode()),error.getMessage());
        // try again a little later
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, 5000);
    }

    @Override
    public void onAdDisplayed( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdDisplayed");
        PeldaFenInterstitialAdListener singleListener = maxAdapter.getPeldaFenInterstitialAdListener();
        if (singleListener != null) {
            singleListener.onInterstitialAdShow(showingID,MaxAdCallbackInfo.getCallbackInfo(ad));
        }
    }

    @Override
    public void onAdDisplayFailed( MaxAd ad, MaxError error )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdDisplayFailed " + error.getCode() + " " + error.getMessage());
        interstitialAd.loadAd();
    }

    @Override
    public void onAdHidden( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdHidden");
        PeldaFenInterstitialAdListener singleListener = maxAdapter.getPeldaFenInterstitialAdListener();
        if (singleListener != null) {
            singleListener.onInterstitialAdClose(showingID,MaxAdCallbackInfo.getCallbackInfo(ad));
        }
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdClicked");
        PeldaFenInterstitialAdListener singleListener = maxAdapter.getPeldaFenInterstitialAdListener();
        if (singleListener != null) {
            singleListener.onInterstitialAdClick(showingID,MaxAdCallbackInfo.getCallbackInfo(ad));
        }
    }
}

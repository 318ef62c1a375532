package com.peldafen.simplenativemax;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.peldafen.base.BaseContants;
import com.peldafen.base.log.PeldaFenEvent;
import com.peldafen.base.simplenativead.PeldaFenRewardedVideoListener;

import java.util.Map;

public class RewardController implements MaxRewardedAdListener {

    private MaxRewardedAd rewardedAd;
    private MaxAdapter maxAdapter;
    private String rewardID;
    private Map<String, String> placementMap;
    private String adtype = BaseContants.AD_TYPE_REWARD;
    private String showingID = "";

    public RewardController(final Activity activity, final MaxAdapter maxAdapter, final String rewardID, final Map<String, String> placementMap){
        this.maxAdapter = maxAdapter;
        this.rewardID = rewardID;
        this.placementMap = placementMap;

        Log.d(Contants.MAX_LOG_TAG,"ready to init the reward " + rewardID);
        rewardedAd = MaxRewardedAd.getInstance(rewardID, maxAdapter.getApplovinSdkInstance(), activity);
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }

    public boolean hasReward(String id){
        boolean ready = rewardedAd.isReady();
        Log.d(Contants.MAX_LOG_TAG,adtype + " hasReward " + id + " " + ready);
        return ready;
    }

    public void showAd(String id){
        showingID = id;
        String placement = Contants.DEFAULT_STR;
        if(placementMap != null && placementMap.get(id) != null){
            placement = placementMap.get(id);
        }
        if(rewardedAd.isReady()){
            Log.d(Contants.MAX_LOG_TAG,adtype + " show " + id + " at " + placement);
            rewardedAd.showAd(placement);
        }else{
            Log.d(Contants.MAX_LOG_TAG,adtype + " is not ready " + id);
            PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
            if (singleListener != null) {
                singleListener.onRewardedVideoAdPlayFail(id,"-1","reward is not ready");
            }
        }
    }

    public String getStatus(){
        return "ready:" + rewardedAd.isReady();
    }

    @Override
    public void onAdLoaded( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdLoaded");
        PeldaFenEvent.LogAdLoad(maxAdapter.getMediationType(),adtype,rewardID);
    }

    @Override
    public void onAdLoadFailed( String adUnitId, MaxError error )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdLoadFailed " + error.getCode() + " " + error.getMessage());
        PeldaFenEvent.LogAdLoadFail(maxAdapter.getMediationType(),adtype,rewardID,Integer.toString(error.getCode()),error.getMessage());
        // try again a little later
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, 5000);
    }

    @Override
    public void onAdDisplayed( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdDisplayed");
        PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
        if (singleListener != null) {
            singleListener.onRewardedVideoAdPlayStart(showingID,MaxAdCallbackInfo.getCallbackInfo(ad));
        }
    }

    @Override
    public void onAdDisplayFailed( MaxAd ad, MaxError error )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdDisplayFailed " + error.getCode() + " " + error.getMessage());
        PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
        if (singleListener != null) {
            singleListener.onRewardedVideoAdPlayFail(showingID,Integer.toString(error.getCode()),error.getMessage());
        }
        rewardedAd.loadAd();
    }

    @Override
    public void onAdHidden( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdHidden");
        PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
        if (singleListener != null) {
            singleListener.onRewardedVideoAdPlayClosed(showingID,MaxAdCallbackInfo.getCallbackInfo(ad));
        }
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onAdClicked");
        PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
        if (singleListener != null) {
            singleListener.onRewardedVideoAdPlayClicked(showingID,MaxAdCallbackInfo.getCallbackInfo(ad));
        }
    }

    @Override
    public void onUserRewarded( MaxAd ad, MaxReward reward )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype + " onUserRewarded");
        PeldaFenRewardedVideoListener singleListener = maxAdapter.getPeldaFenRewardedVideoListener();
        if (singleListener != null) {
            singleListener.onReward(showingID,MaxAdCallbackInfo.getCallbackInfo(ad));
        }
    }
}

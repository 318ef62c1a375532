/*
 * Adapts AppLovin MAX to the shared mediation interface. init creates the SDK from the key in the
 * config. Once the SDK finishes initializing, it builds a reward, interstitial or banner
 * controller for each placement ID that is set, then reports through the callback. Until the
 * banner controller exists, banner show and hide calls only update bannerStatus and bannerPos,
 * which become the controller's initial visibility and position; after that they are passed on.
 * Controllers read the SDK instance and the listeners back from this adapter, and calls made
 * before a controller exists return false or are ignored.
 */
package com.peldafen.simplenativemax;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.peldafen.base.SimpleCallback;
import com.peldafen.base.SimpleConfig;
import com.peldafen.base.Utils;
import com.peldafen.base.simplenativead.AdapterInterface;
import com.peldafen.base.simplenativead.PeldaFenBannerAdListener;
import com.peldafen.base.simplenativead.PeldaFenInterstitialAdListener;
import com.peldafen.base.simplenativead.PeldaFenRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdapter implements AdapterInterface {
    private AppLovinSdk instance = null;
    private RewardController rewardController;
    private InterController interController;
    private PeldaFenRewardedVideoListener peldaFenRewardedVideoListener;
    private PeldaFenInterstitialAdListener peldaFenInterstitialAdListener;

    /**
     * Pending banner state, used only before bannerController is created; by default the banner
     * shows at the bottom.
     */
    private boolean bannerStatus = true;
    private int bannerPos = Contants.BANNER_BOTTOM;
    private PeldaFenBannerAdListener peldaFenBannerAdListener;
    private BannerController bannerController;
    

    public MaxAdapter(){}

    /**
     * Null until init runs with a key set; BannerController passes it straight to MaxAdView.
     */
    public AppLovinSdk getApplovinSdkInstance(){
        return instance;
    }

    @Override
    public void onPause(Context ctx) {
    }

    @Override
    public void onResume(Context ctx) {
    }

    @Override
    public void init(final Activity activity, final SimpleConfig config, SimpleCallback cb) {

    // Only the key decides whether the SDK is created. The app ID here is only logged.
    if(Utils.notNull(config.androidTopOnKey)){
            Log.d(Contants.MAX_LOG_TAG,"ready to init the max " + config.androidTopOnAppid);

            // Keeps a reference to the adapter, because inside the anonymous listener "this" means
            // the listener.
            final MaxAdapter myself = this;

            final AppLovinSdkSettings initConfig = new AppLovinSdkSettings(activity);
            instance = AppLovinSdk.getInstance( config.androidTopOnKey, initConfig ,activity);
            instance.setMediationProvider( AppLovinMediationProvider.MAX );
            instance.getSettings().setVerboseLogging(config.debug);

            // Controllers are created only in this callback, so ad calls made earlier find null
            // controllers.
            instance.initializeSdk( new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
                {
                    //show the mediation debugger so you can easily check the test status
                    if(config.debug){
                        instance.showMediationDebugger();
                    }

                    if(Utils.notNull(config.androidToponRewardPlacementId)){
                        rewardController = new RewardController(activity,myself,config.androidToponRewardPlacementId,config.androidToponRewardMap);
                    }
                    if(Utils.notNull(config.androidToponInterstitialPlacementId)){
                        interController = new InterController(activity,myself,config.androidToponInterstitialPlacementId,config.androidToponInterstitialMap);
                    }
                    if(Utils.notNull(config.androidToponBannePlacementId)){
                        // Passes the pending status and position gathered from show or hide calls
                        // made before initialization finished.
                        bannerController = new BannerController(activity,myself,config.androidToponBannePlacementId,bannerStatus,bannerPos);
                    }

                    // Reports true even when no placement ID was set and no controller was built.
                    if(cb != null){
                        cb.callback(true,"max init finish");
                    }
                }
            });
        }else{
            if(cb != null){
                cb.callback(false,"max key is not set");
            }
        }
    }

    @Override
    public void setPeldaFenRewardedVideoListener(PeldaFenRewardedVideoListener peldaFenRewardedVideoListener) {
        this.peldaFenRewardedVideoListener = peldaFenRewardedVideoListener;
    }

    public PeldaFenRewardedVideoListener getPeldaFenRewardedVideoListener(){
        return this.peldaFenRewardedVideoListener;
    }

    @Override
    public void setPeldaFenInterstitialAdListener(PeldaFenInterstitialAdListener peldaFenInterstitialAdListener) {
        this.peldaFenInterstitialAdListener = peldaFenInterstitialAdListener;
    }
    public PeldaFenInterstitialAdListener getPeldaFenInterstitialAdListener(){
        return this.peldaFenInterstitialAdListener;
    }

    @Override
    public void setPeldaFenBannerAdListener(PeldaFenBannerAdListener peldaFenBannerAdListener) {
        this.peldaFenBannerAdListener = peldaFenBannerAdListener;
    }
    public PeldaFenBannerAdListener getPeldaFenBannerAdListener(){
        return this.peldaFenBannerAdListener;
    }

    /**
     * Returns false before initialization finishes or when no reward placement is configured.
     */
    @Override
    public boolean hasReward(String toponPlacementID) {
        if(rewardController != null){
            return rewardController.hasReward(toponPlacementID);
        }else{
            return false;
        }
    }

    @Override
    public void showReward(String toponPlacementID) {
        if(rewardController != null){
            rewardController.showAd(toponPlacementID);
        }
    }

    @Override
    public boolean hasInterstitial(String toponPlacementID) {
        if(interController != null){
            return interController.hasInterstitial(toponPlacementID);
        }else{
            return false;
        }
    }

    @Override
    public void showInterstitial(String toponPlacementID) {
        if(interController != null){
            interController.showAd(toponPlacementID);
        }
    }

    /**
     * Before the controller exists the request is stored and applied at creation; afterwards it is
     * posted to the UI thread.
     */
    @Override
    public void showOrReShowBanner(int p) {
        if(bannerController == null){
            this.bannerStatus = true;
            this.bannerPos = p;
        }else{
            bannerController.showBanner(p);
        }
    }

    @Override
    public void setBannerRect(float width, float height, float originX, float originY) {
        if(bannerController != null){
            bannerController.setBannerRect(width,height,originX,originY);
        }
    }

    @Override
    public void setBannerBackGround(int color) {
        if(bannerController != null){
            bannerController.setBannerBackGround(color);
        }
    }

    /**
     * Before the controller exists, only the initial visibility is set to false.
     */
    @Override
    public void hideBanner() {
        if(bannerController == null){
            this.bannerStatus = false;
        }else {
            bannerController.hideBanner();
        }
    }

    /**
     * Does the same as hideBanner: the view is hidden, not detached or destroyed.
     */
    @Override
    public void removeBanner() {
        if(bannerController == null){
            this.bannerStatus = false;
        }else {
            bannerController.hideBanner();
        }
    }

    @Override
    public String getMediationType() {
        return "max";
    }

    @Override
    public String getMediationVersion() {
        return "0.3.28";
    }

    @Override
    public Map<String, String> getLoadingStatusSummary() {
        // A key appears only for a controller that exists, so an empty map means none were created
        // yet.
        Map<String, String> ret = new HashMap<>();
        if(rewardController != null){
            ret.put("reward",rewardController.getStatus());
        }
        if(interController != null){
            ret.put("inter",interController.getStatus());
        }
        if(bannerController != null){
            ret.put("banner",bannerController.getStatus());
        }
        return ret;
    }
}

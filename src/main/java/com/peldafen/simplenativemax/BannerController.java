/*
 * Creates one AppLovin MAX banner view for a single ad unit and attaches it to the activity's
 * content view. It sizes and places the banner at the top or bottom, and sends load and click
 * events to the adapter's banner listener and event log. The constructor builds the view on the
 * calling thread and then posts its attachment, placement, first load and initial visibility to
 * the UI thread. rootViewWidth, rootViewHeight, heightPx, safeInset and bannerPos are shared by
 * that runnable, a one-shot layout listener and refreshBannerPos, so a banner added before layout
 * is moved once real sizes exist. showBanner and hideBanner post to the UI thread, while
 * setBannerRect and setBannerBackGround change the view on whatever thread calls them.
 */
package com.peldafen.simplenativemax;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.peldafen.base.BaseContants;
import com.peldafen.base.log.PeldaFenEvent;
import com.peldafen.base.simplenativead.SimpleAdCallbackInfo;
import com.peldafen.base.simplenativead.PeldaFenBannerAdListener;

/**
 * Acts as the MaxAdView's own listener, with one instance per banner ad unit ID.
 */
public class BannerController implements MaxAdViewAdListener {

    private Activity activity;
    private MaxAdView adView;
    private MaxAdapter maxAdapter;
    private String bannerID;
    private String adtype = BaseContants.AD_TYPE_BANNER;
    /**
     * Layout size from getWidthAndHeight; in portrait widthPx holds MATCH_PARENT (-1), not a real
     * pixel width.
     */
    private int widthPx = -1;
    private int heightPx = -1;
    /**
     * Content view size, -1 until the UI runnable reads it and 0 if read before the first layout
     * pass; refreshBannerPos uses the height for bottom placement.
     */
    private int rootViewWidth = -1;
    private int rootViewHeight = -1;
    /**
     * Display cutout safe-area insets in pixels, all zero when no cutout data is available.
     */
    private static class Insets {
        int left;
        int top;
        int right;
        int bottom;
    }
    private Insets safeInset = null;
    /**
     * Starts at -1 so the first refreshBannerPos call always applies, since neither BANNER_TOP (0)
     * nor BANNER_BOTTOM (1) matches it.
     */
    private int bannerPos = -1;
    /**
     * In landscape the banner is centred, e.g. root 1920 px and banner 728 px gives (1920 - 728) /
     * 2 = 596. In portrait it is 0, which fits the MATCH_PARENT width.
     */
    private int getPlaceX(Activity activity,int rootViewWidth,int viewWidth) {
        int placeX = 0;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            placeX = (rootViewWidth - viewWidth) / 2;
        } else {
            placeX = 0;
        }
        return placeX;
    }

    /**
     * DisplayCutout exists only from API 28, so older devices get zero insets, as do windows with
     * no decor insets or no cutout.
     */
    private Insets getSafeInsets(Activity activity){
        Insets insets = new Insets();
        if (Build.VERSION.SDK_INT < 28) {
            return insets;
        }
        // Make sure the window has been created, otherwise getRootWindowInsets() returns null.
        Window window = activity.getWindow();
        if (window == null) {
            return insets;
        }
        WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
        if (rootWindowInsets == null) {
            return insets;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return insets;
        }
        insets.left =  displayCutout.getSafeInsetLeft();
        insets.top = displayCutout.getSafeInsetTop();
        insets.right = displayCutout.getSafeInsetRight();
        insets.bottom = displayCutout.getSafeInsetBottom();
        return insets;
    }

    /**
     * Returns {width, height} for the layout params, with orientation read once at construction.
     * Landscape takes both sizes from the banner_width and banner_height dimension resources, and
     * portrait uses MATCH_PARENT width with banner_height.
     */
    private int [] getWidthAndHeight(Activity activity){
        int [] realWH = new int[2];
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int heightDimension = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
            int widthDimension = activity.getResources().getDimensionPixelSize(R.dimen.banner_width);

            realWH[0] = widthDimension;
            realWH[1] = heightDimension;
        } else {
            int heightDimension = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
            realWH[0] = ViewGroup.LayoutParams.MATCH_PARENT;
            realWH[1] = heightDimension;
        }
        return realWH;
    }

    /**
     * initBannerStatus and initBannerPos are applied only inside the posted runnable, after the
     * view has been added to the content view.
     */
    public BannerController(final Activity activity, final MaxAdapter maxAdapter, final String bannerID, final boolean initBannerStatus, final int initBannerPos){
        this.activity = activity;
        this.bannerID = bannerID;
        this.maxAdapter = maxAdapter;

        Log.d(Contants.MAX_LOG_TAG,"ready to init the banner "  + bannerID);
        // The SDK instance comes from the adapter, which in MaxAdapter builds this controller
        // inside the SDK initialization callback.
        adView = new MaxAdView( bannerID, maxAdapter.getApplovinSdkInstance(),activity );
        adView.setListener( this );

        int [] w_h = getWidthAndHeight(activity);
        this.widthPx = w_h[0];
        this.heightPx = w_h[1];

        // Only size goes in the params; position is set later through setX and setY.
        adView.setLayoutParams(new FrameLayout.LayoutParams(this.widthPx, this.heightPx));

        adView.setBackgroundColor(activity.getResources().getColor(android.R.color.white));

        // Read early and read again in the layout listener, because insets can be missing before
        // the window is attached.
        this.safeInset = this.getSafeInsets(activity);

          this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup rootView = activity.findViewById(android.R.id.content);
                // Both values are 0 when the content view has not been laid out yet; the branch
                // below handles that case.
                rootViewWidth = rootView.getWidth();
                rootViewHeight = rootView.getHeight();
                rootView.addView(adView);
                if (rootViewHeight == 0) {
                    // Not laid out yet: place the banner after the first layout pass.
                    rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // Removed first so the placement runs once, on the first layout pass
                            // only.
                            v.removeOnLayoutChangeListener(this);
                            rootViewWidth = right - left;
                            rootViewHeight = bottom - top;
                            safeInset = getSafeInsets(activity);
                            // Redoes placement because refreshBannerPos below ran with height 0
                            // and put a bottom banner at a negative Y, e.g. 0 - 150 - 0 = -150.
                            // With a 1920 px root it becomes 1920 - 150 - 0 = 1770.
                            adView.setX(getPlaceX(activity,rootViewWidth,widthPx));
                            if (bannerPos == Contants.BANNER_BOTTOM) {
                                adView.setY(rootViewHeight - heightPx  - safeInset.bottom);
                            }
                        }
                    });
                }

                adView.setX(getPlaceX(activity,rootViewWidth,widthPx));
                // Runs after the root size is read so the bottom Y uses it. It also stores
                // bannerPos, which the layout listener checks.
                refreshBannerPos(initBannerPos);
                adView.loadAd();

                if(initBannerStatus){
                    adView.setVisibility(View.VISIBLE);
                }else{
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reports the visibility as its integer constant, e.g. "vis:0" for VISIBLE and "vis:8" for
     * GONE.
     */
    public String getStatus(){
        if(adView != null){
            return "vis:" + adView.getVisibility();
        }
        return "not init";
    }

    @Override
    public void onAdLoaded( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype  + " onAdLoaded");
        // Each load is logged and also reported to the banner listener as an impression through
        // onAdImpress.
        PeldaFenEvent.LogAdLoad(maxAdapter.getMediationType(),adtype,bannerID);
        PeldaFenBannerAdListener singleListener = maxAdapter.getPeldaFenBannerAdListener();
        if (singleListener != null) {
            SimpleAdCallbackInfo callbackInfo = MaxAdCallbackInfo.getCallbackInfo(ad);
            singleListener.onAdImpress(bannerID,callbackInfo);
        }
    }

    @Override
    public void onAdDisplayed( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype  + " onAdDisplayed");
    }

    @Override
    public void onAdHidden( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype  + " onAdHidden");
    }

    @Override
    public void onAdLoadFailed( String adUnitId, MaxError error )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype  + " onBannerFailed "+ error.getCode() + " " + error.getMessage());
        // The code is sent as a string. No retry is started here.
        PeldaFenEvent.LogAdLoadFail(maxAdapter.getMediationType(),adtype,bannerID,Integer.toString(error.getCode()),error.getMessage());
    }

    @Override
    public void onAdDisplayFailed( MaxAd ad, MaxError error ) {
        Log.d(Contants.MAX_LOG_TAG,adtype  + " onAdDisplayFailed");
    }

    @Override
    public void onAdClicked( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype  + " onBannerClicked");
        // The listener is read from the adapter at callback time, so one set after construction
        // still gets clicks.
        PeldaFenBannerAdListener singleListener = maxAdapter.getPeldaFenBannerAdListener();
        if (singleListener != null) {
            SimpleAdCallbackInfo callbackInfo = MaxAdCallbackInfo.getCallbackInfo(ad);
            singleListener.onAdClick(bannerID,callbackInfo);
        }
        // Banner ad clicked
    }

    @Override
    public void onAdExpanded( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype  + " onAdExpanded");
        // Banner ad expanded
    }

    @Override
    public void onAdCollapsed( MaxAd ad )
    {
        Log.d(Contants.MAX_LOG_TAG,adtype  + " onAdCollapsed");
        // Banner ad collapsed
    }


    /**
     * Does nothing when p equals the stored position, so showing again at the same spot keeps any
     * Y set by setBannerRect. Any value other than BANNER_BOTTOM puts the banner at Y 0.
     */
    public void refreshBannerPos(int p){
        if(bannerPos != p){
            bannerPos = p;
            if(adView != null){
                if(p == Contants.BANNER_BOTTOM){
                    // e.g. root 1920, banner 150 and bottom inset 40 give Y 1730, just above the
                    // cutout area.
                    adView.setY(rootViewHeight - heightPx  - safeInset.bottom);
                }else{
                    adView.setY(0);
                }
            }
        }
    }

    /**
     * Sizes are cut to int, and bannerPos is left unchanged, so a later refreshBannerPos with a
     * different position overrides this Y.
     */
    public void setBannerRect(float width,float height,float originX,float originY){
        if(adView != null){
            Log.d(Contants.MAX_LOG_TAG,adtype  + " set rect size ["+width+","+height+"] at ["+originX+","+originY+"]");
            adView.setX(originX);
            adView.setY(originY);
            adView.getLayoutParams().width = (int)width;
            adView.getLayoutParams().height = (int)height;
        }
    }

    public void setBannerBackGround(int color){
        if(adView != null){
            Log.d(Contants.MAX_LOG_TAG,adtype  + " set color " + color);
            adView.setBackgroundColor(color);
        }
    }

    /**
     * Repositions even when the banner is already visible, because refreshBannerPos runs in both
     * branches.
     */
    public void showBanner(final int pos){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adView != null){
                    if(adView.getVisibility() == View.GONE){
                        Log.d(Contants.MAX_LOG_TAG,"banner is hiding and show");
                        adView.setVisibility(View.VISIBLE);
                    }else{
                        Log.d(Contants.MAX_LOG_TAG,"banner is showing and skip");
                    }
                    refreshBannerPos(pos);
                }
            }
        });
    }

    /**
     * GONE keeps the view attached, so showBanner can make it visible again without reloading.
     */
    public void hideBanner(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adView != null){
                    if(adView.getVisibility() == View.VISIBLE){
                        Log.d(Contants.MAX_LOG_TAG,"banner is showing and hide");
                        adView.setVisibility(View.GONE);
                    }else{
                        Log.d(Contants.MAX_LOG_TAG,"banner is hiding and skip");
                    }
                }
            }
        });
    }
}

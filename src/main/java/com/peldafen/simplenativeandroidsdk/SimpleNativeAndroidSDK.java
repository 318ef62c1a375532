/*
 * Starts the SDK from a JSON config and reports the outcome through one caller callback. The
 * config comes from an asset file or a string and is parsed with Gson. Attribution, the upload
 * service, ad mediation, payment and the other models are then initialized in that order. Ad and
 * payment modules finish asynchronously, so each of their callbacks, plus one call after the
 * synchronous model init, runs checkStart. When all three start messages are non-empty, it logs
 * game_start, starts the heartbeat and marks the SDK started. Static fields hold all shared state,
 * and onResume/onPause forward lifecycle calls only once the SDK is started.
 */
package com.peldafen.simplenativeandroidsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.peldafen.base.SimpleCallback;
import com.peldafen.base.SimpleConfig;
import com.peldafen.base.SimpleStaticInfo;
import com.peldafen.base.Utils;
import com.peldafen.base.attribution.AttributionInterface;
import com.peldafen.base.log.PeldaFenUploadService;
import com.peldafen.base.simplenativead.AdapterInterface;
import com.peldafen.base.userpayment.UserPaymentInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class SimpleNativeAndroidSDK {
    public static String CONFIG_NAME = "PeldaFenConfig.json";
    public static String LOG_TAG = "SimpleNative";

    private static int NOT_INIT = 0;
    private static int INITING = 1;
    private static int HAS_INIT = 2;
    /**
     * Goes NOT_INIT to INITING when initWithConfig begins, then to HAS_INIT in
     * startAfterAllFinish. It falls back to NOT_INIT if initWithConfig throws. It is volatile so
     * reads on other threads see the latest write.
     */
    private static volatile int initStatus = NOT_INIT;
    private static Gson gson = new Gson();
    private static boolean hasCall = false;
    private static Activity activity;
    public static SimpleStaticInfo simpleStaticInfo = null;

    // 广告聚合，支付，数据归因
    static AdapterInterface adapterInterface = AdapterInterfaceFactory.newInstance();
    /**
     * The factories may return null, so every use of these three modules is null-checked.
     */
    static UserPaymentInterface userPaymentInterface = UserPaymentFactory.newInstance();
    static AttributionInterface attributionInterface = AttrbutionInterfaceFactory.newInstance();

    /**
     * Filled from the ad adapter before its init and reported in game_start; they stay empty when
     * there is no adapter.
     */
    static String ad_mediation_type = "";
    static String ad_mediation_version = "";

    /**
     * An empty message means that module has not reported yet. "skip" is stored for an absent
     * module so checkStart does not wait for it.
     */
    static String adapterInterfaceStartMsg = "";
    static String userPaymentInterfaceStartMsg = "";
    static String allModelStartMsg = "";
    static SimpleConfig startConfig = null;
    static SimpleCallback startSimpleCallback = null;

    //  统一的Log打印
    public static boolean log(String event, final Map<String, String> params) {
        // Returns whatever the upload service returns for this event.
        return PeldaFenUploadService.log(event, params);
    }

    // 初始化SDK并传入回调
    public static void sdkInit(Activity activity, SimpleCallback simpleCallback) {
        // A null result means the asset could not be opened or read; the callback then gets false
        // and no init is attempted.
        String assetsJson = tryReadAssetsFile(activity, CONFIG_NAME);
        if (assetsJson != null) {
            sdkInitWithString(activity, assetsJson, simpleCallback);
        } else {
            simpleCallback.callback(false, "not found " + CONFIG_NAME);
        }
    }

    public static AdapterInterface getAdInstance() {
        return adapterInterface;
    }

    public static AttributionInterface getAttrInstance() {
        return attributionInterface;
    }

    public static UserPaymentInterface getUserPaymentInterface() {
        return userPaymentInterface;
    }

    private static String tryReadAssetsFile(Context context, String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped, which JSON tolerates because newlines between tokens
                // are only whitespace.
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            // ignore
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // Null signals failure, while an empty file yields "", so callers can tell the two apart.
        return null;
    }

    public static void sdkInitWithString(Activity activity, String initString, SimpleCallback simpleCallback) {
        try {
            // Parse errors from Gson are caught below and reported to the callback as a failure.
            SimpleConfig simpleConfig = gson.fromJson(initString, SimpleConfig.class);
            initWithConfig(activity, simpleConfig, simpleCallback);
        } catch (Exception e) {
            Log.d(LOG_TAG, "sdkInitWithString catch unknow exception", e);
            simpleCallback.callback(false, "sdkInitWithString catch unknow exception " + e.getMessage());
        }
    }

    private static void initWithConfig(Activity activity, SimpleConfig startConfig, SimpleCallback startSimpleCallback) {
        try {
            // A repeated call while starting or already started returns without ever invoking its
            // own callback.
            if (initStatus == INITING) {
                Log.d(LOG_TAG, "the sdk is initing and skip");
                return;
            }
            if (initStatus == HAS_INIT) {
                Log.d(LOG_TAG, "the sdk has init and skip");
                return;
            }
            initStatus = INITING;
            // Kept in statics because the module callbacks, startAfterAllFinish and the catch
            // block need them later.
            SimpleNativeAndroidSDK.activity = activity;
            SimpleNativeAndroidSDK.startConfig = startConfig;
            SimpleNativeAndroidSDK.startSimpleCallback = startSimpleCallback;

            // Attribution starts synchronously and first, and it takes no part in checkStart.
            if(attributionInterface!=null){
                // 初始化数据归因
                attributionInterface.init(activity,startConfig);
            }

            // Must be built before the uploader and payment module, which take it, and before
            // game_start reads its fields.
            simpleStaticInfo = new SimpleStaticInfo(activity, startConfig.gameName);


            // 初始化上传模块
            PeldaFenUploadService.setUploader(new PeldaFenAliUploader(activity, simpleStaticInfo, startConfig));

            // 启动各个Model，全部完成后由checkStart回调
            Log.d(LOG_TAG, "ready to init the adapterInterface");
            if (adapterInterface != null) {
                // Read before init, so game_start reports them even when the adapter's own start
                // fails.
                ad_mediation_type = adapterInterface.getMediationType();
                ad_mediation_version = adapterInterface.getMediationVersion();
                adapterInterface.init(activity, startConfig, new SimpleCallback() {
                    @Override
                    public void callback(boolean success, String msg) {
                        // Setting this marks the ad module done. The following checkStart finishes
                        // startup only if the other two messages are already set.
                        adapterInterfaceStartMsg = "adapterInterface " + adapterInterface.getMediationType() + " start " + success + " " + msg;
                        checkStart();
                    }
                });
            } else {
                adapterInterfaceStartMsg = "skip";
            }
            if (userPaymentInterface != null) {
                userPaymentInterface.init(activity, simpleStaticInfo, startConfig, new SimpleCallback() {
                    @Override
                    public void callback(boolean success, String msg) {
                        userPaymentInterfaceStartMsg = "userPaymentInterface start " + success + " " + msg;
                        checkStart();
                    }
                });
            } else {
                userPaymentInterfaceStartMsg = "skip";
            }
            // Runs synchronously; allModelStartMsg is set only after it returns without throwing.
            ModelFactory.initAll(activity, startConfig, simpleStaticInfo);
            allModelStartMsg = "ok";
            // Completes startup when both async modules have already reported or were skipped. For
            // example, with no ad or payment module both messages are "skip" and startup finishes
            // here.
            checkStart();
            Log.i(LOG_TAG, "initWithConfig end and wait for callback");
        } catch (Exception e) {
            Log.d(LOG_TAG, "catch unknow exception", e);
            // Resetting lets a later call retry, although the start messages keep their earlier
            // values.
            initStatus = NOT_INIT;
            startSimpleCallback.callback(false, "sdk start with error " + e.getMessage());
        }
    }

    private static void checkStart() {
        // All three messages must be non-empty; any empty one means a module is still pending, and
        // nothing happens.
        if (adapterInterfaceStartMsg != null && adapterInterfaceStartMsg.length() > 0) {
            if (userPaymentInterfaceStartMsg != null && userPaymentInterfaceStartMsg.length() > 0) {
                if (allModelStartMsg != null && allModelStartMsg.length() > 0) {
                    startAfterAllFinish();
                }
            }
        }
    }

    private static void startAfterAllFinish() {
        // Dumps the whole config JSON and each module's start message to logcat.
        Log.d(LOG_TAG, "sdk init with Config:" + gson.toJson(startConfig) + " version:0.3.28 base:" + Utils.getBaseVersion() + " mediation:" + adapterInterfaceStartMsg + " payment:" + userPaymentInterfaceStartMsg + " simpleStaticInfo:" + simpleStaticInfo.toJson());
        PeldaFenUploadService.log("game_start", new HashMap<String, String>() {
            {
                put("model", simpleStaticInfo.model);
                put("band", simpleStaticInfo.band);
                put("network", simpleStaticInfo.network);
                put("is_vpn", Integer.toString(simpleStaticInfo.isVpn));
                put("is_proxy", Integer.toString(simpleStaticInfo.isProxy));
                put("version", "native0.3.28");
                put("debug", Boolean.toString(startConfig.debug));
                put("attr_name", attributionInterface != null ? attributionInterface.getAttributionType() : "");
                put("attr_version", attributionInterface != null ? attributionInterface.getAttributionVersion() : "");
                put("base_version", Utils.getBaseVersion());
                put("ad_mediation_type", ad_mediation_type);
                put("ad_mediation_version", ad_mediation_version);
                put("channel", startConfig.androidRychannel);
                put("adtag", startConfig.adtag);
                // The full config JSON, Base64-encoded with DEFAULT flags, which inserts line
                // breaks into the output.
                put("start_config", Base64.encodeToString(gson.toJson(startConfig).getBytes(), Base64.DEFAULT));
            }
        });
        // The heartbeat starts before the status changes. onResume restarts it and onPause stops
        // it only after this point.
        HeartbeatHandler.getInstance().onReStartHeartBeat();
        // Only from here on do onResume and onPause forward calls to the modules.
        initStatus = HAS_INIT;
        startSimpleCallback.callback(true, "sdk start");
    }

    /**
     * Blocks the calling thread, polling once per second until both async module messages are set.
     * Interruptions are swallowed and polling continues.
     */
    private static void waitForAsyncMsg() {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
            if (adapterInterfaceStartMsg != null && adapterInterfaceStartMsg.length() > 0) {
                if (userPaymentInterfaceStartMsg != null && userPaymentInterfaceStartMsg.length() > 0) {
                    Log.i(LOG_TAG, "waitForAsyncMsg finish and exit" + adapterInterfaceStartMsg + " " + userPaymentInterfaceStartMsg);
                    return;
                }
            }
            Log.i(LOG_TAG, "waitForAsyncMsg waitting");
        }
    }

    public static void onResume(Context context) {
        // Calls made before startup finishes are ignored entirely, not queued.
        if (initStatus == HAS_INIT) {
            if (adapterInterface != null) {
                adapterInterface.onResume(context);
            }
            if (attributionInterface != null) {
                attributionInterface.onResume(context);
            }
            if (userPaymentInterface != null) {
                userPaymentInterface.onResume(context);
            }
            HeartbeatHandler.getInstance().onReStartHeartBeat();
        }
    }

    /**
     * Mirrors onResume: pauses each present module and stops the heartbeat, only after startup.
     */
    public static void onPause(Context context) {
        if (initStatus == HAS_INIT) {
            if (adapterInterface != null) {
                adapterInterface.onPause(context);
            }
            if (attributionInterface != null) {
                attributionInterface.onPause(context);
            }
            if (userPaymentInterface != null) {
                userPaymentInterface.onPause(context);
            }
            HeartbeatHandler.getInstance().onStopHeartBeat();
        }
    }

    public static void logPaySuccess(final String store, final String transactionID, final String productID, final Date purchaseDate, final double price, final String priceString, final String currency) {
        // The date is formatted in GMT, independent of the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     //格式化日期时间
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));       //设置显示时区
        // The anonymous HashMap subclass fills the map in an instance initializer, reading the
        // final parameters and sdf captured from this method.
        log("pay_success", new HashMap<String, String>() {
            {
                put("store", store);
                put("transactionID", transactionID);
                put("productID", productID);
                put("purchaseDate", sdf.format(purchaseDate));
                put("currency", currency);
                put("priceString", priceString);
                // Double.toString gives the plain numeric form, e.g. a price of 4.99 is sent as
                // "4.99" alongside the store's priceString.
                put("price", Double.toString(price));
            }
        });
    }
}

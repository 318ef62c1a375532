/*
 * Exposes the native Android SDK through static methods that take and return strings, booleans and
 * JSON, and pushes every asynchronous result back through the shared instance's callback as an
 * event name plus a Gson JSON tree. setActivity stores the activity that init, onPause and
 * onResume later read back from instance. init registers the nested listener classes on whichever
 * SDK parts exist, then starts the remote-config fetch and SDK initialisation. Request methods
 * forward to the ad or user-payment parts, and each asynchronous one answers with a matching
 * Success or Fail event. The nested listener classes turn SDK-originated ad, attribution and
 * purchase events into the same callback form.
 */
package com.peldafen.simplenativeunitybridge;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldafen.base.SimpleCallback;
import com.peldafen.base.SimpleStaticInfo;
import com.peldafen.base.attribution.SimpleAttributionCallback;
import com.peldafen.base.attribution.SimpleAttributionInfo;
import com.peldafen.base.other.GetOnlineConfig;
import com.peldafen.base.other.OnlineConfig;
import com.peldafen.base.other.OnlineConfigResult;
import com.peldafen.base.simplenativead.SimpleAdCallbackInfo;
import com.peldafen.base.simplenativead.PeldaFenBannerAdListener;
import com.peldafen.base.simplenativead.PeldaFenInterstitialAdListener;
import com.peldafen.base.simplenativead.PeldaFenRewardedVideoListener;
import com.peldafen.base.userpayment.AutoLoginResult;
import com.peldafen.base.userpayment.CheckLoginResult;
import com.peldafen.base.userpayment.IPurchaseItemsListener;
import com.peldafen.base.userpayment.LOGIN_TYPE;
import com.peldafen.base.userpayment.LoginResult;
import com.peldafen.base.userpayment.OneTimeItemList;
import com.peldafen.base.userpayment.PurchaseItems;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.ShopItemResult;
import com.peldafen.base.userpayment.StartPaymentResult;
import com.peldafen.base.userpayment.State;
import com.peldafen.base.userpayment.SubscriptionData;
import com.peldafen.base.userpayment.UserInfoResult;
import com.peldafen.simplenativeandroidsdk.SimpleNativeAndroidSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so there is one bridge state per class loader; the gson, jsonParser and
 * instance fields are shared by every call and every nested listener.
 */
public class SimpleNativeUnityBridge {
    /**
     * Package-visible tag used by every Log.d call here.
     */
    static String LOG_TAG = "SimpleBaseBridge";
    /**
     * Created when the class loads and used by every method and listener, both to hold the
     * activity and to deliver events; being protected and non-final, it can be replaced from the
     * package or a subclass before use.
     */
    protected static BridgeInterface instance = new SimpleNativeUnityImpl();
    /**
     * One Gson for all serialisation here: objects become trees with toJsonTree when handed to
     * callback, and strings with toJson only where a method returns text.
     */
    private static Gson gson = new Gson();

    /**
     * Used only by log to read its JSON argument.
     */
    private static JsonParser jsonParser = new JsonParser();

    /**
     * init, onPause and onResume read the activity back through instance.getActivity(), so this
     * must run first for them to see this activity.
     */
    public static void setActivity(Activity activity){
        instance.setActivity(activity);
    }

    /**
     * Registers listeners, then starts two independent asynchronous tasks, the remote-config fetch
     * and SDK initialisation; nothing here orders their completion events. Listeners are attached
     * before sdkInitWithString runs, and each SDK part is null-checked and skipped if absent.
     * Calling init again creates and sets new listener objects and starts both tasks again.
     */
    public static void init(String configJson){
        // listener
        if (SimpleNativeAndroidSDK.getAdInstance() != null) {
            SimpleNativeAndroidSDK.getAdInstance().setPeldaFenRewardedVideoListener(new SimpleNativeBridgeRewardListener());
            SimpleNativeAndroidSDK.getAdInstance().setPeldaFenInterstitialAdListener(new SimpleNativeBridgeInterstitialAdListener());
            SimpleNativeAndroidSDK.getAdInstance().setPeldaFenBannerAdListener(new SimpleNativeBridgeBannerAdListener());
        }
        if (SimpleNativeAndroidSDK.getAttrInstance() != null) {
            SimpleNativeAndroidSDK.getAttrInstance().setSimpleAttributionCallback(new SimpleNativeBridgeAttrCallback());
        }

        if (SimpleNativeAndroidSDK.getUserPaymentInterface() != null) {
            SimpleNativeAndroidSDK.getUserPaymentInterface().setIPurchaseItemsListener(new SimpleNativeBridgePurchaseItemsListener());
        }

        // The payload is {isSuccess, values}; a successful fetch whose data serialises to {"a":1}
        // yields {"isSuccess":true,"values":{"a":1}}, while null data leaves values out entirely,
        // so receivers must treat values as optional.
        OnlineConfig.instance.getRemoteConfigAsync(new GetOnlineConfig() {
            @Override
            public void complete(OnlineConfigResult onlineConfigResult) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("isSuccess", onlineConfigResult.isSuccess());
                if (onlineConfigResult.getData()!=null)
                    jsonObject.add("values", gson.toJsonTree(onlineConfigResult.getData()));

                instance.callback("onlineConfigComplete", jsonObject);

            }
        });
        // Sends {isSuccess, msg} under the same event name and logs the same message whether or
        // not success is true, so receivers must branch on isSuccess rather than on the event
        // name.
        SimpleNativeAndroidSDK.sdkInitWithString(instance.getActivity(), configJson,new SimpleCallback(){
            @Override
            public void callback(boolean success,String msg) {
                Log.d(LOG_TAG, "init success");

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("isSuccess", success);
                jsonObject.addProperty("msg", msg);

                instance.callback("sdkInitSuccess", jsonObject);
            }
        });
    }

    /**
     * Forwards the lifecycle event with the activity held by instance rather than one passed in;
     * onResume below does the same.
     */
    public static void onPause() {
        Log.d(LOG_TAG, "onPause");
        SimpleNativeAndroidSDK.onPause(instance.getActivity());
    }

    public static void onResume() {
        Log.d(LOG_TAG, "onResume");
        SimpleNativeAndroidSDK.onResume(instance.getActivity());
    }

    /**
     * Serialises the SDK's static info field as it stands at call time; returns null, not an empty
     * string, while that field is still null.
     */
    public static String getStaticInfo(){
        SimpleStaticInfo simpleStaticInfo = SimpleNativeAndroidSDK.simpleStaticInfo;
        if (simpleStaticInfo != null) {
            return gson.toJson(simpleStaticInfo);
        }
        return null;
    }

    /**
     * Expects an object such as {"eventName":"level_end","params":{"level":3,"mode":"hard"}},
     * which becomes event level_end with params {level:"3", mode:"hard"}. Malformed JSON, a
     * non-object argument, or a missing eventName or params key throws out of this method before
     * anything is logged.
     */
    public static void log(String args) {
        Log.d(LOG_TAG, "ready to upload "+args);
        JsonObject jsonObject = jsonParser.parse(args).getAsJsonObject();
        String eventName = jsonObject.get("eventName").getAsString();

        JsonObject params = jsonObject.get("params").getAsJsonObject();
        Map<String, String> paramsMap = new HashMap<>();
        // Each value is flattened with getAsString, so numbers and booleans become strings; a JSON
        // null or nested object value makes getAsString throw, so params should hold only
        // primitives.
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            paramsMap.put(entry.getKey(), entry.getValue().getAsString());
        }

        SimpleNativeAndroidSDK.log(eventName, paramsMap);
    }

    /**
     * Unlike init, the ad methods below dereference getAdInstance() without a null check, so
     * calling them when the SDK has no ad part throws NullPointerException; the user-payment
     * methods further down rely on getUserPaymentInterface() the same way.
     */
    public static boolean hasInterstitial(String unitId) {
        return SimpleNativeAndroidSDK.getAdInstance().hasInterstitial(unitId);
    }

    public static void showInterstitial(String unitId) {
        SimpleNativeAndroidSDK.getAdInstance().showInterstitial(unitId);
    }

    public static boolean hasReward(String unitId) {
        return SimpleNativeAndroidSDK.getAdInstance().hasReward(unitId);
    }

    public static void showReward(String unitId) {
        SimpleNativeAndroidSDK.getAdInstance().showReward(unitId);
    }

    public static void showOrReShowBanner(int banner) {
        SimpleNativeAndroidSDK.getAdInstance().showOrReShowBanner(banner);
    }

    public static void hideBanner() {
        SimpleNativeAndroidSDK.getAdInstance().hideBanner();
    }

    public static void removeBanner() {
        SimpleNativeAndroidSDK.getAdInstance().removeBanner();
    }

    /**
     * Returns the status map as a JSON object string, such as {"k":"v"} for one entry; a null map
     * comes back as the text null.
     */
    public static String getLoadingStatusSummary() {
        Map<String, String> loadingStatusSummary = SimpleNativeAndroidSDK.getAdInstance().getLoadingStatusSummary();
        return gson.toJson(loadingStatusSummary);
    }

    public static boolean isLogin() {
        return SimpleNativeAndroidSDK.getUserPaymentInterface().isLogin();
    }

    /**
     * The long account id is returned as decimal text, for example 1234567890123L becomes
     * "1234567890123".
     */
    public static String getGameAccountId() {
        return Long.toString(SimpleNativeAndroidSDK.getUserPaymentInterface().getGameAccountId());
    }

    public static String getSessionToken() {
        return SimpleNativeAndroidSDK.getUserPaymentInterface().getSessionToken();
    }

    public static void logout() {
        SimpleNativeAndroidSDK.getUserPaymentInterface().logout();
    }

    /**
     * Like the other async methods, it returns at once and reports later: success sends the result
     * object as a tree under autoLoginSuccess, failure sends the State object under autoLoginFail.
     */
    public static void autoLoginAsync(boolean startNewGame) {
        SimpleNativeAndroidSDK.getUserPaymentInterface().autoLoginAsync(startNewGame, new SDKCallback<AutoLoginResult>() {
            @Override
            public void success(AutoLoginResult autoLoginResult) {
                instance.callback("autoLoginSuccess", gson.toJsonTree(autoLoginResult));
            }

            @Override
            public void fail(State state) {
                instance.callback("autoLoginFail", gson.toJsonTree(state));
            }
        });
    }

    public static void checkLoginAsync() {
        SimpleNativeAndroidSDK.getUserPaymentInterface().checkLoginAsync(new SDKCallback<CheckLoginResult>() {
            @Override
            public void success(CheckLoginResult checkLoginResult) {
                instance.callback("checkLoginSuccess", gson.toJsonTree(checkLoginResult));
            }

            @Override
            public void fail(State state) {
                instance.callback("checkLoginFail", gson.toJsonTree(state));
            }
        });
    }

    /**
     * loginType must spell a LOGIN_TYPE constant name exactly, case included; other text throws
     * IllegalArgumentException and null throws NullPointerException, synchronously and before the
     * SDK is called, so neither event is sent. bindWithTypeAsync and unbindWithTypeAsync follow
     * the same rule.
     */
    public static void loginWithTypeAsync(String loginType) {
        SimpleNativeAndroidSDK.getUserPaymentInterface().loginWithTypeAsync(LOGIN_TYPE.valueOf(loginType), new SDKCallback<LoginResult>() {
            @Override
            public void success(LoginResult loginResult) {
                instance.callback("loginWithTypeAsyncSuccess", gson.toJsonTree(loginResult));
            }

            @Override
            public void fail(State state) {
                instance.callback("loginWithTypeAsyncFail", gson.toJsonTree(state));
            }
        });
    }

    public static void bindWithTypeAsync(String loginType) {
        SimpleNativeAndroidSDK.getUserPaymentInterface().bindWithTypeAsync(LOGIN_TYPE.valueOf(loginType), new SDKCallback<UserInfoResult>() {
            @Override
            public void success(UserInfoResult userInfoResult) {
                instance.callback("bindWithTypeAsyncSuccess", gson.toJsonTree(userInfoResult));
            }

            @Override
            public void fail(State state) {
                instance.callback("bindWithTypeAsyncFail", gson.toJsonTree(state));
            }
        });
    }

    public static void unbindWithTypeAsync(String loginType) {
        SimpleNativeAndroidSDK.getUserPaymentInterface().unbindWithTypeAsync(LOGIN_TYPE.valueOf(loginType), new SDKCallback<UserInfoResult>() {
            @Override
            public void success(UserInfoResult userInfoResult) {
                instance.callback("unbindWithTypeAsyncSuccess", gson.toJsonTree(userInfoResult));
            }

            @Override
            public void fail(State state) {
                instance.callback("unbindWithTypeAsyncFail", gson.toJsonTree(state));
            }
        });
    }

    public static void getUserInfoAsync() {
        SimpleNativeAndroidSDK.getUserPaymentInterface().getUserInfoAsync(new SDKCallback<UserInfoResult>() {
            @Override
            public void success(UserInfoResult userInfoResult) {
                instance.callback("getUserInfoAsyncSuccess", gson.toJsonTree(userInfoResult));
            }

            @Override
            public void fail(State state) {
                instance.callback("getUserInfoAsyncFail", gson.toJsonTree(state));
            }
        });
    }

    /**
     * Synchronous counterpart of getShopItemsAsync: the tree goes through instance.change before
     * becoming a string, and a null result gives an empty string rather than null, unlike
     * getStaticInfo.
     */
    public static String getShopItems() {
        ShopItemResult shopItems = SimpleNativeAndroidSDK.getUserPaymentInterface().getShopItems();
        if (shopItems != null)
            return instance.change(gson.toJsonTree(shopItems)).toString();
        else
            return "";
    }

    /**
     * The async result is sent as a plain tree; whatever instance.change does in getShopItems is
     * not applied here.
     */
    public static void getShopItemsAsync() {
        SimpleNativeAndroidSDK.getUserPaymentInterface().getShopItemsAsync(new SDKCallback<ShopItemResult>() {
            @Override
            public void success(ShopItemResult shopItemResult) {
                instance.callback("getShopItemsAsyncSuccess", gson.toJsonTree(shopItemResult));
            }

            @Override
            public void fail(State state) {
                instance.callback("getShopItemsAsyncFail", gson.toJsonTree(state));
            }
        });
    }

    public static void startPayment(String productName, String cpMsg) {
        SimpleNativeAndroidSDK.getUserPaymentInterface().startPayment(productName, cpMsg, new SDKCallback<StartPaymentResult>() {
            @Override
            public void success(StartPaymentResult startPaymentResult) {
                instance.callback("startPaymentSuccess", gson.toJsonTree(startPaymentResult));
            }

            @Override
            public void fail(State state) {
                instance.callback("startPaymentFail", gson.toJsonTree(state));
            }
        });
    }

    /**
     * consumeID is decimal text parsed to a long, e.g. "42" becomes 42L; null, non-numeric text or
     * a value outside the long range throws NumberFormatException before the SDK is called. No
     * event is sent for this call.
     */
    public static void consumeItem(String consumeID) {
        SimpleNativeAndroidSDK.getUserPaymentInterface().consumeItem(Long.parseLong(consumeID));
    }


    /**
     * SubscriptionData also reaches the receiver through the getSubscriptionItems event of the
     * purchase listener below, so both paths may need handling.
     */
    public static void querySubscriptionAsync() {
        SimpleNativeAndroidSDK.getUserPaymentInterface().querySubscriptionAsync(new SDKCallback<SubscriptionData>() {
            @Override
            public void success(SubscriptionData subscriptionData) {
                instance.callback("querySubscriptionAsyncSuccess", gson.toJsonTree(subscriptionData));
            }

            @Override
            public void fail(State state) {
                instance.callback("querySubscriptionAsyncFail", gson.toJsonTree(state));
            }
        });
    }

    public static void queryOneTimeItemAsync() {
        SimpleNativeAndroidSDK.getUserPaymentInterface().queryOneTimeItemAsync(new SDKCallback<OneTimeItemList>() {
            @Override
            public void success(OneTimeItemList oneTimeItemList) {
                instance.callback("queryOneTimeItemAsyncSuccess", gson.toJsonTree(oneTimeItemList));
            }

            @Override
            public void fail(State state) {
                instance.callback("queryOneTimeItemAsyncFail", gson.toJsonTree(state));
            }
        });
    }

    /**
     * Registered by init; each push of purchase data from the SDK is forwarded as a JSON tree
     * under an event named after the listener method.
     */
    public static class SimpleNativeBridgePurchaseItemsListener implements IPurchaseItemsListener {
        @Override
        public void getPurchaseItems(PurchaseItems purchaseItems) {
            instance.callback("getPurchaseItems", gson.toJsonTree(purchaseItems));
        }

        @Override
        public void getOneTimeItems(OneTimeItemList oneTimeItemList) {
            instance.callback("getOneTimeItems", gson.toJsonTree(oneTimeItemList));
        }

        @Override
        public void getSubscriptionItems(SubscriptionData subscriptionData) {
            instance.callback("getSubscriptionItems", gson.toJsonTree(subscriptionData));
        }
    }

    /**
     * The event name setAttributionInfo differs from the method name getAttribution; receivers
     * must listen for setAttributionInfo.
     */
    public static class SimpleNativeBridgeAttrCallback implements SimpleAttributionCallback {
        @Override
        public void getAttribution(SimpleAttributionInfo attributionInfo) {
            instance.callback("setAttributionInfo", gson.toJsonTree(attributionInfo));
        }
    }


    /**
     * Each ad listener below builds {unitId, callbackInfo}, with callbackInfo rendered by its own
     * toJson, and sends it under the listener method's name; a null callbackInfo would throw
     * NullPointerException before any event is sent.
     */
    public static class SimpleNativeBridgeBannerAdListener implements PeldaFenBannerAdListener {
        @Override
        public void onAdImpress(String unitId, SimpleAdCallbackInfo callbackInfo) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("unitId", unitId);
            jsonObject.add("callbackInfo", callbackInfo.toJson());

            instance.callback("onAdImpress", jsonObject);
        }

        @Override
        public void onAdClick(String unitId, SimpleAdCallbackInfo callbackInfo) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("unitId", unitId);
            jsonObject.add("callbackInfo", callbackInfo.toJson());

            instance.callback("onAdClick", jsonObject);
        }
    }

    /**
     * Same payload shape as the banner listener, covering show, close and click.
     */
    public static class SimpleNativeBridgeInterstitialAdListener implements PeldaFenInterstitialAdListener {
        @Override
        public void onInterstitialAdShow(String unitId, SimpleAdCallbackInfo callbackInfo) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("unitId", unitId);
            jsonObject.add("callbackInfo", callbackInfo.toJson());

            instance.callback("onInterstitialAdShow", jsonObject);
        }

        @Override
        public void onInterstitialAdClose(String unitId, SimpleAdCallbackInfo callbackInfo) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("unitId", unitId);
            jsonObject.add("callbackInfo", callbackInfo.toJson());

            instance.callback("onInterstitialAdClose", jsonObject);
        }

        @Override
        public void onInterstitialAdClick(String unitId, SimpleAdCallbackInfo callbackInfo) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("unitId", unitId);
            jsonObject.add("callbackInfo", callbackInfo.toJson());

            instance.callback("onInterstitialAdClick", jsonObject);
        }
    }

    /**
     * Every event here except play failure carries {unitId, callbackInfo}.
     */
    public static class SimpleNativeBridgeRewardListener implements PeldaFenRewardedVideoListener {
        @Override
        public void onRewardedVideoAdPlayStart(String unitId, SimpleAdCallbackInfo callbackInfo) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("unitId", unitId);
            jsonObject.add("callbackInfo", callbackInfo.toJson());

            instance.callback("onRewardedVideoAdPlayStart", jsonObject);
        }

        /**
         * Failure carries no callback info, so the payload is {unitId, code, message} with the
         * error strings as given, e.g. {"unitId":"u1","code":"3","message":"timeout"}.
         */
        @Override
        public void onRewardedVideoAdPlayFail(String unitId, String error_code, String error_msg) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("unitId", unitId);
            jsonObject.addProperty("code", error_code);
            jsonObject.addProperty("message", error_msg);

            instance.callback("onRewardedVideoAdPlayFail", jsonObject);
        }

        @Override
        public void onRewardedVideoAdPlayClosed(String unitId, SimpleAdCallbackInfo callbackInfo) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("unitId", unitId);
            jsonObject.add("callbackInfo", callbackInfo.toJson());

            instance.callback("onRewardedVideoAdPlayClosed", jsonObject);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(String unitId, SimpleAdCallbackInfo callbackInfo) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("unitId", unitId);
            jsonObject.add("callbackInfo", callbackInfo.toJson());

            instance.callback("onRewardedVideoAdPlayClicked", jsonObject);
        }

        @Override
        public void onReward(String unitId, SimpleAdCallbackInfo callbackInfo) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("unitId", unitId);
            jsonObject.add("callbackInfo", callbackInfo.toJson());

            instance.callback("onReward", jsonObject);
        }
    }
}

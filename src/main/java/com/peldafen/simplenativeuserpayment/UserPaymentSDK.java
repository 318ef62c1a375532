/*
 * Implements the user and payment interface on top of a server gateway. init first probes a health
 * endpoint on the primary host and points every later ServerCall request at either that host or a
 * fallback address. It then starts the shared context, the purchase handlers and shop-item
 * loading, and reports through the init callback. Most operations check the hasInited flag, which
 * is set only after that asynchronous setup finishes. Until then they fail with
 * CLIENT_SDK_NOT_INIT or return -1 or null. Successful logins store the account id and session
 * token in the UserPaymentSDKContext singleton, which isLogin and getSessionToken read back.
 * Payments look up a cached shop item, ask the server for payment parameters for its single
 * method, and hand the returned game order id to the matching pay implementation.
 */
package com.peldafen.simplenativeuserpayment;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peldafen.base.SimpleCallback;
import com.peldafen.base.SimpleConfig;
import com.peldafen.base.SimpleStaticInfo;
import com.peldafen.base.log.PeldaFenUploadService;
import com.peldafen.base.log.ThirdUploadLoggerService;
import com.peldafen.base.userpayment.AutoLoginResult;
import com.peldafen.base.userpayment.CheckLoginResult;
import com.peldafen.base.userpayment.GoogleListenerCallback;
import com.peldafen.base.userpayment.IPurchaseItemsListener;
import com.peldafen.base.userpayment.LOGIN_TYPE;
import com.peldafen.base.userpayment.LoginResult;
import com.peldafen.base.userpayment.OneTimeItemList;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.ShopItem;
import com.peldafen.base.userpayment.ShopItemResult;
import com.peldafen.base.userpayment.StartPaymentResult;
import com.peldafen.base.userpayment.State;
import com.peldafen.base.userpayment.SubscriptionData;
import com.peldafen.base.userpayment.UserInfoResult;
import com.peldafen.base.userpayment.UserPaymentInterface;
import com.peldafen.simplenativeuserpayment.bean.BindRead;
import com.peldafen.simplenativeuserpayment.bean.ClientLoginParams;
import com.peldafen.simplenativeuserpayment.bean.LoginRead;
import com.peldafen.simplenativeuserpayment.bean.NullBodyRead;
import com.peldafen.simplenativeuserpayment.bean.PaymentParamsRead;
import com.peldafen.simplenativeuserpayment.bean.PaymentParamsResult;
import com.peldafen.simplenativeuserpayment.bean.UNBindRead;
import com.peldafen.simplenativeuserpayment.bean.UserAuthRead;
import com.peldafen.simplenativeuserpayment.contants.ERROR_CODE;
import com.peldafen.simplenativeuserpayment.impl.GooglePay;
import com.peldafen.simplenativeuserpayment.inter.ILogin;
import com.peldafen.simplenativeuserpayment.inter.ILoginFactory;
import com.peldafen.simplenativeuserpayment.inter.IPayFactory;
import com.peldafen.simplenativeuserpayment.inter.ResponseParser;
import com.peldafen.simplenativeuserpayment.services.ConsumeItemHandler;
import com.peldafen.simplenativeuserpayment.services.ShopItemHandler;
import com.peldafen.simplenativeuserpayment.services.UnconsumeItemHandler;

import java.util.HashMap;
import java.util.Map;

public class UserPaymentSDK implements UserPaymentInterface {
    /**
     * Defaults can be overridden through system properties. IP_SETHOST is passed together with
     * iphost only when the health probe fails; the healthy path passes host with a null second
     * argument.
     */
    private static String IP_SETHOST = System.getProperty("peldafen.iphost.header", "gateway.example");
    private static String host = System.getProperty("peldafen.host", "https://cdn.example");
    private static String iphost = System.getProperty("peldafen.iphost", "http://203.0.113.1:80");

    /**
     * One shared Gson instance serves every ResponseParser below and the debug logging of login
     * params and errors.
     */
    static Gson gson = new Gson();
    public static String LOG_TAG = "SimpleUP";

    /**
     * isHealth only records the probe result, for the init callback message. hasInited is set from
     * the asynchronous health callback, so the guards in every method depend on that callback
     * having run.
     */
    private boolean isHealth = false;
    private boolean hasInited = false;
    private Activity activity;
    private SimpleCallback simpleCallback;
    private SimpleConfig simpleConfig;
    private SimpleStaticInfo simpleStaticInfo;

    /**
     * Returns before setup is done; completion is signalled only through simpleCallback. The four
     * fields are assigned before the probe starts because the health callback and
     * startAfterCheckHost read them.
     */
    @Override
    public void init(Activity activity, SimpleStaticInfo simpleStaticInfo, SimpleConfig simpleConfig, SimpleCallback simpleCallback) {
        Log.i(LOG_TAG, "ready to init the UserPaymentSDK");
        this.activity = activity;
        this.simpleConfig = simpleConfig;
        this.simpleStaticInfo = simpleStaticInfo;
        this.simpleCallback = simpleCallback;
        HealthManager healthManager = new HealthManager(activity);
        // With the defaults, the probe targets host + "/health". If it reports true, ServerCall
        // uses host with a null header value; otherwise it uses iphost with IP_SETHOST. Both
        // branches pass the device id from the static info given to init.
        healthManager.checkHealth(host + "/health", new HealthManager.HealthCallback() {
            @Override
            public void afterCheckHealth(boolean is200) {
                isHealth = is200;
                if (is200) {
                    ServerCall.setHostAndDeviceId(host, null, UserPaymentSDK.this.simpleStaticInfo.deviceid);
                } else {
                    ServerCall.setHostAndDeviceId(iphost, IP_SETHOST, UserPaymentSDK.this.simpleStaticInfo.deviceid);
                }
                // Runs on both branches, so init completes even when the primary host is
                // unhealthy. It runs only after ServerCall's host is set, so requests started
                // during startup go to the chosen address.
                startAfterCheckHost();
            }
        });

    }

    /**
     * 服务器地址确定之后完成初始化
     */
    private void startAfterCheckHost() {
        // The context is initialized before the handlers and before hasInited flips, so later code
        // such as loginWithTypeAsync can read the static info from it.
        UserPaymentSDKContext.instance.init(activity, simpleStaticInfo);
        UnconsumeItemHandler.init();
        ConsumeItemHandler.init(activity);
        //init shop items
        ShopItemHandler.getInstance().onStart();
        // hasInited is set just before the callback, so code reacting to a successful init can
        // call the guarded methods. The callback always gets true; a fallback host shows only as
        // "health is false" in the message.
        hasInited = true;
        simpleCallback.callback(true, "health is " + isHealth);
        ThirdUploadLoggerService.gameStart();
    }

    /**
     * Logged in means an account id above zero. Before init getGameAccountId returns -1, so this
     * is false.
     */
    @Override
    public boolean isLogin() {
        return getGameAccountId() > 0;
    }

    @Override
    public long getGameAccountId() {
        if (hasInited)
            return UserPaymentSDKContext.instance.getGameAccountId();
        else
            return -1;
    }

    @Override
    public String getSessionToken() {
        if (hasInited)
            return UserPaymentSDKContext.instance.getSessionToken();
        else
            return null;
    }

    /**
     * Before init this does nothing. Afterwards it clears the stored context and stops the
     * unconsumed-item handler, without any server call.
     */
    @Override
    public void logout() {
        if (hasInited) {
            UserPaymentSDKContext.instance.clear();
            UnconsumeItemHandler.getInstance().onStop();
        }
    }

    /**
     * Auto login order: fail with CLIENT_HAS_LOGIN if already logged in, otherwise validate the
     * stored token with checkLoginAsync. If that fails, try GOOGLE_PLAY login when needGooglePlay
     * is set, then device login. Error texts accumulate along the way; e.g. check error E1, play
     * error E2 and device error E3 produce CLIENT_AUTO_LOGIN_FAIL carrying "E1 E2" and then E3.
     */
    @Override
    public void autoLoginAsync(boolean needGooglePlay, SDKCallback<AutoLoginResult> callback) {
        if (hasInited) {
            if (isLogin()) {
                callback.fail(ERROR_CODE.CLIENT_HAS_LOGIN);
            } else {
                checkLoginAsync(new SDKCallback<CheckLoginResult>() {
                    @Override
                    public void success(CheckLoginResult checkLoginResult) {
                        Log.i(LOG_TAG, "autologin success in checklogin");
                        // A restored session is reported with the type label "checkLogin" and
                        // isNew false, and takes the game id from the server's check result.
                        callback.success(new AutoLoginResult(checkLoginResult.getGameId(), checkLoginResult.getGameAccountId(), "checkLogin", false));
                    }

                    @Override
                    public void fail(State error) {
                        Log.i(LOG_TAG, "autologin check login fail with " + error.toString());
                        //checklogin失败,执行login操作
                        if (needGooglePlay) {    //user google login
                            callGameCenterLoginInAuto(error.toString(), callback);
                        } else {   //user device login
                            Log.i(LOG_TAG, "autologin try to login with device without GooglePlay");
                            callDeviceLoginInAuto(error.toString(), callback);
                        }
                    }
                });
            }
        } else {
            callback.fail(ERROR_CODE.CLIENT_SDK_NOT_INIT);
        }
    }

    /**
     * On success the caller is notified first; a DEVICE bind then runs in the background, and its
     * outcome is only logged and never reaches the caller. On failure it falls back to device
     * login, carrying both error texts.
     */
    private void callGameCenterLoginInAuto(String lastErrorMsg, SDKCallback<AutoLoginResult> callback) {
        //login
        Log.i(LOG_TAG, "autologin try to login with googleplay");
        loginWithTypeAsync(LOGIN_TYPE.GOOGLE_PLAY, new SDKCallback<LoginResult>() {
            @Override
            public void success(LoginResult loginResult) {
                //1 回调通知
                //2 google 绑定 device
                Log.i(LOG_TAG, "autologin GooglePlay Login success and try to bind with device");
                // Unlike the checkLogin path, the game id here comes from simpleConfig.gameName,
                // not from the server reply.
                callback.success(new AutoLoginResult(simpleConfig.gameName,
                        loginResult.getGameAccountId(), loginResult.getLoginType(), loginResult.isNew()));
                // The bind starts only after loginWithTypeAsync has stored the new account in the
                // context, so it runs for the account that just logged in.
                UserPaymentSDK.this.bindWithTypeAsync(LOGIN_TYPE.DEVICE, new SDKCallback<UserInfoResult>() {
                    @Override
                    public void success(UserInfoResult result) {
                        Log.i(LOG_TAG, "autologin bind with device success");
                    }

                    @Override
                    public void fail(State error) {
                        Log.i(LOG_TAG, "autologin bind with device fail " + error.toString());
                    }
                });
            }

            @Override
            public void fail(State error) {
                //尝试用设备登陆
                Log.i(LOG_TAG, "autologin login with GooglePlay fail and try device Login"
                        + error.toString());
                callDeviceLoginInAuto(lastErrorMsg + " " + error.toString(), callback);
            }
        });
    }

    /**
     * Last step of auto login. Its failure is the only place CLIENT_AUTO_LOGIN_FAIL is produced,
     * with earlier messages appended before the device error.
     */
    private void callDeviceLoginInAuto(String lastErrorMessage, SDKCallback<AutoLoginResult> callback) {
        loginWithTypeAsync(LOGIN_TYPE.DEVICE, new SDKCallback<LoginResult>() {
            @Override
            public void success(LoginResult loginResult) {
                callback.success(new AutoLoginResult(simpleConfig.gameName,
                        loginResult.getGameAccountId(), loginResult.getLoginType(), loginResult.isNew()));
            }

            @Override
            public void fail(State error) {
                callback.fail(ERROR_CODE.CLIENT_AUTO_LOGIN_FAIL.
                        withMsg(lastErrorMessage).withMsg(error.toString()));
            }
        });
    }

    /**
     * Uses the token persisted on disk. With no token it fails with CLIENT_HAS_NOT_LOGIN and makes
     * no request; otherwise it posts UserAuthRead to AUTH_PATH, passing the token as the last
     * argument.
     */
    @Override
    public void checkLoginAsync(SDKCallback<CheckLoginResult> callback) {
        if (hasInited) {
            final String tokenForCheck = UserPaymentSDKContext.instance.getTokenFromDisk(activity);
            if (tokenForCheck != null) {
                new ServerCall<CheckLoginResult>().postJsonAsync(false, UrlPath.AUTH_PATH, new UserAuthRead(),
                        new SDKCallback<CheckLoginResult>() {
                            @Override
                            public void success(CheckLoginResult result) {
                                // The context keeps the disk token, not a token from the reply,
                                // and is stored with false where the login path passes true.
                                UserPaymentSDKContext.instance.setContext(result.getGameAccountId(),
                                        tokenForCheck, false);
                                PeldaFenUploadService.setUid(Long.toString(result.getGameAccountId()));
                                // "1" tags a token-check login; the explicit login path uploads
                                // "0" with the login type.
                                EventName.uploadLogin("1", "");
                                ThirdUploadLoggerService.login();
                                callback.success(result);
                            }

                            @Override
                            public void fail(State error) {
                                callback.fail(error);
                            }
                        }, new ResponseParser<CheckLoginResult>() {
                            @Override
                            public CheckLoginResult parse(JsonElement lastResp) {
                                return gson.fromJson(lastResp, CheckLoginResult.class);
                            }
                        }, tokenForCheck);

            } else {
                callback.fail(ERROR_CODE.CLIENT_HAS_NOT_LOGIN);
            }
        } else {
            callback.fail(ERROR_CODE.CLIENT_SDK_NOT_INIT);
        }
    }

    /**
     * Steps: reject if not initialized or already logged in, get a login helper for the type,
     * gather client login params, post them with device and game info to LOGIN_PATH, and store the
     * returned session.
     */
    @Override
    public void loginWithTypeAsync(final LOGIN_TYPE loginType, final SDKCallback<LoginResult> callback) {
        if (hasInited) {
            if (isLogin()) {
                callback.fail(ERROR_CODE.CLIENT_HAS_LOGIN);
            } else {
                //get login param
                ILogin iLogin = ILoginFactory.getLogin(activity, simpleConfig, loginType);
                // The factory yields null for a login type it has no helper for; that becomes
                // CLIENT_NOT_SUPPORT_THIS_LOGINTYPE with no network call.
                if (iLogin == null) {
                    callback.fail(ERROR_CODE.CLIENT_NOT_SUPPORT_THIS_LOGINTYPE);
                } else {
                    iLogin.getLoginParams(new SDKCallback<ClientLoginParams>() {
                        @Override
                        public void success(ClientLoginParams result) {
                            Log.i(LOG_TAG, "getting login params success " + gson.toJson(result));
                            //send param to server
                            SimpleStaticInfo simpleStaticInfo = UserPaymentSDKContext.instance.getSimpleStaticInfo();
                            new ServerCall<LoginResult>().postJsonAsync(false, UrlPath.LOGIN_PATH,
                                    new LoginRead(loginType.toString(),
                                            result.getParams(),
                                            simpleStaticInfo.deviceid,
                                            simpleStaticInfo.gameName,
                                            simpleStaticInfo.platform,
                                            simpleStaticInfo.pn),
                                    new SDKCallback<LoginResult>() {
                                        @Override
                                        public void success(LoginResult result) {
                                            //save data
                                            UserPaymentSDKContext.instance.setContext(result.getGameAccountId(),
                                                    result.getSessionToken(), true);
                                            PeldaFenUploadService.setUid(Long.toString(result.getGameAccountId()));
                                            // Register events fire only for accounts the server
                                            // marks as new; the login event fires on every
                                            // success.
                                            if (result.isNew()) {
                                                EventName.uploadRegister(loginType.name());
                                                ThirdUploadLoggerService.registerEvent();
                                            }
                                            EventName.uploadLogin("0", loginType.name());
                                            ThirdUploadLoggerService.login();
                                            callback.success(result);
                                        }

                                        @Override
                                        public void fail(State error) {
                                            // Only server-side login failures are uploaded; a
                                            // failure while gathering client params goes straight
                                            // to the caller.
                                            EventName.uploadLoginFail("0", loginType, error);
                                            callback.fail(error);
                                        }
                                    }, new ResponseParser<LoginResult>() {
                                        @Override
                                        public LoginResult parse(JsonElement lastResp) {
                                            return gson.fromJson(lastResp, LoginResult.class);
                                        }
                                    });
                        }

                        @Override
                        public void fail(State error) {
                            Log.i(LOG_TAG, "getting login params fail " + gson.toJson(error));
                            callback.fail(error);
                        }
                    });
                }
            }
        } else {
            callback.fail(ERROR_CODE.CLIENT_SDK_NOT_INIT);
        }
    }

    /**
     * Unlike login, this has no isLogin check. The bind request uses the login type reported by
     * the params result rather than the requested type.
     */
    @Override
    public void bindWithTypeAsync(final LOGIN_TYPE type, final SDKCallback<UserInfoResult> callback) {
        if (hasInited) {
            ILogin iLogin = ILoginFactory.getLogin(activity, simpleConfig, type);
            if (iLogin == null) {
                callback.fail(ERROR_CODE.CLIENT_NOT_SUPPORT_THIS_LOGINTYPE);
            } else {
                iLogin.getLoginParams(new SDKCallback<ClientLoginParams>() {
                    @Override
                    public void success(ClientLoginParams result) {
                        Log.i(LOG_TAG, "getting login params success " + gson.toJson(result));
                        // The caller's callback is passed straight through, so it receives the
                        // parsed UserInfoResult or the ServerCall error unchanged.
                        new ServerCall<UserInfoResult>().postJsonAsync(true, UrlPath.BIND_PATH,
                                new BindRead(result.getLoginType().name(), result.getParams()), callback,
                                new ResponseParser<UserInfoResult>() {
                                    @Override
                                    public UserInfoResult parse(JsonElement lastResp) {
                                        return gson.fromJson(lastResp, UserInfoResult.class);
                                    }
                                });
                    }

                    @Override
                    public void fail(State error) {
                        Log.i(LOG_TAG, "getting login params fail " + gson.toJson(error));
                        callback.fail(error);
                    }
                });
            }
        } else {
            callback.fail(ERROR_CODE.CLIENT_SDK_NOT_INIT);
        }
    }

    /**
     * Only the type name is sent; no client-side login params are gathered for an unbind.
     */
    @Override
    public void unbindWithTypeAsync(LOGIN_TYPE type, SDKCallback<UserInfoResult> callback) {
        if (hasInited) {
            new ServerCall<UserInfoResult>().postJsonAsync(true, UrlPath.UNBIND_PATH,
                    new UNBindRead(type.name()), callback, new ResponseParser<UserInfoResult>() {
                        @Override
                        public UserInfoResult parse(JsonElement lastResp) {
                            return gson.fromJson(lastResp, UserInfoResult.class);
                        }
                    });
        } else {
            callback.fail(ERROR_CODE.CLIENT_SDK_NOT_INIT);
        }
    }

    /**
     * Posts an empty body to INFO_PATH and parses the reply into UserInfoResult; the caller's
     * callback gets the result or the error directly.
     */
    @Override
    public void getUserInfoAsync(SDKCallback<UserInfoResult> callback) {
        if (hasInited) {
            new ServerCall<UserInfoResult>().postJsonAsync(true, UrlPath.INFO_PATH,
                    new NullBodyRead(), callback, new ResponseParser<UserInfoResult>() {
                        @Override
                        public UserInfoResult parse(JsonElement lastResp) {
                            return gson.fromJson(lastResp, UserInfoResult.class);
                        }
                    });
        } else {
            callback.fail(ERROR_CODE.CLIENT_SDK_NOT_INIT);
        }
    }

    /**
     * Returns the cached list, which is null before init and can also be null until the context
     * holds loaded items.
     */
    @Override
    public ShopItemResult getShopItems() {
        if (hasInited)
            return UserPaymentSDKContext.instance.getShopItemResult();
        else
            return null;
    }

    /**
     * No init check; the callback is handed to the context, and when it fires is decided there.
     */
    @Override
    public void getShopItemsAsync(SDKCallback<ShopItemResult> callback) {
        UserPaymentSDKContext.instance.setShopItemsAsyncCallback(callback);
    }

    /**
     * Folds the environment id into the order id, e.g. envId "dev" and cpOrderId "A1" become
     * "dev###A1" for startPayment.
     */
    @Override
    public void startPaymentWithEnvId(String itemId, String cpOrderId, String envId, SDKCallback<StartPaymentResult> callback) {
        startPayment(itemId, envId + "###" + cpOrderId, callback);
    }

    @Override
    public void startPayment(final String itemId, final String cpOrderId, final SDKCallback<StartPaymentResult> callerCallback) {
        // Wrapped before the init check, so every outcome, including CLIENT_SDK_NOT_INIT, goes
        // through the EventName wrapper.
        final SDKCallback<StartPaymentResult> callback = EventName.wrapCallback(itemId, cpOrderId, callerCallback);
        if (hasInited) {
            Log.i(LOG_TAG, "startPayment " + itemId + " " + cpOrderId);
            EventName.uploadStartPayment(itemId, cpOrderId);
            // Items are loaded from startAfterCheckHost; a payment requested before they arrive
            // fails with CLIENT_ITEMS_IS_NULL.
            if (UserPaymentSDKContext.instance.getShopItemResult() != null) {
                //get the item and the payment method
                final ShopItem item = UserPaymentSDKContext.instance.findByItemId(itemId);
                if (item != null) {
                    //## 添加ItemtoCart的log
                    ThirdUploadLoggerService.addToCart(item.getDoublePrice(),
                            item.getCurrency(), item.getItemId());
                    //获取这个商品可以支持的支付方式
                    Map<String, String> map = item.getMethodItemMap();
                    // An item with more than one payment method is rejected; with exactly one,
                    // e.g. {"m":"x"}, the loop below yields methodKey "m" and methodItemId "x".
                    if (map.size() > 1) {
                        callback.fail(ERROR_CODE.CLIENT_UNKNOW_EXCEPTION.withMsg("more than one methods"));
                    } else {
                        String methodKey = "";
                        String methodItemId = "";
                        //get the only one key
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            methodKey = entry.getKey();
                            methodItemId = entry.getValue();
                        }
                        clickPayment(item, cpOrderId, methodKey, methodItemId, callback);
                    }
                } else {
                    callback.fail(ERROR_CODE.CLIENT_NOT_FIND_ITEM);
                }
            } else {
                callback.fail(ERROR_CODE.CLIENT_ITEMS_IS_NULL);
            }
        } else {
            callback.fail(ERROR_CODE.CLIENT_SDK_NOT_INIT);
        }
    }

    @Override
    public void setIPurchaseItemsListener(IPurchaseItemsListener iPurchaseItemsListener) {
        UnconsumeItemHandler.setIPurchaseItemsListener(iPurchaseItemsListener);
    }

    /**
     * Logs checkout, asks PAYMENTPARAMS_PATH for parameters using the item id, method key, order
     * id and an empty extra map, then hands off to the pay implementation for the method key.
     */
    private void clickPayment(ShopItem item, final String cpOrderId,
                              final String methodKey, final String methodItemId, final SDKCallback<StartPaymentResult> callback) {
        ThirdUploadLoggerService.initCheckout(item.getDoublePrice(), item.getCurrency(), item.getItemId());
        EventName.uploadClickPayment(item.getItemId(), cpOrderId, methodKey, methodItemId);
        new ServerCall<PaymentParamsResult>().postJsonAsync(true, UrlPath.PAYMENTPARAMS_PATH,
                new PaymentParamsRead(item.getItemId(), methodKey, cpOrderId, new HashMap<String, String>()),
                new SDKCallback<PaymentParamsResult>() {
                    @Override
                    public void success(PaymentParamsResult result) {
                        EventName.uploadMethodPaymentStart(item.getItemId(), cpOrderId, methodKey, methodItemId, result.getGameOrderId());
                        // The server's game order id and the method-specific item id go to the pay
                        // implementation, which also receives the final callback and so decides
                        // how the payment ends.
                        IPayFactory.getPay(methodKey).startPayment(result.getGameOrderId(), item, methodItemId, callback);
                    }

                    @Override
                    public void fail(State error) {
                        callback.fail(error);
                    }
                },
                new ResponseParser<PaymentParamsResult>() {
                    @Override
                    public PaymentParamsResult parse(JsonElement lastResp) {
                        return gson.fromJson(lastResp, PaymentParamsResult.class);
                    }
                });
    }

    /**
     * Before init the request is only logged as an error and dropped; otherwise the consume event
     * is uploaded and ConsumeItemHandler does the work.
     */
    @Override
    public void consumeItem(long purchaseId) {
        if (hasInited) {
            Log.i(LOG_TAG, "consumeItem " + purchaseId);
            EventName.uploadConsumeItem(purchaseId);
            ConsumeItemHandler.getInstance().consumeItem(purchaseId);
        } else {
            Log.e(LOG_TAG, "sdk has not init ");
        }
    }

    /**
     * Needs both this SDK and the GooglePay singleton initialized, with a separate error code for
     * each.
     */
    @Override
    public void querySubscriptionAsync(SDKCallback<SubscriptionData> callback) {
        if (hasInited) {
            if (GooglePay.instance.hasInited) {
                GooglePay.instance.querySubscription(callback);
            } else {
                callback.fail(ERROR_CODE.CLIENT_GOOGLE_NOT_INIT);
            }
        } else {
            callback.fail(ERROR_CODE.CLIENT_SDK_NOT_INIT);
        }
    }


    @Override
    public void queryOneTimeItemAsync(SDKCallback<OneTimeItemList> callback) {
        if (hasInited) {
            if (GooglePay.instance.hasInited) {
                // The list is read from UnconsumeItemHandler and delivered at once, not through a
                // server call.
                callback.success(UnconsumeItemHandler.getInstance().getOneTimeItemList());
            } else {
                callback.fail(ERROR_CODE.CLIENT_GOOGLE_NOT_INIT);
            }
        } else {
            callback.fail(ERROR_CODE.CLIENT_SDK_NOT_INIT);
        }
    }

    /**
     * No init check; the listener is set directly on the GooglePay singleton.
     */
    @Override
    public void setGoogleListenerCallback(GoogleListenerCallback googleListenerCallback) {
        GooglePay.instance.setGoogleListenerCallback(googleListenerCallback);
    }

    /**
     * These lifecycle hooks and printDatabase have empty bodies, so calling them has no effect.
     */
    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void printDatabase() {

    }
}

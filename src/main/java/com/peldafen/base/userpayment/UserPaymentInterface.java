/*
 * Contract for accounts and payments: init with activity, static info, config and a
 * SimpleCallback, then login, binding, user info, shop items, payments and purchase queries. The
 * Async calls and both payment starts answer through SDKCallback. isLogin, getGameAccountId and
 * getSessionToken return current state at once, and getShopItems returns directly beside its async
 * form. consumeItem takes a numeric purchase id like those in StartPaymentResult and
 * PurchaseItems.
 */
package com.peldafen.base.userpayment;

import android.app.Activity;
import android.content.Context;

import com.peldafen.base.SimpleCallback;
import com.peldafen.base.SimpleConfig;
import com.peldafen.base.SimpleStaticInfo;

public interface UserPaymentInterface {
    void init(Activity activity, SimpleStaticInfo simpleStaticInfo, SimpleConfig simpleConfig, SimpleCallback simpleCallback);

    boolean isLogin();

    long getGameAccountId();

    String getSessionToken();

    void logout();

    void autoLoginAsync(boolean needGooglePlay, SDKCallback<AutoLoginResult> callback);

    void checkLoginAsync(SDKCallback<CheckLoginResult> callback);

    void loginWithTypeAsync(LOGIN_TYPE loginType, SDKCallback<LoginResult> callback);

    void bindWithTypeAsync(LOGIN_TYPE type, SDKCallback<UserInfoResult> callback);

    void unbindWithTypeAsync(LOGIN_TYPE type, SDKCallback<UserInfoResult> callback);

    void getUserInfoAsync(SDKCallback<UserInfoResult> callback);

    ShopItemResult getShopItems();

    void getShopItemsAsync(SDKCallback<ShopItemResult> callback);

    void startPaymentWithEnvId(String itemId, String cpOrderId, String envId, SDKCallback<StartPaymentResult> callback);

    void startPayment(String itemId, String cpOrderId, SDKCallback<StartPaymentResult> callback);

    void setIPurchaseItemsListener(IPurchaseItemsListener iPurchaseItemsListener);

    void consumeItem(long purchaseId);

    void querySubscriptionAsync(SDKCallback<SubscriptionData> callback);

    void queryOneTimeItemAsync(SDKCallback<OneTimeItemList> callback);

    void setGoogleListenerCallback(GoogleListenerCallback googleListenerCallback);

    void onResume(Context context);

    void onPause(Context context);

    void printDatabase();
}

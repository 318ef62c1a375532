package com.peldafen.simplenativeuserpayment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.peldafen.base.SimpleStaticInfo;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.ShopItem;
import com.peldafen.base.userpayment.ShopItemResult;
import com.peldafen.base.userpayment.State;
import com.peldafen.simplenativeuserpayment.services.UnconsumeItemHandler;

import java.util.ArrayList;
import java.util.List;

// The logged-in account, its session token (kept on disk) and the shop items.
public class UserPaymentSDKContext {
    public static final UserPaymentSDKContext instance = new UserPaymentSDKContext();
    private static final String PREFS_NAME = "peldafen_user_payment";
    private static final String TOKEN_KEY = "sessionToken";

    private Activity activity;
    private SimpleStaticInfo simpleStaticInfo;
    private long gameAccountId = -1;
    private String sessionToken;
    private ShopItemResult shopItemResult;
    private final List<SDKCallback<ShopItemResult>> shopItemsCallbacks = new ArrayList<>();

    public void init(Activity activity, SimpleStaticInfo simpleStaticInfo) {
        this.activity = activity;
        this.simpleStaticInfo = simpleStaticInfo;
    }

    public SimpleStaticInfo getSimpleStaticInfo() {
        return simpleStaticInfo;
    }

    public long getGameAccountId() {
        return gameAccountId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setContext(long gameAccountId, String sessionToken, boolean saveToDisk) {
        this.gameAccountId = gameAccountId;
        this.sessionToken = sessionToken;
        if (saveToDisk) {
            prefs(activity).edit().putString(TOKEN_KEY, sessionToken).apply();
        }
        // logged in: fetch the account's unconsumed purchases
        UnconsumeItemHandler.getInstance().onStart();
    }

    public String getTokenFromDisk(Activity activity) {
        return prefs(activity).getString(TOKEN_KEY, null);
    }

    public void clear() {
        gameAccountId = -1;
        sessionToken = null;
        prefs(activity).edit().remove(TOKEN_KEY).apply();
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public ShopItemResult getShopItemResult() {
        return shopItemResult;
    }

    public void setShopItemResult(ShopItemResult shopItemResult) {
        this.shopItemResult = shopItemResult;
        answerWaiting(null);
    }

    // answers the callbacks waiting for the shop items: with the items, or with the failure to load them
    public void answerWaiting(State state) {
        List<SDKCallback<ShopItemResult>> waiting = new ArrayList<>(shopItemsCallbacks);
        shopItemsCallbacks.clear();
        for (SDKCallback<ShopItemResult> callback : waiting) {
            if (state == null) {
                callback.success(shopItemResult);
            } else {
                callback.fail(state);
            }
        }
    }

    public void setShopItemsAsyncCallback(SDKCallback<ShopItemResult> callback) {
        if (shopItemResult != null) {
            callback.success(shopItemResult);
        } else {
            shopItemsCallbacks.add(callback);
        }
    }

    public ShopItem findByItemId(String itemId) {
        if (shopItemResult != null && shopItemResult.getItems() != null) {
            for (ShopItem item : shopItemResult.getItems()) {
                if (item.getItemId().equals(itemId)) {
                    return item;
                }
            }
        }
        return null;
    }
}

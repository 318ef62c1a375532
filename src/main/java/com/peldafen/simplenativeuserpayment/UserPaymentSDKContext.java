/*
 * Keeps the session state of the user-payment SDK in one shared instance. init must supply the
 * activity before any token is saved or cleared, since the preferences come from it. setContext
 * records the account and token and starts the unconsumed-item handler. clear resets to no account
 * and no token. The instance also receives the shop item list and holds one waiting callback until
 * it arrives.
 */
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

// The logged-in account, its session token (kept on disk) and the shop items.
public class UserPaymentSDKContext implements SDKCallback<ShopItemResult> {
    public static final UserPaymentSDKContext instance = new UserPaymentSDKContext();
    private static final String TOKEN_KEY = "sessionToken";

    private Activity activity;
    private SimpleStaticInfo simpleStaticInfo;
    /**
     * -1 means no account is logged in, and clear sets the id back to this value.
     */
    private long gameAccountId = -1;
    private String sessionToken;
    private ShopItemResult shopItemResult;
    private SDKCallback<ShopItemResult> shopItemsCallback;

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
            // apply writes asynchronously; the in-memory token set above is already current.
            prefs(activity).edit().putString(TOKEN_KEY, sessionToken).apply();
        }
        // UnconsumeItemHandler is started on every setContext, whether or not the token is saved.
        UnconsumeItemHandler.getInstance().onStart();
    }

    /**
     * Uses the activity passed in, so it works before init has stored one.
     */
    public String getTokenFromDisk(Activity activity) {
        return prefs(activity).getString(TOKEN_KEY, null);
    }

    public void clear() {
        gameAccountId = -1;
        sessionToken = null;
        prefs(activity).edit().remove(TOKEN_KEY).apply();
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("peldafen_user_payment", Context.MODE_PRIVATE);
    }

    public ShopItemResult getShopItemResult() {
        return shopItemResult;
    }

    // the shop items loaded, or the failure to load them: answers the waiting callback
    @Override
    public void success(ShopItemResult result) {
        shopItemResult = result;
        // Reuses the setter: with the result now stored, the waiting callback gets success and the
        // slot is cleared.
        setShopItemsAsyncCallback(shopItemsCallback);
    }

    @Override
    public void fail(State state) {
        if (shopItemsCallback != null) {
            shopItemsCallback.fail(state);
        }
        shopItemsCallback = null;
    }

    public void setShopItemsAsyncCallback(SDKCallback<ShopItemResult> callback) {
        // Only one callback waits at a time, so a second call before the items load replaces the
        // first. Once the items are loaded, each caller is answered at once and nothing is kept.
        shopItemsCallback = shopItemResult == null ? callback : null;
        if (shopItemResult != null && callback != null) {
            callback.success(shopItemResult);
        }
    }

    public ShopItem findByItemId(String itemId) {
        // Linear scan by item id that returns null when no item matches; the list must already be
        // loaded.
        for (ShopItem item : shopItemResult.getItems()) {
            if (item.getItemId().equals(itemId)) {
                return item;
            }
        }
        return null;
    }
}

package com.peldafen.simplenativeuserpayment.services;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.ShopItemResult;
import com.peldafen.base.userpayment.State;
import com.peldafen.simplenativeuserpayment.ServerCall;
import com.peldafen.simplenativeuserpayment.UrlPath;
import com.peldafen.simplenativeuserpayment.UserPaymentSDKContext;
import com.peldafen.simplenativeuserpayment.bean.NullBodyRead;
import com.peldafen.simplenativeuserpayment.inter.ResponseParser;

public class ShopItemHandler {
    private static final String LOG_TAG = "ShopItemHandler";
    private static final ShopItemHandler instance = new ShopItemHandler();

    public static ShopItemHandler getInstance() {
        return instance;
    }

    public void onStart() {
        new ServerCall<ShopItemResult>().postJsonAsync(false, UrlPath.SHOPITEMS_PATH, new NullBodyRead(),
                new SDKCallback<ShopItemResult>() {
                    @Override
                    public void success(ShopItemResult result) {
                        Log.d(LOG_TAG, "shop items loaded");
                        UserPaymentSDKContext.instance.setShopItemResult(result);
                    }

                    @Override
                    public void fail(State state) {
                        Log.d(LOG_TAG, "shop items fail " + state);
                        UserPaymentSDKContext.instance.answerWaiting(state);
                    }
                }, new ResponseParser<ShopItemResult>() {
                    @Override
                    public ShopItemResult parse(JsonElement lastResp) {
                        return new Gson().fromJson(lastResp, ShopItemResult.class);
                    }
                });
    }
}

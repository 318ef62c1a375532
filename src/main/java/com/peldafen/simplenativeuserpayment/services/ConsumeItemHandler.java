package com.peldafen.simplenativeuserpayment.services;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonElement;
import com.peldafen.base.userpayment.SDKCallback;
import com.peldafen.base.userpayment.State;
import com.peldafen.simplenativeuserpayment.ServerCall;
import com.peldafen.simplenativeuserpayment.UrlPath;
import com.peldafen.simplenativeuserpayment.bean.ConsumeRead;
import com.peldafen.simplenativeuserpayment.impl.GooglePay;
import com.peldafen.simplenativeuserpayment.inter.ResponseParser;

// Tells the server that the game has consumed a purchase; its init starts Google Play billing.
public class ConsumeItemHandler {
    private static final String LOG_TAG = "ConsumeItemHandler";
    private static ConsumeItemHandler instance;

    public static void init(Activity activity) {
        instance = new ConsumeItemHandler();
        GooglePay.instance.init(activity);
    }

    public static ConsumeItemHandler getInstance() {
        return instance;
    }

    public void consumeItem(final long purchaseId) {
        new ServerCall<JsonElement>().postJsonAsync(true, UrlPath.CONSUME_PATH, new ConsumeRead(purchaseId),
                new SDKCallback<JsonElement>() {
                    @Override
                    public void success(JsonElement result) {
                        Log.d(LOG_TAG, "consumed " + purchaseId);
                    }

                    @Override
                    public void fail(State state) {
                        Log.d(LOG_TAG, "consume " + purchaseId + " fail " + state);
                    }
                }, new ResponseParser<JsonElement>() {
                    @Override
                    public JsonElement parse(JsonElement lastResp) {
                        return lastResp;
                    }
                });
    }
}

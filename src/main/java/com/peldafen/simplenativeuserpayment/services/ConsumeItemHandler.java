/*
 * A singleton whose consumeItem sends one JSON post, with the body {"purchaseId": id}, through
 * ServerCall. The static init only passes the activity on to GooglePay.
 */
package com.peldafen.simplenativeuserpayment.services;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.peldafen.simplenativeuserpayment.ServerCall;
import com.peldafen.simplenativeuserpayment.UrlPath;
import com.peldafen.simplenativeuserpayment.impl.GooglePay;

import java.util.Collections;

// Tells the server that the game has consumed a purchase; its init starts Google Play billing.
public class ConsumeItemHandler {
    private static final ConsumeItemHandler instance = new ConsumeItemHandler();

    public static void init(Activity activity) {
        GooglePay.instance.init(activity);
    }

    public static ConsumeItemHandler getInstance() {
        return instance;
    }

    public void consumeItem(long purchaseId) {
        // The callback passed is null, so the reply is parsed as raw JSON and no caller hears the
        // result. The first flag is true here, as in the unconsumed-items query, and false in the
        // shop-items request.
        new ServerCall<JsonElement>().postJsonAsync(true, UrlPath.CONSUME_PATH, Collections.singletonMap("purchaseId", purchaseId),
                null, ServerCall.parser(JsonElement.class));
    }
}

/*
 * Sends game and shop events to Facebook App Events. init sets the app id, starts the SDK and
 * makes the one logger; until then every event is dropped with a debug log. Each public event
 * method maps to one event name. The cart and checkout methods add the price as the value, plus
 * currency and item id as params.
 */
package com.peldafen.base.log;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

/**
 * Third-party analytics: Facebook App Events under the game's Facebook app id.
 */
public class ThirdUploadLoggerService {
    static String LOG_TAG = "ThirdUpload";
    private static AppEventsLogger logger = null;

    public static void init(Context context, String facebookAppId) {
        FacebookSdk.setApplicationId(facebookAppId);
        FacebookSdk.sdkInitialize(context);
        logger = AppEventsLogger.newLogger(context);
    }

    /**
     * A null value picks the overload without a sum; e.g. addToCart(1.99, "USD", "gem") logs a
     * value of 1.99 with those two params.
     */
    private static void logEvent(String name, Bundle params, Double value) {
        if (logger == null) {
            Log.d(LOG_TAG, "not init and skip " + name);
        } else if (value == null) {
            logger.logEvent(name, params);
        } else {
            logger.logEvent(name, value, params);
        }
    }

    private static Bundle itemParams(String currency, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, itemId);
        return bundle;
    }

    public static void gameStart() {
        logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP, null, null);
    }

    public static void login() {
        // A custom event name, not one of the App Events constants.
        logEvent("login", null, null);
    }

    public static void registerEvent() {
        logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, null, null);
    }

    public static void addToCart(double price, String currency, String itemId) {
        logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, itemParams(currency, itemId), price);
    }

    public static void initCheckout(double price, String currency, String itemId) {
        logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, itemParams(currency, itemId), price);
    }
}

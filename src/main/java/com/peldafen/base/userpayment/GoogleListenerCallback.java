package com.peldafen.base.userpayment;

/**
 * Told of each Google Play purchase update.
 */
public interface GoogleListenerCallback {
    void onPurchasesUpdated(int responseCode, String debugMessage);
}

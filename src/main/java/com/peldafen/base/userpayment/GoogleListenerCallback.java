/*
 * Receives a purchase update as an int response code and a debug message.
 */
package com.peldafen.base.userpayment;

public interface GoogleListenerCallback {
    void onPurchasesUpdated(int responseCode, String debugMessage);
}

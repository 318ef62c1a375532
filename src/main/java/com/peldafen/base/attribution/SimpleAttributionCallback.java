/*
 * Receives one attribution result as a SimpleAttributionInfo.
 */
package com.peldafen.base.attribution;

public interface SimpleAttributionCallback {
    void getAttribution(SimpleAttributionInfo attributionInfo);
}

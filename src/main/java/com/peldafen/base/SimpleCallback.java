/*
 * Callback with a success flag and a message string.
 */
package com.peldafen.base;

public interface SimpleCallback {
    void callback(boolean success, String msg);
}

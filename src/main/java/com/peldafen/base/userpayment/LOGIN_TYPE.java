/*
 * Login kinds taken by the typed login, bind and unbind calls.
 */
package com.peldafen.base.userpayment;

public enum LOGIN_TYPE {
    GOOGLE_PLAY,
    DEVICE
}

/*
 * Holds the log tag and the banner position codes (0 top, 1 bottom) shared by the MAX adapter and
 * banner controller.
 */
package com.peldafen.simplenativemax;

public class Contants {
    public static final String AD_PLATFORM = "appLovin";
    public static final String MAX_LOG_TAG = "SimpleMax";
    public static final int BANNER_TOP = 0;
    public static final int BANNER_BOTTOM = 1;
    public static final String DEFAULT_STR = "default";
}

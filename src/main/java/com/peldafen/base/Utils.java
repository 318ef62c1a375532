/*
 * Holds the base version string and a check that a string is neither null nor empty.
 */
package com.peldafen.base;

public class Utils {
    public static final String BASE_VERSION = "0.3.28";

    public static boolean notNull(String s) {
        return s != null && s.length() > 0;
    }

    public static String getBaseVersion() {
        return BASE_VERSION;
    }
}

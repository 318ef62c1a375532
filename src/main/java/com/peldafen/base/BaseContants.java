/*
 * Names the three ad format strings: banner, reward and interstitial.
 */
package com.peldafen.base;

public class BaseContants {
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_REWARD = "reward";
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";
}

// Stand-in for AppLovin's MAX SDK: the mediation provider names.
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}

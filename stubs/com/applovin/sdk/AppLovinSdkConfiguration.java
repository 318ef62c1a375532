// Stand-in for AppLovin's MAX SDK: what initialisation hands back (nothing is read from it).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}

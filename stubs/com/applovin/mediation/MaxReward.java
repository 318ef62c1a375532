// Stand-in for AppLovin's MAX SDK: the reward a rewarded ad grants (nothing is read from it).
package com.applovin.mediation;

public class MaxReward {
}

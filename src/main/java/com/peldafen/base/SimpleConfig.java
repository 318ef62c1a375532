package com.peldafen.base;

import java.util.Map;

/**
 * The game's config (assets/PeldaFenConfig.json or the string Unity passes), parsed by Gson.
 */
public class SimpleConfig {
    public String gameName;
    public boolean debug;
    // MAX sdk key
    public String androidTopOnKey;
    public String androidTopOnAppid;
    public String androidToponRewardPlacementId;
    // the id the game passes -> the MAX placement name
    public Map<String, String> androidToponRewardMap;
    public String androidToponInterstitialPlacementId;
    public Map<String, String> androidToponInterstitialMap;
    public String androidToponBannePlacementId;
    public String androidRychannel;
    public String adtag;
}

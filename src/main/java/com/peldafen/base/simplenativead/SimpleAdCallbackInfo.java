/*
 * Details of one ad event; toJson turns every public field into a Gson tree, leaving out the
 * static shared Gson and any null strings.
 */
package com.peldafen.base.simplenativead;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class SimpleAdCallbackInfo {
    private static final Gson gson = new Gson();

    public String mediation;
    public String adFormat;
    public String unitId;
    public String networkName;
    public String networkPlacement;
    public String placement;
    public String creativeId;
    public double revenue;

    public JsonElement toJson() {
        return gson.toJsonTree(this);
    }
}

/*
 * Builds the parameter map for ad load and ad load failure events and hands it to
 * PeldaFenUploadService.log under "ad_load" or "ad_load_fail". Null values stay in the map. When
 * no uploader is set, log returns false and nothing is sent, and that result is dropped here.
 */
package com.peldafen.base.log;

import java.util.HashMap;

public class PeldaFenEvent {
    public static void LogAdLoad(final String mediation, final String adType, final String unitId) {
        PeldaFenUploadService.log("ad_load", new HashMap<String, String>() {
            {
                put("mediation", mediation);
                put("ad_type", adType);
                put("unit_id", unitId);
            }
        });
    }

    public static void LogAdLoadFail(final String mediation, final String adType, final String unitId, final String code, final String msg) {
        PeldaFenUploadService.log("ad_load_fail", new HashMap<String, String>() {
            {
                put("mediation", mediation);
                put("ad_type", adType);
                put("unit_id", unitId);
                put("code", code);
                put("msg", msg);
            }
        });
    }
}

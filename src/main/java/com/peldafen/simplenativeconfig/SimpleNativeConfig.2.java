package com.peldafen.simplenativeconfig;

import android.content.Context;

public class SimpleNativeConfig {
    public static String getProId(Context context) {
       return context.getResources().getString(R.string.facebook_pro_id);
    }
}

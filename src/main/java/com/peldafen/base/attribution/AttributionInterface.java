/*
 * Contract for an attribution source: init with activity and config, resume and pause, type and
 * version strings, and a callback for results.
 */
package com.peldafen.base.attribution;

import android.app.Activity;
import android.content.Context;

import com.peldafen.base.SimpleConfig;

public interface AttributionInterface {
    void init(Activity activity, SimpleConfig config);

    void onResume(Context context);

    void onPause(Context context);

    String getAttributionType();

    String getAttributionVersion();

    void setSimpleAttributionCallback(SimpleAttributionCallback simpleAttributionCallback);
}

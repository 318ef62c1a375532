/*
 * Contract for a Unity bridge: holds the activity, sends named callbacks with JSON, and reshapes
 * that JSON.
 */
package com.peldafen.simplenativeunitybridge;

import android.app.Activity;

import com.google.gson.JsonElement;

public interface BridgeInterface {
    void setActivity(Activity activity);

    Activity getActivity();

    void callback(String method, JsonElement data);

    JsonElement change(JsonElement data);
}

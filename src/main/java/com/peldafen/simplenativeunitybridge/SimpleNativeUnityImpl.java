package com.peldafen.simplenativeunitybridge;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

/**
 * Sends each callback to the bridge's game object in Unity.
 */
public class SimpleNativeUnityImpl implements BridgeInterface {
    static String LOG_TAG = "SimpleBaseBridge";
    public static String GAME_OBJECT = "SimpleNativeUnityBridge";
    private Activity activity;

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void callback(String method, JsonElement data) {
        String message = change(data).toString();
        Log.d(LOG_TAG, "callback " + method + " " + message);
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }

    /**
     * Unity's JsonUtility reads only an object at the top: anything else is wrapped in one.
     */
    @Override
    public JsonElement change(JsonElement data) {
        if (data != null && data.isJsonObject()) {
            return data;
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", data);
        return wrapper;
    }
}

/*
 * init fetches on a new thread and posts the outcome to the main looper, which stores it and
 * drains the waiting list; getRemoteConfigAsync reads and fills the same two fields. Neither field
 * has a lock, so getRemoteConfigAsync belongs on the main thread too. Without init, queued
 * requests are never answered.
 */
package com.peldafen.base.other;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game's remote key/value config: a JSON object of strings on the CDN host, fetched once at
 * start. A request made before the fetch ends is answered when it ends, later ones at once.
 */
public class OnlineConfig {
    static String LOG_TAG = "OnlineConfig";
    /**
     * Read from the peldafen.host system property once, when the class loads.
     */
    private static String cdnHost = System.getProperty("peldafen.host", "https://cdn.example");
    public static OnlineConfig instance = new OnlineConfig();

    private OnlineConfigResult result = null;
    private final List<GetOnlineConfig> waiting = new ArrayList<>();

    public void init(final String gameName) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, gameName demo fetches cdnHost + "/config/demo.json".
                final OnlineConfigResult fetched = fetch(cdnHost + "/config/" + gameName + ".json");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed fetch still yields a non-null result, so waiters are answered
                        // either way and later requests get the failure at once, with no retry.
                        result = fetched;
                        for (GetOnlineConfig getOnlineConfig : waiting) {
                            getOnlineConfig.complete(result);
                        }
                        waiting.clear();
                    }
                });
            }
        }).start();
    }

    private OnlineConfigResult fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 counts as a failure with null data.
                if (connection.getResponseCode() != 200) {
                    Log.d(LOG_TAG, "fetch " + url + " answered " + connection.getResponseCode());
                    return new OnlineConfigResult(false, null);
                }
                // Parsed as a map of strings; a body Gson cannot read that way throws, and the
                // catch turns it into a failure.
                Map<String, String> data = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"),
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                return new OnlineConfigResult(true, data);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "fetch " + url + " fail", e);
            return new OnlineConfigResult(false, null);
        }
    }

    public void getRemoteConfigAsync(GetOnlineConfig getOnlineConfig) {
        if (result != null) {
            getOnlineConfig.complete(result);
        } else {
            waiting.add(getOnlineConfig);
        }
    }
}

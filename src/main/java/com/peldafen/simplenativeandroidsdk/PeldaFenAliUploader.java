/*
 * The constructor flattens the static info into string fields once and adds the channel. Each
 * upload copies those fields, overlays the event's params, sets event and uid, and URL-encodes
 * every pair into one GET query sent from a single worker thread. Later keys win, so a param named
 * uid or event is replaced, and a param may override a static field such as model.
 */
package com.peldafen.simplenativeandroidsdk;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldafen.base.SimpleConfig;
import com.peldafen.base.SimpleStaticInfo;
import com.peldafen.base.log.PeldaFenUploader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each event with its params, the uid and the static info to the Aliyun Log Service as a
 * web-tracking GET request, off the main thread.
 */
public class PeldaFenAliUploader implements PeldaFenUploader {
    static String LOG_TAG = "PeldaFenAliUploader";
    /**
     * Taken from the peldafen.log.endpoint system property when set, once at class load.
     */
    private static String ENDPOINT = System.getProperty("peldafen.log.endpoint", "https://peldafen-sdk.cn-hangzhou.log.aliyuncs.com");
    private static String LOGSTORE = "sdk_event";

    /**
     * One worker thread, so requests go out one at a time in the order the events were uploaded.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, String> staticFields = new LinkedHashMap<>();

    public PeldaFenAliUploader(Activity activity, SimpleStaticInfo simpleStaticInfo, SimpleConfig config) {
        JsonObject info = new Gson().toJsonTree(simpleStaticInfo).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : info.entrySet()) {
            // Gson skips null fields, so e.g. a null gameName is absent; int fields such as isVpn
            // become "0" or "1".
            staticFields.put(entry.getKey(), entry.getValue().getAsString());
        }
        staticFields.put("channel", config.androidRychannel);
    }

    @Override
    public void upload(String event, Map<String, String> params, String uid) {
        final StringBuilder url = new StringBuilder(ENDPOINT + "/logstores/" + LOGSTORE + "/track?APIVersion=0.6.0");
        Map<String, String> fields = new LinkedHashMap<>(staticFields);
        if (params != null) {
            fields.putAll(params);
        }
        fields.put("event", event);
        fields.put("uid", uid);
        try {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                // A null value, such as a missing channel, is sent as an empty string, e.g.
                // "&channel=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                url.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "encode fail " + event, e);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                    // getResponseCode sends the request; only the code is logged, and the body is
                    // never read.
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    Log.d(LOG_TAG, "upload " + event + " answered " + code);
                } catch (Exception e) {
                    Log.d(LOG_TAG, "upload " + event + " fail", e);
                }
            }
        });
    }
}

/*
 * Probes a URL on a background thread and reports on the activity's UI thread whether it answered
 * HTTP 200. Any other status, a connect or read taking over 5000 ms, or any exception gives false.
 */
package com.peldafen.simplenativeuserpayment;

import android.app.Activity;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class HealthManager {
    private final Activity activity;

    public interface HealthCallback {
        void afterCheckHealth(boolean is200);
    }

    public HealthManager(Activity activity) {
        this.activity = activity;
    }

    public void checkHealth(final String url, final HealthCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean is200 = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    is200 = connection.getResponseCode() == 200;
                } catch (Exception e) {
                    Log.d("HealthManager", "check health fail " + e);
                }
                // The result is copied into a final local so the UI-thread runnable can capture
                // it.
                final boolean result = is200;
                // The callback therefore runs on the UI thread, not on the worker thread, and may
                // touch views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.afterCheckHealth(result);
                    }
                });
            }
        }).start();
    }
}

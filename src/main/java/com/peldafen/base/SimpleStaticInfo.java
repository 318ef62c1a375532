/*
 * Gathers device, app and network facts once, in the constructor, and toJson turns them into JSON
 * with Gson. The device id is the one value kept across starts, in private SharedPreferences.
 */
package com.peldafen.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.google.gson.Gson;

import java.util.UUID;

public class SimpleStaticInfo {
    private static final String PREFS_NAME = "peldafen_static_info";

    public String model;
    public String band;
    /**
     * Stays "none" when there is no active network or it is neither Wi-Fi nor cellular.
     */
    public String network = "none";
    public int isVpn = 0;
    public int isProxy = 0;
    public String deviceid;
    public String gameName;
    public String platform = "android";
    public String pn;

    public SimpleStaticInfo(Activity activity, String gameName) {
        this.model = Build.MODEL;
        this.band = Build.BRAND;
        this.gameName = gameName;
        this.pn = activity.getPackageName();
        // 1 when the http.proxyHost system property is set and non-empty, else 0.
        this.isProxy = Utils.notNull(System.getProperty("http.proxyHost")) ? 1 : 0;

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network active = connectivityManager == null ? null : connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = active == null ? null : connectivityManager.getNetworkCapabilities(active);
        if (capabilities != null) {
            // Wi-Fi is checked first, so a network with both transports reports wifi.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                network = "wifi";
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                network = "mobile";
            }
            isVpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? 1 : 0;
        }

        // kept across starts
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        deviceid = preferences.getString("deviceid", null);
        // Only the first start makes a random UUID; apply writes it in the background, and later
        // constructions read it back.
        if (deviceid == null) {
            deviceid = UUID.randomUUID().toString();
            preferences.edit().putString("deviceid", deviceid).apply();
        }
    }

    public String toJson() {
        // PREFS_NAME is static, so Gson leaves it out and only the nine instance fields appear.
        return new Gson().toJson(this);
    }
}

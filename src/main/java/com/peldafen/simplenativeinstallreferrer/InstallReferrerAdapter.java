/*
 * Reads Google Play's install referrer once, asynchronously, and turns its utm_source, utm_medium
 * and utm_campaign parameters into a SimpleAttributionInfo. init opens an InstallReferrerClient,
 * and when setup answers OK the referrer string is parsed as a URI query and stored. The stored
 * info and the callback can arrive in either order. notifyCallback fires only when both are set
 * and is called from both the setup listener and the setter, so whichever comes last delivers the
 * result.
 */
package com.peldafen.simplenativeinstallreferrer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.peldafen.base.SimpleConfig;
import com.peldafen.base.attribution.AttributionInterface;
import com.peldafen.base.attribution.SimpleAttributionCallback;
import com.peldafen.base.attribution.SimpleAttributionInfo;

/**
 * Attribution from Google Play's Install Referrer: the referrer is read once at init and its utm
 * fields are handed to the callback.
 */
public class InstallReferrerAdapter implements AttributionInterface {
    static String LOG_TAG = "SimpleReferrer";
    private SimpleAttributionInfo attributionInfo = null;
    private SimpleAttributionCallback simpleAttributionCallback = null;

    @Override
    public void init(Activity activity, SimpleConfig config) {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(activity).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                    Log.d(LOG_TAG, "install referrer setup answered " + responseCode);
                    return;
                }
                try {
                    String referrer = client.getInstallReferrer().getInstallReferrer();
                    // The referrer is a bare query string such as utm_source=a&utm_medium=b.
                    // Prefixing a scheme and path lets Uri.getQueryParameter pick the fields out,
                    // returning null for any that are absent.
                    Uri uri = Uri.parse("referrer://install?" + referrer);
                    attributionInfo = new SimpleAttributionInfo(getAttributionType(), referrer, uri.getQueryParameter("utm_source"),
                            uri.getQueryParameter("utm_medium"), uri.getQueryParameter("utm_campaign"));
                    notifyCallback();
                } catch (Exception e) {
                    Log.d(LOG_TAG, "read install referrer fail", e);
                }
                // The client is needed only for this single read, so it is closed after both a
                // successful read and a caught failure.
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.d(LOG_TAG, "install referrer service disconnected");
            }
        });
    }

    private void notifyCallback() {
        if (attributionInfo != null && simpleAttributionCallback != null) {
            simpleAttributionCallback.getAttribution(attributionInfo);
        }
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public String getAttributionType() {
        return "installreferrer";
    }

    @Override
    public String getAttributionVersion() {
        return "2.2";
    }

    @Override
    public void setSimpleAttributionCallback(SimpleAttributionCallback simpleAttributionCallback) {
        this.simpleAttributionCallback = simpleAttributionCallback;
        // Delivers at once if the referrer was already read before the callback was set.
        notifyCallback();
    }
}

package com.peldafen.base.log;

import android.util.Log;

import java.util.Map;

/**
 * Event upload: every event goes through the uploader set at start, with the account id once
 * the player has logged in.
 */
public class PeldaFenUploadService {
    static String LOG_TAG = "PeldaFenUpload";
    private static PeldaFenUploader uploader = null;
    private static String uid = "";

    public static void setUploader(PeldaFenUploader peldaFenUploader) {
        uploader = peldaFenUploader;
    }

    public static void setUid(String newUid) {
        uid = newUid;
    }

    public static boolean log(String event, Map<String, String> params) {
        if (uploader == null) {
            Log.d(LOG_TAG, "no uploader and skip " + event);
            return false;
        }
        uploader.upload(event, params, uid);
        return true;
    }
}

/*
 * Sink for one event: its name, string params and the current uid.
 */
package com.peldafen.base.log;

import java.util.Map;

public interface PeldaFenUploader {
    void upload(String event, Map<String, String> params, String uid);
}

package com.peldafen.base.log;

import java.util.Map;

/**
 * Sends one event to the log service.
 */
public interface PeldaFenUploader {
    void upload(String event, Map<String, String> params, String uid);
}

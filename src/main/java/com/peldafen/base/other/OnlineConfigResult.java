/*
 * Immutable outcome of the config fetch; OnlineConfig pairs a false success with null data.
 */
package com.peldafen.base.other;

import java.util.Map;

public class OnlineConfigResult {
    private final boolean success;
    private final Map<String, String> data;

    public OnlineConfigResult(boolean success, Map<String, String> data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Map<String, String> getData() {
        return data;
    }
}

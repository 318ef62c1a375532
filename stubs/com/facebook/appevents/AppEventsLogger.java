// Stand-in for Facebook's App Events logger: records and prints each event instead of sending it.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    /** Every event logged, as "appId event valueToSum params". */
    public static final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<String>());

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    /**
     * Unlike the real logger, which sends events to Facebook, this only builds a text line; with
     * no value to sum it reads like "abc fb_mobile_activate_app null".
     */
    private void record(String eventName, Double valueToSum, Bundle parameters) {
        StringBuilder params = new StringBuilder();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                params.append(key).append('=').append(parameters.get(key)).append(' ');
            }
        }
        String line = (FacebookSdk.getApplicationId() + " " + eventName + " " + valueToSum + " " + params).trim();
        loggedEvents.add(line);
        System.out.println("[facebook] " + line);
    }
}

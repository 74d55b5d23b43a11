/*
 * Forwards a named event with string parameters to the AppsFlyer SDK, using the application
 * instance as its context.
 */
package com.selvivex.ktv.analytics;

import com.appsflyer.AppsFlyerLib;
import com.selvivex.ktv.global.LiveApplication;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {
    public static void trackEvent(String eventName, Map<String, String> values) {
        // A null map is sent as an empty one. Otherwise the entries are copied into a
        // HashMap<String, Object>, the map type this SDK call receives.
        if (values == null) {
            AppsFlyerLib.getInstance().trackEvent(LiveApplication.getInstance(), eventName, new HashMap<>());
        } else {
            HashMap<String, Object> params = new HashMap<>();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            AppsFlyerLib.getInstance().trackEvent(LiveApplication.getInstance(), eventName, params);
        }
    }
}

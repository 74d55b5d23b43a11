package com.google.firebase.analytics.connector;

import android.os.Bundle;

/**
 * Stand-in for firebase-analytics-connector's AnalyticsConnector, which firebase-dynamic-links'
 * registrar names as an optional dependency when Firebase starts. Nothing provides it here, so
 * dynamic links log no analytics events.
 */
public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);
}

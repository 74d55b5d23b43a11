/*
 * Reporter that logs analytics events to Facebook through one AppEventsLogger created from the
 * given context, converting string maps into a Bundle. flush is called right after each event is
 * logged. Plain log calls are ignored.
 */
package com.selvivex.ktv.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import analytics.core.Analytics;

import java.util.Map;

public class FacebookEventLogger extends Analytics.Reporter {
    private final AppEventsLogger logger;

    public FacebookEventLogger(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    @Override
    public void trackEvent(String event, Double valueToSum) {
        logger.logEvent(event, valueToSum);
        logger.flush();
    }

    @Override
    public void trackEvent(String event, Map<String, String> parameters) {
        logger.logEvent(event, toBundle(parameters));
        logger.flush();
    }

    @Override
    public void trackEvent(String event, Double valueToSum, Map<String, String> parameters) {
        // Routes by which arguments are null: when both are null nothing is logged, and when one
        // is null the matching two-argument form is used.
        if (valueToSum == null && parameters == null) {
            return;
        } else if (valueToSum == null) {
            trackEvent(event, parameters);
        } else if (parameters == null) {
            trackEvent(event, valueToSum);
        } else {
            logger.logEvent(event, valueToSum, toBundle(parameters));
            logger.flush();
        }
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Do nothing
    }


    /**
     * Every value is stored as a string under its own key. The map must not be null; the
     * three-argument form checks this before calling.
     */
    private Bundle toBundle(Map<String, String> parameters) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry: parameters.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}

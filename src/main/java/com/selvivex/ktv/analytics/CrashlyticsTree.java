/*
 * Reporter that sends only ERROR-priority logs to Crashlytics by recording the throwable; tag and
 * message are ignored.
 */
package com.selvivex.ktv.analytics;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import analytics.core.Analytics;

public class CrashlyticsTree extends Analytics.Reporter {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.ERROR) {
            Crashlytics.logException(t);
        }
    }
}

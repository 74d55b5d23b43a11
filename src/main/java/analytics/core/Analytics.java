package analytics.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Facade for logs and analytics events: every call is handed to each registered reporter, so the
 * callers never know which services receive it.
 */
public final class Analytics {
    private static final String DEFAULT_TAG = "Analytics";
    private static final List<Reporter> reporters = new ArrayList<>();
    /**
     * Tag for the next log call of the current thread only; it is cleared once used.
     */
    private static final ThreadLocal<String> nextTag = new ThreadLocal<>();

    private Analytics() {
    }

    /**
     * A destination for logs and events. Each method does nothing by default, so a reporter only
     * overrides the kinds of calls it sends on.
     */
    public abstract static class Reporter {

        protected void log(int priority, String tag, String message, Throwable t) {
        }

        public void trackEvent(Map<String, String> params) {
        }

        public void trackEvent(String event, Double valueToSum) {
        }

        public void trackEvent(String event, Map<String, String> parameters) {
        }

        public void trackEvent(String event, Double valueToSum, Map<String, String> parameters) {
        }
    }

    public static void register(Reporter... newReporters) {
        synchronized (reporters) {
            for (Reporter reporter : newReporters) {
                if (reporter != null && !reporters.contains(reporter)) {
                    reporters.add(reporter);
                }
            }
        }
    }

    public static void unregister(Reporter reporter) {
        synchronized (reporters) {
            reporters.remove(reporter);
        }
    }

    /**
     * A copy is returned so a reporter may register others while a call is being handed out.
     */
    private static Reporter[] snapshot() {
        synchronized (reporters) {
            return reporters.toArray(new Reporter[reporters.size()]);
        }
    }

    /**
     * Sets the tag of the next log call made on this thread.
     */
    public static void tag(String tag) {
        nextTag.set(tag);
    }

    private static void dispatchLog(int priority, String message, Throwable t) {
        String tag = nextTag.get();
        if (tag == null) {
            tag = DEFAULT_TAG;
        } else {
            nextTag.remove();
        }
        if (message == null && t != null) {
            message = Log.getStackTraceString(t);
        }
        for (Reporter reporter : snapshot()) {
            reporter.log(priority, tag, message, t);
        }
    }

    public static void debug(String message) {
        dispatchLog(Log.DEBUG, message, null);
    }

    public static void info(String message) {
        dispatchLog(Log.INFO, message, null);
    }

    public static void warn(String message) {
        dispatchLog(Log.WARN, message, null);
    }

    public static void logError(String message) {
        dispatchLog(Log.ERROR, message, null);
    }

    public static void error(Throwable t) {
        dispatchLog(Log.ERROR, t == null ? null : t.getMessage(), t);
    }

    /**
     * Error parameters are sent as an event of their own, like the other parameter maps.
     */
    public static void logError(Map<String, String> params) {
        trackEvent(params);
    }

    public static void trackEvent(Map<String, String> params) {
        for (Reporter reporter : snapshot()) {
            reporter.trackEvent(params);
        }
    }

    public static void logEvent(Map<String, String> params) {
        trackEvent(params);
    }

    public static void trackEvent(String event, Double valueToSum) {
        for (Reporter reporter : snapshot()) {
            reporter.trackEvent(event, valueToSum);
        }
    }

    public static void logEvent(String event, Double valueToSum) {
        trackEvent(event, valueToSum);
    }

    public static void track(String event, Double valueToSum) {
        trackEvent(event, valueToSum);
    }

    public static void trackEvent(String event, Map<String, String> parameters) {
        for (Reporter reporter : snapshot()) {
            reporter.trackEvent(event, parameters);
        }
    }

    public static void logEventWithParams(String event, Map<String, String> parameters) {
        trackEvent(event, parameters);
    }

    public static void logScreen(String screen, Map<String, String> parameters) {
        trackEvent(screen, parameters);
    }

    public static void trackEvent(String event, Double valueToSum, Map<String, String> parameters) {
        for (Reporter reporter : snapshot()) {
            reporter.trackEvent(event, valueToSum, parameters);
        }
    }

    public static void logEvent(String event, Double valueToSum, Map<String, String> parameters) {
        trackEvent(event, valueToSum, parameters);
    }

    public static void logEventWithParams(String event, Double valueToSum, Map<String, String> parameters) {
        trackEvent(event, valueToSum, parameters);
    }
}

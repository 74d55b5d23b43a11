package com.crashlytics.android.core;

/**
 * Stand-in for Crashlytics' CrashlyticsCore (not served by any registry): holds the "disabled"
 * setting; no crash reporting.
 */
public class CrashlyticsCore {
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Builds a CrashlyticsCore.
     */
    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}

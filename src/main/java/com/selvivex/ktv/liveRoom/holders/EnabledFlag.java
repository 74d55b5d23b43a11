/*
 * Immutable wrapper for a single boolean enabled state, set at construction.
 */
package com.selvivex.ktv.liveRoom.holders;

public class EnabledFlag {
    private final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Holds one long time value, set at construction and read through getTime.
 */
package com.selvivex.ktv.event;

public class CountdownTickEvent {
    public CountdownTickEvent(long time) {
        this.time = time;
    }

    private long time;
    public long getTime() {
        return time;
    }
}

/*
 * Singleton that keeps the most recent non-empty event strings, at most 20 of them, and drops the
 * oldest when full.
 */
package com.selvivex.ktv.global;

import android.text.TextUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RecentEventBuffer {

    private Queue<String> events;

    private static RecentEventBuffer instance;

    private RecentEventBuffer() {
        events = new ConcurrentLinkedQueue<>();
    }

    public static synchronized RecentEventBuffer getInstance() {
        if (instance == null) {
            instance = new RecentEventBuffer();
        }

        return instance;
    }

    /**
     * Synchronized so the size check, poll and add act as one step; with 20 stored, adding another
     * first removes the oldest.
     */
    public synchronized void addEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (events.size() >= 20) {
            events.poll();
        }
        events.add(event);
    }
}

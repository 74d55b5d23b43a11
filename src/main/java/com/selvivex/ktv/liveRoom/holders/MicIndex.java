/*
 * Immutable holder of a single int index, set once at construction.
 */
package com.selvivex.ktv.liveRoom.holders;

public class MicIndex {
    private final int index;

    public MicIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

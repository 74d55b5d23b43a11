/*
 * Immutable event holding an int index, an int capacity and a String label. All three are fixed in
 * the constructor and read only through getters.
 */
package com.selvivex.ktv.liveRoom.holders;

public class RoomPrivacyEvent {
    private final int index;
    private final int capacity;
    private final String label;

    public RoomPrivacyEvent(int index, int capacity, String label) {
        this.index = index;
        this.capacity = capacity;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getLabel() {
        return label;
    }
}

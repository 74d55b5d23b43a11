/*
 * Immutable value holding one long id, set once in the constructor.
 */
package com.selvivex.ktv.models;

public class SonglistDelEvent {
    private final long id;

    public SonglistDelEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}

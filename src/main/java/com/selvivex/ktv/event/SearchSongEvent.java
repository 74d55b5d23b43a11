/*
 * Holds one message string, fixed at construction.
 */
package com.selvivex.ktv.event;

public class SearchSongEvent {
    private final String message;

    public SearchSongEvent(String message) {
        this.message = message;
    }
}

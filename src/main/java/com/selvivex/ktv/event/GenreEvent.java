/*
 * Holds one message string, fixed at construction.
 */
package com.selvivex.ktv.event;

public class GenreEvent {
    private final String message;

    public GenreEvent(String message) {
        this.message = message;
    }
}

/*
 * Holds one title string, fixed at construction.
 */
package com.selvivex.ktv.event;

public class ShareCountEvent {
    private final String title;

    public ShareCountEvent(String string) {
        this.title = string;
    }
}

/*
 * Immutable event holding an int rank and a String title, both set once in the constructor and
 * read through getters.
 */
package com.selvivex.ktv.liveRoom.holders;

public class WhisperEvent {
    private final int rank;
    private final String title;

    public WhisperEvent(int rank, String title) {
        this.rank = rank;
        this.title = title;
    }

    public int getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }
}

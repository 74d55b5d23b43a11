/*
 * Immutable event pairing a public int number with a public String label.
 */
package com.selvivex.ktv.liveRoom.holders;

public class ReplyEvent {
    public final int number;
    public final String label;

    public ReplyEvent(int number, String label) {
        this.number = number;
        this.label = label;
    }
}

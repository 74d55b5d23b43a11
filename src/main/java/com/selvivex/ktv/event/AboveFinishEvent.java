/*
 * Holds one text string, set at construction and read through getText.
 */
package com.selvivex.ktv.event;

public class AboveFinishEvent {
    private final String text;

    public AboveFinishEvent(String s) {
        this.text = s;
    }
    public String getText(){
        return text;
    }
}

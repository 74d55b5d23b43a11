/*
 * Holds one int position in a public field set by the constructor.
 */
package com.selvivex.ktv.event;

public class ShareResultEvent {
    public int position;

    public ShareResultEvent(int pos){
        this.position = pos;
    }
}

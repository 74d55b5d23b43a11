/*
 * Holds one int index given at construction and read through getIndex.
 */
package com.selvivex.ktv.event;

public class NoticeEvent {

    private final int index;

    public NoticeEvent(int position){
        this.index = position;
    }

    public int getIndex(){return index;}

}

/*
 * Event carrying one final boolean flag, fixed at construction.
 */
package com.selvivex.ktv.liveRoom.holders;

public class PushVideoEvent {

    public final boolean flag;

    public PushVideoEvent(boolean flag) {
        this.flag = flag;
    }
}

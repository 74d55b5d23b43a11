/*
 * Holds one boolean flag, fixed at construction and read through getFlag.
 */
package com.selvivex.ktv.event;

public class HeadsetPlugEvent {
    public HeadsetPlugEvent(boolean result){
        this.flag = result;
    }
    private final boolean flag;

    public boolean getFlag(){return this.flag;}
}

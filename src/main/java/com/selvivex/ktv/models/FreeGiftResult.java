/*
 * Holds a free gift grant, the gift id and the number given, through plain accessors.
 */
package com.selvivex.ktv.models;

public class FreeGiftResult {
    //赠送的礼物id
    private int freegiftid;
    /**
     * Count of the free gift, with no range check.
     */
    private int freenum;

    public int getFreegiftid() {
        return freegiftid;
    }

    public int getFreenum() {
        return freenum;
    }

    public void setFreegiftid(int freegiftid) {
        this.freegiftid = freegiftid;
    }

    public void setFreenum(int freenum) {
        this.freenum = freenum;
    }
}

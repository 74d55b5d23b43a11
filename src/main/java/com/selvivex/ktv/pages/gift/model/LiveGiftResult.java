/*
 * Read-only result holding a code, message, GiftInfo, MedalInfo and song id. Only the song id has
 * a setter, so the other fields stay 0 or null unless filled by means outside these methods.
 */
package com.selvivex.ktv.pages.gift.model;

import com.selvivex.ktv.models.MedalInfo;

public class LiveGiftResult {
    private int code;
    private GiftInfo giftinfo;
    private MedalInfo medalinfo;
    private String msg; 
    private long songId;

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public GiftInfo getGiftInfo() {
        return giftinfo;
    }

    public MedalInfo getMedalinfo() {
        return medalinfo;
    }
}

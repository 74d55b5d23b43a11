/*
 * Mutable holder for the outcome of a gift send: the Gift, target id, remainnum, work id,
 * GiftInfo, MedalInfo, song id and a fromAnim flag, each with a plain getter and setter. Nothing
 * is checked, so any field may be null, false or zero until a caller sets it.
 */
package com.selvivex.ktv.pages.gift.model;

import com.selvivex.ktv.models.MedalInfo;

public class SendGiftResponse {

    private Gift gift;
    private String targetId;
    /**
     * Kept as a String rather than a number, so callers must parse it themselves before doing any
     * arithmetic.
     */
    private String remainnum;
    private String workid;
    private GiftInfo giftinfo;
    private boolean fromAnim;
    /**
     * Starts at 0 and stays 0 until setSongId is called, so an unset value cannot be told apart
     * from a real 0.
     */
    private long songId;
    private MedalInfo medalinfo;

    public String getRemainnum() {
        return remainnum;
    }

    public void setRemainnum(String remainnum) {
        this.remainnum = remainnum;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public boolean isFromAnim() {
        return fromAnim;
    }

    public void setFromAnim(boolean fromAnim) {
        this.fromAnim = fromAnim;
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public GiftInfo getGiftinfo() {
        return giftinfo;
    }

    public void setGiftinfo(GiftInfo giftinfo) {
        this.giftinfo = giftinfo;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public MedalInfo getMedalinfo() {
        return medalinfo;
    }

    public void setMedalinfo(MedalInfo medalinfo) {
        this.medalinfo = medalinfo;
    }
}

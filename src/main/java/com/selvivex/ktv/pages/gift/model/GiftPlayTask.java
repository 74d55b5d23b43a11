/*
 * Describes one gift for playback: the work id, gift id, gift name, sending user and svgaUrl, all
 * fixed at construction. An optional picture string is the only mutable part.
 */
package com.selvivex.ktv.pages.gift.model;

import com.selvivex.ktv.models.SimpleUserInfo;

public class GiftPlayTask {

    private final String userWorkId;
    private final int giftId;
    private final String giftName;
    private final SimpleUserInfo sendGiftUser;
    private final String svgaUrl;
    /**
     * Unlike the other fields it is not set by the constructor, so it stays null until setGiftPic
     * is called.
     */
    private String giftPic;

    public GiftPlayTask(String userWorkId, int giftId, String giftName, String svgaUrl, SimpleUserInfo sendGiftUser) {
        this.userWorkId = userWorkId;
        this.giftId = giftId;
        this.giftName = giftName;
        this.svgaUrl = svgaUrl;
        this.sendGiftUser = sendGiftUser;
    }

    public String getUserWorkId() {
        return userWorkId;
    }


    public int getGiftId() {
        return giftId;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public SimpleUserInfo getSendGiftUser() {
        return sendGiftUser;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }
}

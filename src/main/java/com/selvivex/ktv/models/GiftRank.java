package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One user of a work's gift ranking: who gave, how many coins in total, and the dearest gift.
 */
public class GiftRank implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "userid")
    private int userid;
    @SerializedName(value = "nickname")
    private String nickname;
    @SerializedName(value = "headphoto")
    private String headphoto;
    @SerializedName(value = "userlevel")
    private int userlevel;
    @SerializedName(value = "vip")
    private int vip;
    @SerializedName(value = "spent_coins")
    private long spent_coins;
    @SerializedName(value = "maxGift")
    private MaxGift maxGift;

    public int getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public int getUserlevel() {
        return userlevel;
    }

    public int getVip() {
        return vip;
    }

    public long getSpent_coins() {
        return spent_coins;
    }

    /**
     * May be null when the user gave no gift with a picture.
     */
    public MaxGift getMaxGift() {
        return maxGift;
    }

    /**
     * The dearest gift the user gave; only its picture is shown.
     */
    public static class MaxGift implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName(value = "imgurl")
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }
}

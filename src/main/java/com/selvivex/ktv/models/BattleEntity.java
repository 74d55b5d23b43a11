/*
 * Gson model of one battle entry. The JSON keys code, msg, nums and img fill battleId, battleName,
 * userCount and imgUrl. Field names can change freely, but the annotation values must match the
 * JSON keys.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BattleEntity implements Serializable {
    @SerializedName("code")
    private int battleId;
    @SerializedName("msg")
    private String battleName;
    @SerializedName("nums")
    private int userCount;

    @SerializedName("img")
    private String imgUrl;

    public int getBattleId() {
        return battleId;
    }

    public void setBattleId(int battleId) {
        this.battleId = battleId;
    }

    public String getBattleName() {
        return battleName;
    }

    public void setBattleName(String battleName) {
        this.battleName = battleName;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

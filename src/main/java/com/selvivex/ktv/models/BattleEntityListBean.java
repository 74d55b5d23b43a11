/*
 * Gson model of a battle list: a notice text, an open flag, the entries, and start and end time
 * strings, each read from the key in its annotation.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BattleEntityListBean implements Serializable {
    @SerializedName(value = "notice")
    private String description;
    @SerializedName(value = "isstart")
    private int isOpen;
    @SerializedName(value = "list")
    private List<BattleEntity> battleList;
    @SerializedName(value = "starttime")
    private String openTime;
    @SerializedName(value = "endtime")
    private String endTime;

    /**
     * Joins the two times, for example 10:00 and 12:00 give "10:00 - 12:00". Both must be
     * non-null, since String.concat throws on null.
     */
    public String getTimeLabel() {
        return openTime.concat(" - ").concat(endTime);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Only 1 counts as open; 0 or any other number is closed.
     */
    public boolean isOpen() {
        return isOpen == 1;
    }

    public List<BattleEntity> getBattleList() {
        return battleList;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setBattleList(List<BattleEntity> battleList) {
        this.battleList = battleList;
    }
}

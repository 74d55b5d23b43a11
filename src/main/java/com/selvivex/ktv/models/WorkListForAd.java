/*
 * Wraps UserWork entries from the "list" key and a start position from "index"; getUserWorks gives
 * an empty list instead of null.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class WorkListForAd {
    @SerializedName("list")
    private List<UserWork> userWorks;
    //第一个开始放的index 索引位置
    @SerializedName("index")
    private int playIndex;

    public List<UserWork> getUserWorks() {
        // Collections.emptyList is immutable, so adding to the returned list fails when no list
        // was set.
        return userWorks == null ? Collections.emptyList() : userWorks;
    }

    public void setUserWorks(List<UserWork> userWorks) {
        this.userWorks = userWorks;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }
}

/*
 * Holds two counts and a level-up record. Gson maps them from the JSON keys common_num,
 * levelup_info and sys_num. Each has a getter and a setter. Gson writes the fields directly by
 * reflection, so parsing does not need the setters.
 */
package com.selvivex.ktv.event;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.models.UserLevelUp;

public class UserRemindNumEvent {

    @SerializedName("common_num")
    private int common_num;

    @SerializedName("levelup_info")
    private UserLevelUp levelup_info;
    @SerializedName("sys_num")
    private int sys_num;

    public void setCommonNum(int common_num) {
        this.common_num = common_num;
    }
    public int getCommonNum() {
        return common_num;
    }

    public UserLevelUp getLevelupInfo() {
        return levelup_info;
    }

    public void setLevelupInfo(UserLevelUp levelup_info) {
        this.levelup_info = levelup_info;
    }

    public int getSysNum() {
        return sys_num;
    }

    public void setSysNum(int sys_num) {
        this.sys_num = sys_num;
    }
}

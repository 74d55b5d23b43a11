/*
 * Serializable record of a user on a mic, with public profile and song fields. Role and follow are
 * private, so reads go through methods that fold or convert them. isOwner and isManager both rely
 * on getRole.
 */
package com.selvivex.ktv.liveRoom.models;

import com.selvivex.ktv.models.MedalInfo;

import java.io.Serializable;

public class UserOnMic implements Serializable {
    public long endtimestamp;
    public String headphoto;
    public MedalInfo medalinfo;
    public String nickname;
    public long songid;
    public String songname;
    public int userid;
    public int userlevel;
    public String zrc;

    public boolean pushVideo;

    private int role;
    private int follow;

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getFollow() {
        return follow;
    }

    /**
     * Any nonzero follow value counts as followed, e.g. 1 or 2 both give true.
     */
    public boolean isFollowed() {
        return follow != 0;
    }

    public boolean isOwner() {
        return getRole() == LiveRoom.USER_TYPE_OWNER;
    }

    public boolean isManager() {
        return getRole() == LiveRoom.USER_TYPE_MANAGER;
    }

    /**
     * Super manager 3 is reported as owner 2, so isOwner is true for roles 2 and 3 and isManager
     * only for 1.
     */
    public int getRole() {
        if (role == LiveRoom.USER_TYPE_SUPER_MANAGER) {
            return LiveRoom.USER_TYPE_OWNER;
        }

        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}

/*
 * Gson result of a mic-link request, holding an end timestamp, a user id and a lock flag read
 * through getters.
 */
package com.selvivex.ktv.liveRoom.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 请求连麦的结果
 */
public class RtcReqMicResult implements Serializable {

    @SerializedName("endtimestamp")
    private long endtimestamp;

    @SerializedName("lock")
    private int lock; //标识房间是否被锁定, 0未锁定, 1锁定

    @SerializedName("userid")
    private int userid;

    public int getUserid() {
        return userid;
    }

    public long getEndtimestamp() {
        return endtimestamp;
    }

    /**
     * Only 1 means locked; 0 and any other value read as unlocked.
     */
    public boolean isLock() {
        return lock == 1;
    }
}

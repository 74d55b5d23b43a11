/*
 * A feed entry whose string type tells which payload holds the content: a live session, a user
 * work or a live room, each mapped from its own JSON key. isLiveMode and isRoomMode test the type,
 * and FeaturedItem builds these entries with type "1" around a user work.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.liveRoom.models.LiveRoom;

import java.io.Serializable;

public class DataInfo implements Serializable {
    private static final long serialVersionUID = -4652770513768015122L;

    @SerializedName("type")
    private String type;

    /**
     * 直播
     */
    @SerializedName("live_data")
    private SessionInfo live_data;

    /**
     * 视频
     */
    @SerializedName("user_work")
    private UserWork user_work;

    /**
     * 直播间
     */
    @SerializedName("room_data")
    private LiveRoom room_data;

    /**
     * Has no SerializedName, so Gson matches it by the field name driveGiftInfo; goodsInfo works
     * the same way. Both have setters, unlike room_data, which can only be read.
     */
    private DriveGiftInfo driveGiftInfo;

    private Goods goodsInfo;

    public static final String TYPE_ROOM = "13";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SessionInfo getLive_data() {
        return live_data;
    }

    public void setLive_data(SessionInfo live_data) {
        this.live_data = live_data;
    }

    public UserWork getUser_work() {
        return user_work;
    }

    public void setUser_work(UserWork user_work) {
        this.user_work = user_work;
    }

    public LiveRoom getRoom_data() {
        return room_data;
    }

    public DriveGiftInfo getDriveGiftInfo() {
        return driveGiftInfo;
    }

    public void setDriveGiftInfo(DriveGiftInfo driveGiftInfo) {
        this.driveGiftInfo = driveGiftInfo;
    }

    /**
     * Calls equals on the literal, so a null type simply yields false here and in isRoomMode.
     */
    public boolean isLiveMode() {
        return "0".equals(type);
    }

    public boolean isRoomMode() {
        return TYPE_ROOM.equals(type);
    }

    public Goods getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(Goods goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}

/*
 * Gson model holding two room lists, all rooms and the user's own rooms. Either getter returns
 * null when its key was absent from the JSON.
 */
package com.selvivex.ktv.liveRoom.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveRoomAggregateBean implements Serializable {
    @SerializedName("allpartys")
    private LiveRoomListBean allPartys;
    @SerializedName("mypartys")
    private LiveRoomListBean myPartys;

    public LiveRoomListBean getMyPartys() {
        return myPartys;
    }

    public LiveRoomListBean getAllPartys() {
        return allPartys;
    }
}

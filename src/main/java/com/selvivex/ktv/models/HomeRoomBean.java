/*
 * Holds the home page room lists: popular rooms, plus a nested recommended block with its own
 * paging. The getters substitute empty lists and default paging for missing data, except
 * getRecmdRoomBean, which can return null.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.liveRoom.models.LiveRoom;

import java.util.ArrayList;

/**
 * 热门直播间传唱房间列表
 */

public class HomeRoomBean {

    @SerializedName("popular_rooms")
    private ArrayList<LiveRoom> popularRooms;

    @SerializedName("recmd_rooms")
    private RecmdRoomBean recmdRoomBean;


    public ArrayList<LiveRoom> getPopularRooms () {
        // A new empty list is made on each call, so changes to it are not kept.
        return popularRooms == null ? new ArrayList<>() : popularRooms;
    }


    public RecmdRoomBean getRecmdRoomBean () {
        return recmdRoomBean;
    }

    public static class RecmdRoomBean {

        @SerializedName("paging")
        private Paging paging;

        @SerializedName("rooms")
        private ArrayList<LiveRoom> rooms;

        public ArrayList<LiveRoom> getRooms () {
            return rooms == null ? new ArrayList<>() : rooms;
        }

        public Paging getPaging () {
            // Missing paging becomes Paging.createDefault(false).
            return paging == null ? Paging.createDefault(false) : paging;
        }
    }

}

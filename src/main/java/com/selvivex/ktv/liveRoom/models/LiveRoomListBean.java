/*
 * A page of rooms parsed by Gson, plus flags for whether the user may create a room and has bought
 * one. The getters shield callers from missing keys: an absent list yields an empty list and
 * absent paging a default Paging.
 */
package com.selvivex.ktv.liveRoom.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.models.Paging;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class LiveRoomListBean implements Serializable {
    @SerializedName("list")
    private List<LiveRoom> list;

    @SerializedName("paging")
    private Paging paging;

    @SerializedName("isAllowed")
    private int isAllowed; //用户是否可以创建房间

    @SerializedName("isbuyroom")
    private int isbuyroom;

    /**
     * Collections.emptyList() is immutable, so callers must not add to the result when the list
     * key was missing.
     */
    public List<LiveRoom> getList() {
        if (list == null) {
            return Collections.emptyList();
        }

        return list;
    }

    @SuppressWarnings("all")
    public void setList(List<LiveRoom> list) {
        this.list = list;
    }

    /**
     * A fresh default Paging is built on every call while paging is null; it is not stored back.
     */
    public Paging getPaging() {
        if (paging == null) {
            return Paging.createDefault(false);
        }

        return paging;
    }

    @SuppressWarnings("all")
    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public boolean isAllowCreate() {
        return isAllowed == 1;
    }

    /**
     * Any nonzero value counts as bought, unlike isAllowCreate, which needs exactly 1.
     */
    public boolean isAlreadyBuy() {
        return isbuyroom != 0;
    }

    @Override
    public String toString() {
        return "LiveRoomListBean{" +
                "list=" + list +
                ", paging=" + paging +
                ", isAllowed=" + isAllowed +
                ", isbuyroom=" + isbuyroom +
                '}';
    }
}

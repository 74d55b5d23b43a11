package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of songs found by a search.
 */
public class SongListInfo {
    @SerializedName(value = "list")
    private List<Song> list;
    @SerializedName(value = "paging")
    private Paging paging;

    public List<Song> getList() {
        return list;
    }

    public Paging getPaging() {
        return paging;
    }
}

/*
 * Gson result for a user's playlists. It holds those the user created and those the user
 * subscribed to, each with a count the server sends separately, plus paging.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonSongListsBean {

    @SerializedName(value = "userPlaylist")
    private List<SongList> selfSongLists;
    /**
     * A count sent by the server, not derived from the list, so it can differ from the size of one
     * page.
     */
    @SerializedName(value = "userPlaylistnum")
    private int selfSongListsNum;
    @SerializedName(value = "subPlaylist")
    private List<SongList> subsrcibedSongLists;
    /**
     * Also sent by the server, for the subscribed lists, independent of that list's size.
     */
    @SerializedName(value = "subPlaylistnum")
    private int subsrcibedSongListsNum;

    private Paging paging;

    /**
     * Returns null when the key was absent; there is no empty fallback here.
     */
    public List<SongList> getSelfSongLists() {
        return selfSongLists;
    }

    public void setSelfSongLists(List<SongList> selfSongLists) {
        this.selfSongLists = selfSongLists;
    }

    public List<SongList> getSubsrcibedSongLists() {
        return subsrcibedSongLists;
    }

    public void setSubsrcibedSongLists(List<SongList> subsrcibedSongLists) {
        this.subsrcibedSongLists = subsrcibedSongLists;
    }

    public int getSubsrcibedSongListsNum() {
        return subsrcibedSongListsNum;
    }

    public void setSubsrcibedSongListsNum(int subsrcibedSongListsNum) {
        this.subsrcibedSongListsNum = subsrcibedSongListsNum;
    }

    public int getSelfSongListsNum() {
        return selfSongListsNum;
    }

    public void setSelfSongListsNum(int selfSongListsNum) {
        this.selfSongListsNum = selfSongListsNum;
    }

    /**
     * May be null as well.
     */
    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}

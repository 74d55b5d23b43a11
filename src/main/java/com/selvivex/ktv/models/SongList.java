/*
 * Playlist model parsed by Gson from keys such as playlistid, title, cover and the counts.
 * Identity is the id alone, used by equals and hashCode. copy refreshes every other field from
 * another instance without changing the hash. Subscription and default status are stored as ints
 * and exposed as booleans.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

public class SongList {
    @SerializedName(value = "playlistid")
    private long   id;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "cover")
    private String cover;
    @SerializedName(value = "playcnt")
    private int    listenNum;
    @SerializedName(value = "workcnt")
    private int    workNum;
    @SerializedName(value = "nickname")
    private String authorName;
    @SerializedName(value = "userid")
    private int authorUserId;
    @SerializedName(value = "subcnt")
    private int subscribeNum;
    @SerializedName(value = "issubed")
    private int subscribe;
    @SerializedName(value = "isdefault")
    private int isdefault;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Looks only at workNum, so a list whose workcnt key was missing also counts as empty.
     */
    public boolean isEmpty(){
        return workNum==0;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public int getWorkNum() {
        return workNum;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(int authorUserId) {
        this.authorUserId = authorUserId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SongList list = (SongList) o;

        // Lists with the same id are equal regardless of title or counts, and hashCode uses the
        // same id, so the two stay consistent.
        return id == list.id;
    }

    @Override
    public int hashCode() {
        // For example, id 5 gives 5 ^ 0 = 5; higher bits are folded in by the XOR with id shifted
        // right by 32.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "SongList{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", listenNum=" + listenNum +
                ", workNum=" + workNum +
                ", authorName='" + authorName + '\'' +
                ", authorUserId=" + authorUserId +
                ", subscribeNum=" + subscribeNum +
                ", subscribe=" + subscribe +
                ", isdefault=" + isdefault +
                '}';
    }

    /**
     * Only 1 marks the default list; 0 or any other value gives false.
     */
    public boolean isDefaultSongList() {
        return isdefault == 1;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    /**
     * Stores true as 1 and false as 0, the same encoding isSubscribe reads back.
     */
    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe ? 1 : 0;
    }

    public boolean isSubscribe() {
        return subscribe == 1;
    }

    /**
     * Copies every field except id, so identity and hash stay the same. songList must not be null,
     * or the first read throws NullPointerException.
     */
    public void copy(SongList songList) {
        this.title = songList.title;
        this.cover = songList.cover;
        this.listenNum = songList.listenNum;
        this.workNum = songList.workNum;

        this.authorName = songList.authorName;
        this.authorUserId = songList.authorUserId;

        this.subscribeNum = songList.subscribeNum;
        this.subscribe = songList.subscribe;

        this.isdefault = songList.isdefault;
    }
}

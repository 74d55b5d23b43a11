/*
 * One feed item whose integer type, read from "type" or "feed_type", goes with whichever payload
 * the server filled: a user work, live sessions, recommended users, a playlist, users, a star,
 * bind info, songs, a banner or a user room. Each getter returns its field as parsed, so any of
 * them may be null, and callers choose fields by type.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.liveRoom.models.LiveRoom;

import java.io.Serializable;
import java.util.List;

public class FeedInfo implements Serializable {

    private static final long serialVersionUID = 5339715610135403738L;

    /**
     * Gson accepts either key; if both appear, the last one read wins.
     */
    @SerializedName(value = "type", alternate = "feed_type")
    private int type;
    @SerializedName("user_work")
    private UserWork user_work;

    @SerializedName("live_list")
    private List<SessionInfo> live_list;

    @SerializedName("rcmd_list")
    private List<SimpleUserInfo> rcmd_list;

    /**
     * The annotation, not the field name, sets the key "playlist", so the field can be renamed
     * without changing what is parsed.
     */
    @SerializedName("playlist")
    private SongList songList;
    /**
     * user, user_info and user_list are three separate fields filled from different keys, so
     * filling one does not fill the others.
     */
    @SerializedName("user")
    private SimpleUserInfo user;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserWork getUser_work() {
        return user_work;
    }

    public void setUser_work(UserWork user_work) {
        this.user_work = user_work;
    }

    public List<SessionInfo> getLive_list() {
        return live_list;
    }

    public void setLive_list(List<SessionInfo> live_list) {
        this.live_list = live_list;
    }

    public List<SimpleUserInfo> getRcmd_list() {
        return rcmd_list;
    }

    public void setRcmd_list(List<SimpleUserInfo> rcmd_list) {
        this.rcmd_list = rcmd_list;
    }

    public SongList getSongList() {
        return songList;
    }

    public SimpleUserInfo getUser() {
        return user;
    }

    /**
     * Read from "feed_title". feed_icon, next to it, has no annotation and maps from a key
     * matching its own name.
     */
    @SerializedName("feed_title")
    private String feed_str;
    private String feed_icon;
    @SerializedName("user_list")
    private List<SimpleUserInfo> user_list;

    public String getFeed_str() {
        return feed_str;
    }

    public void setFeed_str(String feed_str) {
        this.feed_str = feed_str;
    }

    public String getFeed_icon() {
        return feed_icon;
    }

    public void setFeed_icon(String feed_icon) {
        this.feed_icon = feed_icon;
    }

    public List<SimpleUserInfo> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<SimpleUserInfo> user_list) {
        this.user_list = user_list;
    }

    /**
     * star_info, bind_info, user_info, songs and banner have no SerializedName and map from JSON
     * keys equal to their field names, so renaming any of them changes what Gson reads.
     */
    private SimpleUserInfo star_info;

    public SimpleUserInfo getStar_info() {
        return star_info;
    }

    public void setStar_info(SimpleUserInfo star_info) {
        this.star_info = star_info;
    }

    private BindInfo bind_info;

    public BindInfo getBind_info() {
        return bind_info;
    }

    public void setBind_info(BindInfo bind_info) {
        this.bind_info = bind_info;
    }


    private SimpleUserInfo user_info;

    public SimpleUserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(SimpleUserInfo user_info) {
        this.user_info = user_info;
    }


    private List<Song> songs;

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    private String banner;
    /**
     * The click target comes from "url", while banner comes from the key "banner".
     */
    @SerializedName("url")
    private String bannerClickUrl;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBannerClickUrl() {
        return bannerClickUrl;
    }

    public void setBannerClickUrl(String bannerClickUrl) {
        this.bannerClickUrl = bannerClickUrl;
    }

    /**
     * The room is read from "user_room", not from a key named after the field.
     */
    @SerializedName("user_room")
    private LiveRoom liveRoom;

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }
}

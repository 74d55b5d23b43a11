/*
 * Sing page payload parsed by Gson and flagged through Cacheable when it came from a local cache.
 * It holds banners, tagged song sections and several popup strings. Each ListBean section groups
 * songs or duets under a tag with its own paging. The song and list getters substitute empty lists
 * and default paging for missing data, so rendering code does not need null checks.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class SingPageInfo implements Cacheable, Serializable {

    private static final long serialVersionUID = 2216171427466133838L;

    /**
     * Initialized here so the map exists even when the JSON has no tag_value key, as long as the
     * object is built through its no-arg constructor. A setter call with null still replaces it.
     */
    private LinkedHashMap<String, String> tag_value = new LinkedHashMap<>();

    @SerializedName(value = "banner")
    private List<BannerBean> banner;

    private List<ListBean> song;
    private String         playlist_popup;
    private String         orignal_popup;
    private String         live_popup;
    private String         room_popup;
    private boolean        fromCache;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    @Override
    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public String getPlaylist_popup() {
        return playlist_popup;
    }

    public void setPlaylist_popup(String playlist_popup) {
        this.playlist_popup = playlist_popup;
    }

    public String getOrignal_popup() {
        return orignal_popup;
    }

    public void setOrignal_popup(String orignal_popup) {
        this.orignal_popup = orignal_popup;
    }

    public String getLive_popup() {
        return live_popup;
    }

    public void setLive_popup(String live_popup) {
        this.live_popup = live_popup;
    }

    public String getRoom_popup() {
        return room_popup;
    }

    public LinkedHashMap<String, String> getTag_value() {
        return tag_value;
    }

    public void setTag_value(LinkedHashMap<String, String> tag_value) {
        this.tag_value = tag_value;
    }

    /**
     * A missing section list yields an immutable empty list, so callers may read the result but
     * not add to it.
     */
    public List<ListBean> getSong() {
        return song == null ? Collections.<ListBean>emptyList() : song;
    }

    public void setSong(List<ListBean> song) {
        this.song = song;
    }

    public static class ListBean implements Serializable {
        private static final long serialVersionUID = -1888069495239513000L;
        private String        tag;
        private List<SongOrDuet> list = new ArrayList<>();
        private Paging        paging;

        public List<SongOrDuet> getList() {
            return list == null ? Collections.<SongOrDuet>emptyList() : list;
        }

        public void setList(List<SongOrDuet> list) {
            this.list = list;
        }

        public Paging getPaging() {
            // A missing paging object is replaced by Paging.createDefault(false) on each call, and
            // the field itself stays null.
            return paging == null ? Paging.createDefault(false) : paging;
        }

        public void setPaging(Paging paging) {
            this.paging = paging;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}

/*
 * Holds a song listing grouped by tag. tag_value keeps tag entries in insertion order, and song
 * holds one ListBean per tag with its own songs and paging. The class implements Cacheable so
 * cached copies can be flagged, and it is Serializable with fixed version ids.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class LiveSingInfo implements Cacheable, Serializable {
    private static final long serialVersionUID = 2216171427466133838L;

    /**
     * A LinkedHashMap keeps entries in the order in which they were put.
     */
    private LinkedHashMap<String, String> tag_value = new LinkedHashMap<>();


    private List<ListBean> song;

    public LinkedHashMap<String, String> getTag_value() {
        return tag_value;
    }

    public void setTag_value(LinkedHashMap<String, String> tag_value) {
        this.tag_value = tag_value;
    }


    public List<ListBean> getSong() {
        // A null list is replaced by an immutable empty list.
        return song == null ? Collections.<ListBean>emptyList() : song;
    }

    public void setSong(List<ListBean> song) {
        this.song = song;
    }

    /**
     * Not transient, so it is serialized along with the data.
     */
    private boolean fromCache;

    @Override
    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public static class ListBean implements Serializable {
        private static final long serialVersionUID =  -1888069495239513000L;

        private String tag;
        private List<Song> list = new ArrayList<>();
        private Paging paging;

        public List<Song> getList() {
            // list starts as an empty ArrayList, but setList(null) or a JSON null makes it null;
            // an immutable empty list is then returned.
            return list == null ? Collections.<Song>emptyList() : list;
        }

        public void setList(List<Song> list) {
            this.list = list;
        }

        public Paging getPaging() {
            // Missing paging becomes Paging.createDefault(false).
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

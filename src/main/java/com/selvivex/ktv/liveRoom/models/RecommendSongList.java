/*
 * Gson model of recommended songs: a public list whose entries each wrap one Song.
 */
package com.selvivex.ktv.liveRoom.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.models.Song;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class RecommendSongList implements Serializable {

    @SerializedName("list")
    public List<RecommendSong> list;

    /**
     * A non-static inner class, so each instance is tied to an enclosing RecommendSongList.
     */
    public class RecommendSong implements Serializable {
        @SerializedName("song")
        public Song song;
    }
}

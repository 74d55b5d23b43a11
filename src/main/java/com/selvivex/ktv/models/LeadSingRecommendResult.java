/*
 * Groups recommended songs, rooms and goods from the song, space and mall keys. Each getter
 * returns an empty list when its field is missing.
 */
package com.selvivex.ktv.models;

import com.selvivex.ktv.liveRoom.models.LiveRoom;

import java.util.Collections;
import java.util.List;

public class LeadSingRecommendResult {
    private List<Song> song;
    private List<LiveRoom> space;
    private List<Goods> mall;

    public List<Song> getSong() {
        // Collections.emptyList is immutable, so adding to the returned list throws
        // UnsupportedOperationException when song is null.
        return song == null ? Collections.emptyList() : song;
    }

    public List<LiveRoom> getSpace() {
        return space == null ? Collections.emptyList() : space;
    }

    public List<Goods> getMall() {
        return mall == null ? Collections.emptyList() : mall;
    }
}

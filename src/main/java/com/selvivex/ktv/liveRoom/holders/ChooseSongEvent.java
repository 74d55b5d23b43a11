/*
 * Event carrying a chosen Song in a public field that can be reassigned.
 */
package com.selvivex.ktv.liveRoom.holders;

import com.selvivex.ktv.models.Song;

public class ChooseSongEvent {

    public Song song;

    public ChooseSongEvent(Song song) {
        this.song = song;
    }
}

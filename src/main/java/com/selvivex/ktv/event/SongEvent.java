/*
 * Holds a Song field that is read through getSong.
 */
package com.selvivex.ktv.event;

import com.selvivex.ktv.models.Song;

public class SongEvent {
    public Song getSong(){
        return song;
    }

    private Song song;

}

package com.selvivex.ktv.event;

import com.selvivex.ktv.models.Song;

/**
 * Carries the song chosen for a song gift; the song may be null.
 */
public class SongGiftSuccessEvent {

    private final Song song;

    public SongGiftSuccessEvent(Song song) {
        this.song = song;
    }

    public Song getSong() {
        return song;
    }
}

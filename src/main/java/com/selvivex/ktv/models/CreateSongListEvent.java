/*
 * Event object carrying one SongList, set once in the constructor and never changed.
 */
package com.selvivex.ktv.models;

public class CreateSongListEvent {
    private final SongList songList;

    public CreateSongListEvent(SongList songList) {
        this.songList = songList;
    }

    public SongList getSongList() {
        return songList;
    }
}

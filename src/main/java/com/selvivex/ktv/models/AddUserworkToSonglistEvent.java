/*
 * Immutable event that carries one SongList reference, set at construction.
 */
package com.selvivex.ktv.models;

public class AddUserworkToSonglistEvent {
    private final SongList songList;

    public AddUserworkToSonglistEvent(SongList songList) {
        this.songList = songList;
    }

    public SongList getSongList() {
        return songList;
    }
}

/*
 * Wraps either a song or a duet work so both can sit in one list, with an int type tag that can be
 * set after construction. Equality, hashing and text all come from whichever of the two is
 * present.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;

public class SongOrDuet implements Serializable {
    private final Song song;
    private final UserWork duet;

    private int type;

    public SongOrDuet(Song song, UserWork duet) {
        this.song = song;
        this.duet = duet;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Song getSong() {
        return song;
    }

    public UserWork getDuet() {
        return duet;
    }

    /**
     * Equal only when both sides hold just a duet and the duets are equal, or both hold just a
     * song and the songs are equal; an instance holding both or neither never compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SongOrDuet)) return false;
        SongOrDuet other = (SongOrDuet) o;
        if (this.song == null && other.song == null) {
            if (this.duet == null || other.duet == null) return false;
            return this.duet.equals(other.duet);
        } else if (this.duet == null && other.duet == null) {
            if (this.song == null || other.song == null) return false;
            return this.song.equals(other.song);
        } else {
            return false;
        }
    }

    /**
     * Hashes the duet when it is present, else the song, so an instance with both set uses the
     * duet's hash; with neither set the result is 0.
     */
    @Override
    public int hashCode() {
        if (song == null && duet == null) return 0;
        return duet == null ? song.hashCode() : duet.hashCode();
    }

    @Override
    public String toString() {
        if (song == null && duet == null) return "";
        return duet == null ? song.toString() : duet.toString();
    }

    public int getType() {
        return this.type;
    }
}

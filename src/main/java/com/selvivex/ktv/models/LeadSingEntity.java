/*
 * Describes one lead-sing segment, mapped from JSON by Gson: segment id, song id, leading and
 * follow lyrics, song name and artist. equals compares all six fields, while hashCode uses id
 * alone; these stay consistent because equal objects always share an id. toString lists every
 * field.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeadSingEntity implements Serializable {
    @SerializedName("segmentid")
    private int id;
    private long songid;
    @SerializedName("leadlrc")
    private String leadingLrc;
    @SerializedName("followlrc")
    private String followLrc;
    @SerializedName("songname")
    private String songName;
    @SerializedName("artist")
    private String artist;

    /**
     * songid and followLrc are left at 0 and null here; set them with their setters.
     */
    public LeadSingEntity(int id, String leadingLrc, String songName, String artist) {
        this.id = id;
        this.leadingLrc = leadingLrc;
        this.songName = songName;
        this.artist = artist;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getSongid() {
        return songid;
    }

    public void setSongid(long songid) {
        this.songid = songid;
    }

    public String getLeadingLrc() {
        return leadingLrc;
    }

    public void setLeadingLrc(String leadingLrc) {
        this.leadingLrc = leadingLrc;
    }

    public String getFollowLrc() {
        return followLrc;
    }

    public void setFollowLrc(String followLrc) {
        this.followLrc = followLrc;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getSongNameAndArtist() {
        // Joins the parts with String.concat, which needs both songName and artist to be non-null.
        // songName Song and artist Band give "Song" - Band.
        return "\"".concat(songName).concat("\" - ").concat(artist);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        // The getClass comparison means an instance of a subclass never equals an instance of this
        // class.
        if(o == null || getClass() != o.getClass()){
            return false;
        }

        LeadSingEntity that = (LeadSingEntity) o;

        if(id != that.id){
            return false;
        }
        if(songid != that.songid){
            return false;
        }
        // Null-safe comparison: two null lyrics count as equal, but null and non-null do not.
        if(leadingLrc != null ? !leadingLrc.equals(that.leadingLrc) : that.leadingLrc != null){
            return false;
        }
        if(followLrc != null ? !followLrc.equals(that.followLrc) : that.followLrc != null){
            return false;
        }
        if(songName != null ? !songName.equals(that.songName) : that.songName != null){
            return false;
        }
        return artist != null ? artist.equals(that.artist) : that.artist == null;

    }

    @Override
    public int hashCode() {
        // Entities that share an id but differ in other fields get the same hash, which is
        // allowed; equal entities still hash alike.
        return id;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LeadSingEntity{");
        sb.append("id=").append(id);
        sb.append(", songid=").append(songid);
        sb.append(", leadingLrc='").append(leadingLrc).append('\'');
        sb.append(", followLrc='").append(followLrc).append('\'');
        sb.append(", songName='").append(songName).append('\'');
        sb.append(", artist='").append(artist).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

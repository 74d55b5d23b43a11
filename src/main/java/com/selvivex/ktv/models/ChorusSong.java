/*
 * Song variant for a duet whose identity and cache folder both come from duetId. equals and
 * hashCode compare only duetId. Every file path sits under cacheDir in a folder named after
 * duetId, which getSelfDir creates on first use. isDataReady is true only when the accompaniment,
 * the muted video and the zrce file all exist.
 */
package com.selvivex.ktv.models;

import java.io.File;
import java.io.Serializable;

public class ChorusSong extends Song implements Serializable {
    private String conver;
    private String segments;

    private String duetId;
    private String workTitle;
    private String videoUrl;
    private SimpleUserInfo singer;

    public SimpleUserInfo getSinger() {
        return singer;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public String getDuetId() {
        return duetId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setSinger(SimpleUserInfo singer) {
        this.singer = singer;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public void setDuetId(String duetId) {
        this.duetId = duetId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getConver() {
        return conver;
    }

    public void setConver(String conver) {
        this.conver = conver;
    }

    public void setSegments(String segments) {
        this.segments = segments;
    }

    /**
     * Returns the string set by setSegments, under a different name.
     */
    public String getAudioSegments() {
        return segments;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so a subclass instance never equals a ChorusSong.
        // duetId must be non-null for equals and hashCode to return.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        return duetId.equals(((ChorusSong) obj).duetId);
    }

    @Override
    public int hashCode() {
        return duetId.hashCode();
    }

    /**
     * Checks three files but not duet.mp4 from getVideoFilePath, so a song can be ready without
     * that file.
     */
    @Override
    public boolean isDataReady() {
        return new File(getMusicFilePath()).exists()
                && new File(getMuteVideoFilePath()).exists()
                && new File(getZrcFilePath()).exists();
    }

    private String getSelfDir() {
        // Every path getter calls this, so just asking for a path creates the folder.
        // String.valueOf turns a null duetId into a folder named null.
        File dir = new File(cacheDir, String.valueOf(duetId));
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getVideoFilePath() {
        return getSelfDir() + File.separator + "duet.mp4";
    }

    @Override
    public String getMp3FilePath() {
        // Always null here, so a duet has no mp3 path.
        return  null;
    }

    @Override
    public String getMusicFilePath() {
        return getSelfDir() + File.separator + "accompany.aac";
    }

    @Override
    public String getZrcFilePath() {
        return getSelfDir() + File.separator + "duet.zrce";
    }

    public String getMuteVideoFilePath() {
        return getSelfDir() + File.separator + "mute_duet.mp4";
    }
}

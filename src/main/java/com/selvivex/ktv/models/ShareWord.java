/*
 * Holds the title, description, link, song name, cover file name, work title and work id used to
 * share a work, plus whether its encoding has finished. Equality compares workid and
 * encodeFinished, while hashCode uses only workid, so objects that are equal always share a hash
 * code. Title, description and the other fields play no part in either method.
 */
package com.selvivex.ktv.models;

public class ShareWord {

    private String title;
    private String desc;
    private String shareurl;
    private String songName;
    private String coverFileName;
    private String workTitle;
    private String workid;
    private boolean encodeFinished;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongName() {
        return songName;
    }

    public void setCoverFileName(String coverFileName) {
        this.coverFileName = coverFileName;
    }

    public String getCoverFileName() {
        return coverFileName;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public boolean isEncodeFinished() {
        return encodeFinished;
    }

    public void setEncodeFinished(boolean encodeFinished) {
        this.encodeFinished = encodeFinished;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public String getWorkid() {
        return workid;
    }

    /**
     * Two words are equal when their encodeFinished flags match and their workids are both null or
     * equal by equals; for example, work "42" encoded and work "42" not yet encoded are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShareWord word = (ShareWord) o;

        // The negated conditional is a null-safe workid comparison: when this workid is null it
        // requires the other workid to be null as well.
        return encodeFinished == word.encodeFinished && !(workid != null ? !workid.equals(word.workid) : word.workid != null);
    }

    /**
     * Hashing only workid stays consistent with equals because equal objects have equal workids;
     * the same work in two encode states shares a hash yet stays unequal.
     */
    @Override
    public int hashCode() {
        return workid != null ? workid.hashCode() : 0;
    }
}

/*
 * Holds one video as parsed by Gson: ids, thumbnails, a duration string, GIF paths and a list of
 * playable URLs. The URL list is read through an internal cursor. getUrl returns the entry at
 * currentPlayIndex, and switchNextURL moves the cursor forward by one, stopping at the last entry.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.utils.CheckUtils;

import java.io.Serializable;
import java.util.List;

public class Video implements Serializable{
    private static final long serialVersionUID = 1L;
    @SerializedName("videoid")
    private String videoId;
    @SerializedName("thumb")
    private String thumbNail;
    @SerializedName("filterid")
    private String filterid;
    @SerializedName("workid")
    private String workid;
    private UserWork.ShortVideo shortvideo;
    @SerializedName("videopath")
    private List<String> videopath;
    @SerializedName("duration")
    private String duration;
    @SerializedName("thumbs")
    private String[] thumbs;
    @SerializedName("gifpath")
    private List<String> gifpath;
    /**
     * Cursor into videopath, starting at 0. Only switchNextURL changes it and nothing here resets
     * it, so a later setVideopath keeps the old position.
     */
    private int currentPlayIndex = 0;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }

    public String getFilterid() {
        return filterid;
    }

    public void setFilterid(String filterid) {
        this.filterid = filterid;
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    /**
     * Returns an empty string, not null, when there are no paths or the cursor is out of range,
     * unlike getFirstVideourl. With paths [a, b] and the cursor at 1 this yields b.
     */
    public String getUrl(){
        String p = "";
        if(!CheckUtils.isEmpty(videopath) && currentPlayIndex < videopath.size() ){
            p = videopath.get(currentPlayIndex);
        }
        return p;
    }

    public List<String> getVideopath() {
        return videopath;
    }

    /**
     * With two paths and the cursor at 1, nextIndex 2 is not below size 2, so the cursor stays at
     * 1 and getUrl keeps returning the last URL.
     */
    public void switchNextURL(){
        int nextIndex = currentPlayIndex + 1;
        if(videopath != null && nextIndex < videopath.size())currentPlayIndex = nextIndex;
    }

    public int getVideoListSize() {
        return videopath == null ? 0 : videopath.size();
    }

    /**
     * 获取第一个视频
     */
    public String getFirstVideourl(){
        if(CheckUtils.isEmpty(videopath)){
            return null;
        }
        return videopath.get(0);
    }

    public void setVideopath(List<String> videopath) {
        this.videopath = videopath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * A missing array or a negative or too-large index gives null instead of throwing.
     */
    public String getThumb(int index) {
        if(thumbs == null || index < 0 || index >= thumbs.length)return null;
        return thumbs[index];
    }

    public List<String> getGifpath() {
        return gifpath;
    }

    public void setGifpath(List<String> gifpath) {
        this.gifpath = gifpath;
    }

    /**
     * 获取GIF的url
     * @return GIF URL or  null;
     */
    public String getGif() {
        if (gifpath == null || gifpath.isEmpty()) return null;
        return gifpath.get(0);
    }
}

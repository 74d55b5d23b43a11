/*
 * Serializable splash picture record: Gson fills splashid through its annotation and picurl,
 * showtime, redicurl and endtime by their own field names.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SplashSreenPic implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName(value = "splashid")
    private long splashid;

    public long getSplashid() {
        return splashid;
    }

    private String picurl;
    private String showtime;
    private String redicurl;
    private String endtime;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    /**
     * The accessor pair is spelled differently from the field it wraps, so the JSON key that fills
     * it is still redicurl.
     */
    public String getRdirecturl() {
        return redicurl;
    }

    public void setRdirecturl(String redicurl) {
        this.redicurl = redicurl;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}

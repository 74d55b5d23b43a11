package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One banner: its id (reported back when the banner is clicked), the picture and the link that a
 * click opens.
 */
public class BannerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "headPhoto")
    private String headPhoto;
    @SerializedName(value = "redirecturl")
    private String redirecturl;

    public String getId() {
        return id;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getRedirecturl() {
        return redirecturl;
    }
}

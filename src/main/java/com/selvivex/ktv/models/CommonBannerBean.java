package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner that is only shown: just its picture. PayApi fills it by hand from the JSON key
 * "headPhoto".
 */
public class CommonBannerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "headPhoto")
    private String headPhoto;

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }
}

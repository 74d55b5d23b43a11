package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The avatar of one of a user's top contributors.
 */
public class HeadPhoto implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "headphoto")
    private String headphoto;

    public String getHeadphoto() {
        return headphoto;
    }
}

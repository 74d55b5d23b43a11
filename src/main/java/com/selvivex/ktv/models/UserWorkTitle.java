package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The title a singer gave a work, with the topics it names. title is public because UserWork reads
 * it directly; either field may be null.
 */
public class UserWorkTitle implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "topics")
    private List<Topic> topics;

    public List<Topic> getTopics() {
        return topics;
    }
}

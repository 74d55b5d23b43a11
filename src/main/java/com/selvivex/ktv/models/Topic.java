/*
 * Serializable public-field topic record. Gson reads the title from either the title or the topic
 * key. The two constructors differ only in whether they also set pic and desc; neither sets url.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Topic implements Serializable {
    @SerializedName(value = "title", alternate = "topic")
    public String topic;
    public String url;
    public String pic;
    public String desc;
    public String topicid;

    public Topic(String topic, String topicid) {
        this.topic = topic;
        this.topicid = topicid;
    }

    public Topic(String topic, String pic, String desc, String topicid) {
        this.topic = topic;
        this.pic = pic;
        this.desc = desc;
        this.topicid = topicid;
    }
}

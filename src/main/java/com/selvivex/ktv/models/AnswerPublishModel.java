/*
 * Plain holder for an AnchorId and a publish_url string, with getters and setters. The fields are
 * declared after the accessors that use them.
 */
package com.selvivex.ktv.models;

public class AnswerPublishModel {
    public String getAnchorId() {
        return AnchorId;
    }

    public void setAnchorId(String anchorId) {
        AnchorId = anchorId;
    }

    public String getPublish_url() {
        return publish_url;
    }

    public void setPublish_url(String publish_url) {
        this.publish_url = publish_url;
    }

    private String AnchorId;
    private String publish_url;

}

/*
 * Carries one page of feed entries with its paging, counts and an update marker; Gson maps paging,
 * feed and isupd by their annotated keys. The cache layer flags instances through the Cacheable
 * fromCache field. The fixed serialVersionUID keeps serialized copies readable while the fields
 * stay compatible.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FollowItem implements Cacheable,Serializable {
    private static final long serialVersionUID = -2874313380313928395L;

    @SerializedName("paging")
    private Paging paging;
    @SerializedName("feed")
    private List<FeedInfo> feed;

    /**
     * Has a getter but no setter, so only deserialization fills it.
     */
    private int privateworknum;
    /**
     * Not transient, so Java serialization writes it along with the data.
     */
    private boolean fromCache;
    private int total_cnt;

    @SerializedName("isupd")
    private int isupd;

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public List<FeedInfo> getFeed() {
        return feed;
    }

    public void setFeed(List<FeedInfo> feed) {
        this.feed = feed;
    }

    public int getPrivateWorkNum() {
        return privateworknum;
    }

    @Override
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    @Override
    public boolean isFromCache() {
        return fromCache;
    }

    public int getTotal_cnt() {
        return total_cnt;
    }

    public int getIsupd() {
        return isupd;
    }

    public void setIsupd(int isupd) {
        this.isupd = isupd;
    }

    /**
     * Not annotated, so Gson fills it only from a key named exactly updCount; setUpdCount can also
     * set it.
     */
    private int updCount;

    public int getUpdCount() {
        return updCount;
    }

    public void setUpdCount(int updCount) {
        this.updCount = updCount;
    }
}

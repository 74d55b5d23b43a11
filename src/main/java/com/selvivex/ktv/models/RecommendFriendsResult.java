/*
 * Recommended users with paging. Both getters return the stored values, so either may be null when
 * absent from the JSON.
 */
package com.selvivex.ktv.models;

import java.util.List;

public class RecommendFriendsResult {
    private List<SimpleUserInfo> recommend;
    private Paging paging;

    public List<SimpleUserInfo> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<SimpleUserInfo> recommend) {
        this.recommend = recommend;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}

/*
 * Recommended users without paging. The getter turns a missing list into an immutable empty one,
 * so callers must not add to it.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class RecommendUserResult {

    @SerializedName(value = "recommend")
    private List<SimpleUserInfo> recommend;

    public List<SimpleUserInfo> getRecommend() {
        return recommend == null ? Collections.<SimpleUserInfo>emptyList() : recommend;
    }

    public void setRecommend(List<SimpleUserInfo> recommend) {
        this.recommend = recommend;
    }
}

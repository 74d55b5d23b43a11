package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a work's gift ranking; a null paging means the last page.
 */
public class GiftRankResult {
    @SerializedName(value = "users")
    private List<GiftRank> users;
    @SerializedName(value = "paging")
    private Paging paging;

    public List<GiftRank> getUsers() {
        return users;
    }

    public Paging getPaging() {
        return paging;
    }
}

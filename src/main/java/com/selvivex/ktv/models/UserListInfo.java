/*
 * Gson fills both fields from the keys "list" and "paging"; a missing key leaves its field null,
 * and nothing changes them after parsing.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of users found by a search.
 */
public class UserListInfo {
    @SerializedName(value = "list")
    private List<SimpleUserInfo> list;
    @SerializedName(value = "paging")
    private Paging paging;

    public List<SimpleUserInfo> getList() {
        return list;
    }

    public Paging getPaging() {
        return paging;
    }
}

/*
 * Generic list-plus-paging wrapper read from JSON. A missing list becomes a new empty list, and
 * missing paging becomes a default with no next page.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PagableEntity<T> {
    @SerializedName(value = "list")
    private List<T> list;
    @SerializedName(value = "paging")
    private Paging paging;

    public List<T> getList() {
        return list == null ? new ArrayList<T>() : list;
    }

    public Paging getPaging() {
        return paging == null ? Paging.createDefault(false) : paging;
    }
}

/*
 * Wraps a page of top users, read from the JSON key "list", together with paging info. Both
 * getters return defaults instead of null.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompDetailTopUserBean implements Serializable {

    private static final long serialVersionUID = -571191088473820505L;

    @SerializedName("list")
    private List<SimpleUserInfo> topusers;
    private Paging paging;

    /**
     * The empty list is created anew on each call and never stored.
     */
    public List<SimpleUserInfo> getTopusers() {
        if (topusers == null)
            return new ArrayList<>();
        return topusers;
    }

    public Paging getPaging() {
        if (paging == null)
            return Paging.createDefault(false);
        return paging;
    }

}

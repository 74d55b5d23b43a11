/*
 * Wraps one page of works read by Gson, with getters that put defaults in place of a missing list
 * or paging object.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class UserworkListBean {
    /**
     * Gson fills this field from either a list key or a worklist key, so both response shapes
     * parse into the same field.
     */
    @SerializedName(value = "list", alternate = "worklist")
    private List<UserWork> list;
    private Paging paging;

    public List<UserWork> getList() {
        // Collections.emptyList is immutable, so adding to the list returned when none was set
        // throws UnsupportedOperationException.
        return list == null ? Collections.emptyList() : list;
    }

    public void setList(List<UserWork> list) {
        this.list = list;
    }

    public Paging getPaging() {
        return paging == null ? Paging.createDefault(false) : paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}

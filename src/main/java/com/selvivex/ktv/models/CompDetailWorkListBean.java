package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a competition's works; either field may be null when the JSON lacks it.
 */
public class CompDetailWorkListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "worklist")
    private List<UserWork> worklist;
    @SerializedName(value = "paging")
    private Paging paging;

    public List<UserWork> getWorklist() {
        return worklist;
    }

    public Paging getPaging() {
        return paging;
    }
}

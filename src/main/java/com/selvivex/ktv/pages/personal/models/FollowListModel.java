package com.selvivex.ktv.pages.personal.models;

import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.SimpleUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the users a user follows, the counterpart of FansListModel.
 */
public class FollowListModel {
    private List<SimpleUserInfo> follows;
    private Paging paging;

    public List<SimpleUserInfo> getFollows() {
        // Null follows gives a new empty list; paging has no such fallback and may be null.
        return follows == null ? new ArrayList<SimpleUserInfo>() : follows;
    }

    public Paging getPaging() {
        return paging;
    }
}

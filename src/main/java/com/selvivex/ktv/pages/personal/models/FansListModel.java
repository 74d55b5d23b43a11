/*
 * Holds one page of fans together with its paging data.
 */
package com.selvivex.ktv.pages.personal.models;

import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.SimpleUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FansListModel {
    private List<SimpleUserInfo> fans;
    private Paging paging;

    public List<SimpleUserInfo> getFans() {
        // When fans is null, a new mutable ArrayList is created on each call, so adding to it
        // never changes this model. getPaging, by contrast, can return null.
        return fans == null ? new ArrayList<SimpleUserInfo>() : fans;
    }

    public void setFans(List<SimpleUserInfo> fans) {
        this.fans = fans;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}

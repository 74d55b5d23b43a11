/*
 * Holds a list of SimpleUserInfo entries together with a Paging object, exposed through plain
 * getters and setters.
 */
package com.selvivex.ktv.pages.personal.models;

import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.SimpleUserInfo;

import java.util.List;

public class VisitorListModel {
    private List<SimpleUserInfo> vlist;
    private Paging paging;

    public List<SimpleUserInfo> getVlist() {
        return vlist;
    }

    public void setVlist(List<SimpleUserInfo> vlist) {
        this.vlist = vlist;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}

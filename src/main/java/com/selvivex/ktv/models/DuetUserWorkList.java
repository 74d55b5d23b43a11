/*
 * Page of duet user works with paging. Null fields come back as a new empty list or default
 * paging, and neither is stored.
 */
package com.selvivex.ktv.models;

import java.util.ArrayList;
import java.util.List;

public class DuetUserWorkList {
    private List<UserWork> list;
    private Paging paging;

    public List<UserWork> getList() {
        if (list == null)
            return new ArrayList<>();
        return list;
    }

    public Paging getPaging() {
        if (paging == null)
            return Paging.createDefault(false);
        return paging;
    }
}

/*
 * Page of earning history items with paging info, with setters for both.
 */
package com.selvivex.ktv.models;

import java.util.Collections;
import java.util.List;

public class EarningHistoryResult {

   private Paging paging;
   private List<EarningItem> list;

    public List<EarningItem> getList() {
        // Collections.emptyList is immutable, so adding to the returned list throws
        // UnsupportedOperationException when the stored list is null.
        if (list == null)
            return Collections.emptyList();
        return list;
    }

    public void setList(List<EarningItem> list) {
        this.list = list;
    }

    public Paging getPaging() {
        if (paging == null)
            return Paging.createDefault(false);
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}

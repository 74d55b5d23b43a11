/*
 * Holds a page of user works with its paging info, and records through the Cacheable methods
 * whether it was loaded from cache.
 */
package com.selvivex.ktv.models;

import java.util.ArrayList;
import java.util.List;

public class CmpUserWorkResult implements Cacheable{
    private List<UserWork> worklist;
    private Paging paging;
    private boolean fromCache;
    public List<UserWork> getWorklist() {
        // When the list is null, each call returns a new empty list that is not stored, so
        // anything added to it is lost.
        if (worklist == null)
            return new ArrayList<>();
        return worklist;
    }
    public Paging getPaging() {
        if (paging == null)
            return Paging.createDefault(false);
        return paging;
    }

    @Override
    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}

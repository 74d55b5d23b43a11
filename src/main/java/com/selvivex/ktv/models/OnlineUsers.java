/*
 * Page of online users with a public total. Both getters replace a missing value, so callers never
 * get null from them.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class OnlineUsers implements Serializable {
    public int total;
    private Paging paging;
    private List<SimpleUserInfo> users;

    public Paging getPaging() {
        return paging == null ? Paging.createDefault(false) : paging;
    }

    public List<SimpleUserInfo> getUsers() {
        // The empty fallback is immutable, so callers must not add to it.
        return users == null ? Collections.<SimpleUserInfo>emptyList() : users;
    }
}

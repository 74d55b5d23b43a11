/*
 * Wraps a user list with its paging. Gson fills friends from either a "friends" or a "recommend"
 * key, so one class serves both responses.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FriendsResult {
    @SerializedName(value = "friends", alternate = "recommend")
    private List<SimpleUserInfo> friends;

    public List<SimpleUserInfo> getFriends() {
        // A missing list becomes a new empty ArrayList on each call, so items added to it are not
        // kept here.
        return friends == null ? new ArrayList<>() : friends;
    }

    public void setFriends(List<SimpleUserInfo> friends) {
        this.friends = friends;
    }

    private Paging paging;

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}

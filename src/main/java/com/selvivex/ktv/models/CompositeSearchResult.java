/*
 * Carries a combined search response: users from the key "users" and live rooms from the key
 * "partyroom", each as a pageable entity. Either getter may return null.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.liveRoom.models.LiveRoom;

public class CompositeSearchResult {

    @SerializedName("users")
    private PagableEntity<SimpleUserInfo> users;
    @SerializedName("partyroom")
    private PagableEntity<LiveRoom> rooms;

    public PagableEntity<LiveRoom> getRooms() {
        return rooms;
    }

    public PagableEntity<SimpleUserInfo> getUsers() {
        return users;
    }

}

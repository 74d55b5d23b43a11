/*
 * Event carrying a selected SimpleUserInfo in a public, non-final field.
 */
package com.selvivex.ktv.liveRoom.holders;

import com.selvivex.ktv.models.SimpleUserInfo;

public class UserSelectEvent {
    public SimpleUserInfo user;

    public UserSelectEvent(SimpleUserInfo user) {
        this.user = user;
    }
}

/*
 * Event naming the user picked to be invited onto a mic seat, set once at construction.
 */
package com.selvivex.ktv.liveRoom.events;

public class InviteUserEvent {
    private final int userId;

    public InviteUserEvent(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}

package com.selvivex.ktv.event;

/**
 * Posted when the follow state of a user changes. followState is 1 for follow and 0 for unfollow,
 * the same int that SimpleUserInfo and UserOnMic store.
 */
public class FollowChangedEvent {

    private final int userId;
    private final int followState;

    public FollowChangedEvent(int userId, int followState) {
        this.userId = userId;
        this.followState = followState;
    }

    public int getUserId() {
        return userId;
    }

    public int getFollowState() {
        return followState;
    }

    /**
     * The state as the int that UserOnMic.setFollow takes.
     */
    public int isFollow() {
        return followState;
    }

    /**
     * The state as the int that SimpleUserInfo.setIsFollowed takes.
     */
    public int isFollowed() {
        return followState;
    }
}

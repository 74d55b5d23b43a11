package com.selvivex.ktv.event;

/**
 * Posted when the current user's profile was edited; receivers read the user again from
 * UserSessionManager.
 */
public class UserInfoChangedEvent {
}

package com.selvivex.ktv.event;

/**
 * Posted when the signed-in user changes; receivers read the user again from UserSessionManager.
 */
public class UserChangedEvent {
}

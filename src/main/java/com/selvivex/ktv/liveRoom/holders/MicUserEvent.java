/*
 * Event wrapping one UserOnMic in a final public field; the constructor accepts null.
 */
package com.selvivex.ktv.liveRoom.holders;

import com.selvivex.ktv.liveRoom.models.UserOnMic;

public class MicUserEvent {
    public final UserOnMic micUser;

    public MicUserEvent(UserOnMic micUser) {
        this.micUser = micUser;
    }
}

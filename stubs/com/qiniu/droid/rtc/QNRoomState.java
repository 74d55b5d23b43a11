package com.qiniu.droid.rtc;

/**
 * Stand-in for Qiniu QNDroidRTC's QNRoomState (not served by any registry): the state of the room connection.
 */
public enum QNRoomState {
    IDLE, CONNECTING, CONNECTED, RECONNECTING, RECONNECTED
}

package com.qiniu.droid.rtc;

/**
 * Stand-in for Qiniu QNDroidRTC's QNTrackKind (not served by any registry): the kind of a track.
 */
public enum QNTrackKind {
    AUDIO, VIDEO
}

package com.qiniu.droid.rtc;

/**
 * Stand-in for Qiniu QNDroidRTC's QNSourceType (not served by any registry): the source of a local track.
 */
public enum QNSourceType {
    AUDIO, VIDEO_CAMERA
}

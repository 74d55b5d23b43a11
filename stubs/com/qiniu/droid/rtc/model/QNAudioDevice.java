package com.qiniu.droid.rtc.model;

/**
 * Stand-in for Qiniu QNDroidRTC's QNAudioDevice (not served by any registry): the audio route.
 */
public enum QNAudioDevice {
    SPEAKER_PHONE, EARPIECE, WIRED_HEADSET, BLUETOOTH, NONE
}

package com.qiniu.droid.rtc;

/**
 * Stand-in for Qiniu QNDroidRTC's camera-switch callback (not served by any registry).
 */
public interface QNCameraSwitchResultCallback {
    void onCameraSwitchDone(boolean isFrontCamera);
}

package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Pili PLDroidMediaStreaming's StreamingState (not served by any registry): the
 * states a stream reports.
 */
public enum StreamingState {
    PREPARING, READY, CONNECTING, CONNECTED, STREAMING, SHUTDOWN, IOERROR, OPEN_CAMERA_FAIL,
    NO_NV21_PREVIEW_FORMAT, INVALID_STREAMING_URL, UNAUTHORIZED_STREAMING_URL
}

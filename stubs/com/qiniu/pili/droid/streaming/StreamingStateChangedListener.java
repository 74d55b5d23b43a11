package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Pili PLDroidMediaStreaming's StreamingStateChangedListener (not served by any
 * registry).
 */
public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}

package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Pili PLDroidMediaStreaming's StreamingPreviewCallback (not served by any
 * registry); this stand-in opens no camera, so it is never called.
 */
public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}

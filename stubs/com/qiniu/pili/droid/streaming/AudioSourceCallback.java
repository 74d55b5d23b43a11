package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

/**
 * Stand-in for Pili PLDroidMediaStreaming's AudioSourceCallback (not served by any registry);
 * this stand-in records no audio, so it is never called.
 */
public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer buffer, int size, long tsInNanoTime, boolean isEof);
}

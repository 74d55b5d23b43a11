package com.qiniu.pili.droid.streaming.microphone;

/**
 * Stand-in for Pili PLDroidMediaStreaming's OnAudioMixListener (not served by any registry):
 * progress and end of the mixed-in file.
 */
public interface OnAudioMixListener {

    /** Status of the mix. */
    enum MixStatus {
        Finish
    }

    void onStatusChanged(MixStatus status);

    void onProgress(long current, long total);
}

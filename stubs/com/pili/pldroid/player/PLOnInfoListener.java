package com.pili.pldroid.player;

/**
 * Stand-in for Pili PLDroidPlayer's PLOnInfoListener (not served by any registry): 3 = first
 * video frame rendered, 10002 = first audio frame rendered, 701 / 702 = buffering start / end.
 */
public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    void onInfo(int what, int extra);
}

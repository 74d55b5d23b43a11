package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Pili PLDroidMediaStreaming's AVCodecType (not served by any registry): which
 * encoders a stream uses.
 */
public enum AVCodecType {
    HW_AUDIO_CODEC, SW_AUDIO_CODEC, HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC, SW_VIDEO_WITH_SW_AUDIO_CODEC
}

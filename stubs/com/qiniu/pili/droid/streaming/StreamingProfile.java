/*
 * Stores the encoding settings and publish url given through chained setters, each returning this;
 * the stub keeps every value as passed, and only the url is parsed, so a url that does not parse
 * throws URISyntaxException from setPublishUrl.
 */
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for Pili PLDroidMediaStreaming's StreamingProfile (not served by any registry): the
 * encoding settings and the publish url of a stream.
 */
public class StreamingProfile {

    /** Rate-control mode of the encoder. */
    public enum EncoderRCModes {
        QUALITY_PRIORITY, BITRATE_PRIORITY
    }

    /** How the bitrate follows the network. */
    public enum BitrateAdjustMode {
        Auto, Manual, Disable
    }

    /** Orientation of the encoded video. */
    public enum ENCODING_ORIENTATION {
        PORT, LAND
    }

    /** Scaling filter of YUV frames. */
    public enum YuvFilterMode {
        None, Linear, Bilinear, Box
    }

    /**
     * How often the stream status is reported, in seconds.
     */
    public static class StreamStatusConfig {
        private final int intervalSeconds;

        public StreamStatusConfig(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
        }
    }

    /**
     * Sending buffer thresholds.
     */
    public static class SendingBufferProfile {
        private final float lowThreshold;
        private final float highThreshold;
        private final float durationLimit;
        private final long lowThresholdTimeout;

        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
            this.lowThreshold = lowThreshold;
            this.highThreshold = highThreshold;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeout = lowThresholdTimeout;
        }
    }

    /**
     * The audio part of the profile.
     */
    public static class AudioProfile {
        public int channelNumber = 1;
    }

    private final AudioProfile audioProfile = new AudioProfile();
    private int videoQuality;
    private int audioQuality;
    private int encodingSizeLevel;
    private EncoderRCModes rcMode = EncoderRCModes.QUALITY_PRIORITY;
    private BitrateAdjustMode bitrateAdjustMode = BitrateAdjustMode.Auto;
    private ENCODING_ORIENTATION orientation = ENCODING_ORIENTATION.PORT;
    private boolean fpsControllerEnabled;
    private YuvFilterMode yuvFilterMode = YuvFilterMode.None;
    private int minVideoBitrate;
    private int maxVideoBitrate;
    private StreamStatusConfig streamStatusConfig;
    private SendingBufferProfile sendingBufferProfile;
    private URI publishUrl;

    public StreamingProfile() {
    }

    public StreamingProfile setVideoQuality(int quality) {
        this.videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        this.audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        this.encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        this.rcMode = mode;
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        this.bitrateAdjustMode = mode;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.orientation = orientation;
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enabled) {
        this.fpsControllerEnabled = enabled;
        return this;
    }

    public StreamingProfile setYuvFilterMode(YuvFilterMode mode) {
        this.yuvFilterMode = mode;
        return this;
    }

    public StreamingProfile setVideoAdaptiveBitrateRange(int minBitrate, int maxBitrate) {
        this.minVideoBitrate = minBitrate;
        this.maxVideoBitrate = maxBitrate;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        this.streamStatusConfig = config;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        this.sendingBufferProfile = profile;
        return this;
    }

    /**
     * Sets the url to publish to; a url that does not parse throws.
     */
    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        // A null url is stored as null instead of being passed to URI.
        this.publishUrl = url == null ? null : new URI(url);
        return this;
    }

    URI getPublishUrl() {
        return publishUrl;
    }

    public AudioProfile getAudioProfile() {
        return audioProfile;
    }
}

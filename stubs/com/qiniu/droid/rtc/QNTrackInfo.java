package com.qiniu.droid.rtc;

/**
 * Stand-in for Qiniu QNDroidRTC's QNTrackInfo (not served by any registry): a published or
 * subscribed audio / video track.
 */
public class QNTrackInfo {
    private final String trackId;
    private final QNTrackKind kind;
    private final String tag;
    private final boolean master;
    private volatile boolean muted;

    QNTrackInfo(String trackId, QNTrackKind kind, String tag, boolean master) {
        this.trackId = trackId;
        this.kind = kind;
        this.tag = tag;
        this.master = master;
    }

    public String getTrackId() {
        return trackId;
    }

    public boolean isVideo() {
        return kind == QNTrackKind.VIDEO;
    }

    public boolean isAudio() {
        return kind == QNTrackKind.AUDIO;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}

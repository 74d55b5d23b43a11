package com.qiniu.droid.rtc;

/**
 * Stand-in for Qiniu QNDroidRTC's QNVideoFormat (not served by any registry): a video size and
 * frame rate.
 */
public class QNVideoFormat {
    private final int width;
    private final int height;
    private final int fps;

    public QNVideoFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }
}

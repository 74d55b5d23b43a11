package com.qiniu.droid.rtc;

/**
 * Stand-in for Qiniu QNDroidRTC's QNStatisticsReport (not served by any registry): the
 * statistics of one track; this stand-in sends none.
 */
public class QNStatisticsReport {
    public String userId;
    public QNTrackKind trackKind;
    public int audioBitrate;
    public float audioPacketLostRate;
    public int videoBitrate;
    public float videoPacketLostRate;
    public int width;
    public int height;
    public int frameRate;
}

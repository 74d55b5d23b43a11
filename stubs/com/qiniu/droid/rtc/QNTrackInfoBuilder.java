package com.qiniu.droid.rtc;

/**
 * Stand-in for Qiniu QNDroidRTC's track-info builder (not served by any registry): describes a
 * local track before it is published.
 */
public class QNTrackInfoBuilder {
    private static int nextId;

    private QNSourceType sourceType = QNSourceType.AUDIO;
    private boolean master;
    private String tag;

    QNTrackInfoBuilder() {
    }

    public QNTrackInfoBuilder setSourceType(QNSourceType sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public QNTrackInfoBuilder setMaster(boolean master) {
        this.master = master;
        return this;
    }

    public QNTrackInfoBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public QNTrackInfo create() {
        String id;
        synchronized (QNTrackInfoBuilder.class) {
            id = "local-" + (++nextId);
        }
        QNTrackKind kind = sourceType == QNSourceType.AUDIO ? QNTrackKind.AUDIO : QNTrackKind.VIDEO;
        return new QNTrackInfo(id, kind, tag, master);
    }
}

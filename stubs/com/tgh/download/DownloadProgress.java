package com.tgh.download;

/**
 * Stand-in for com.tgh.download's DownloadProgress (the maker's own library, not published): a
 * progress report of a download.
 */
public class DownloadProgress {
    /** The state of a download that is running. */
    public static final int STATE_DOWNLOADING = 2;

    private final String url;
    private final int state;
    private final int progress;

    private DownloadProgress(String url, int state, int progress) {
        this.url = url;
        this.state = state;
        this.progress = progress;
    }

    /**
     * A report of a running download at the given progress.
     */
    public static DownloadProgress create(String url, int progress) {
        return new DownloadProgress(url, STATE_DOWNLOADING, progress);
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "DownloadProgress{url=" + url + ", state=" + state + ", progress=" + progress + "}";
    }
}

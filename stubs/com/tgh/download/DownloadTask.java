package com.tgh.download;

import io.reactivex.Observable;
import io.reactivex.functions.Action;

/**
 * Stand-in for com.tgh.download's DownloadTask (the maker's own library, not published): the
 * base of a download; the subclass does the transfer in {@link #execute()}, this class runs it
 * once for all observers and keeps the cancelled / finished flags.
 */
public abstract class DownloadTask {
    private volatile boolean canceled;
    private volatile boolean finished;
    private Observable<DownloadProgress> shared;

    /**
     * The transfer itself, run when {@link #observe()} is first subscribed.
     */
    public abstract Observable<DownloadProgress> execute();

    /**
     * The progress of the one run of {@link #execute()}; later observers see it replayed.
     */
    public synchronized Observable<DownloadProgress> observe() {
        if (shared == null) {
            shared = execute()
                    .doOnTerminate(new Action() {
                        @Override
                        public void run() {
                            finished = true;
                        }
                    })
                    .cache();
        }
        return shared;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isFinished() {
        return finished;
    }
}

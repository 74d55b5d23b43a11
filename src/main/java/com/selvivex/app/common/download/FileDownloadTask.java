/*
 * Downloads one song file from a URL into a target file as an RxJava Observable of progress
 * values, with an optional cache directory. Each subscription first tries to copy a non-empty
 * cached file of the same name into the target; if that works, only the final progress is emitted.
 * Otherwise it streams the HTTP response into the target and emits throttled progress. After a
 * successful completion, the target is copied into the cache when no non-empty cached copy exists.
 * Cancellation, checked through isCanceled, ends the stream with an error instead of completing.
 */
package com.selvivex.app.common.download;

import com.selvivex.ktv.net.NetworkStatus;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.ktv.utils.FileUtils;
import com.tgh.download.DownloadProgress;
import com.tgh.download.DownloadTask;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class FileDownloadTask extends DownloadTask {

    private final String url;
    private final String songId;
    private final File cacheDir;
    private final File targetFile;
    /**
     * Multiplier on the 0–100 percentage in every emitted progress value; the final value is
     * progressScale * 100.
     */
    private final int progressScale;

    /**
     * Time of the last progress emission, kept across subscriptions, so at most one intermediate
     * value is emitted every 100 ms.
     */
    private long lastProgressTime;

    public FileDownloadTask(String songId, String url, File file, File cacheDir, int progressScale) {
        this.songId = songId;
        this.url = url;
        this.targetFile = file;
        this.cacheDir = cacheDir;
        this.progressScale = progressScale;
    }

    @Override
    public Observable<DownloadProgress> execute() {
        // defer builds a new source on each subscription, so the cache check and download run
        // again for every subscriber.
        return Observable.defer(new Callable<ObservableSource<? extends DownloadProgress>>() {
            @Override
            public ObservableSource<? extends DownloadProgress> call() throws Exception {
                return Observable.create(new ObservableOnSubscribe<DownloadProgress>() {
                    @Override
                    public void subscribe(ObservableEmitter<DownloadProgress> o) {
                        if (!copyFromCache()) {
                            downloadFile(o);
                        } else {
                            emitResult(o);
                        }
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Copy failures are only warned and do not turn the completed stream into
                        // an error.
                        if (isCanceled()) return;
                        if (cacheDir == null) return;
                        try {
                            File cacheFile = new File(cacheDir, targetFile.getName());
                            if (!cacheFile.exists() || cacheFile.length() == 0){
                                FileUtils.copyFile(targetFile, cacheFile);
                            }
                        } catch (IOException e) {
                            analytics.core.Analytics.warn(e.getMessage());
                        }
                    }
                });
            }
        });
    }

    private void emitResult(Emitter<DownloadProgress> o) {
        // A canceled task errors with "Canceled" rather than completing, so doOnComplete never
        // copies that target into the cache.
        if (isCanceled()) {
            o.onError(new RuntimeException("Canceled"));
        } else {
            o.onNext(DownloadProgress.create(getUrl(), progressScale * 100));
            o.onComplete();
        }
    }

    private boolean copyFromCache() {
        if (cacheDir == null) return false;
        File cacheFile = new File(cacheDir, targetFile.getName());
        // An empty cache file counts as absent. If copying fails, the method returns false and the
        // caller falls back to downloading.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            // The cached file is copied to targetFile itself.
            File target = targetFile;
            try {
                FileUtils.copyFile(cacheFile, target);
            } catch (IOException e) {
                analytics.core.Analytics.logError(e.getMessage());
                return false;
            }
            return true;
        }

        return false;
    }

    private void downloadFile(ObservableEmitter<DownloadProgress> o) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            inputStream = conn.getInputStream();
            // getContentLength returns -1 when the length is unknown, in which case no
            // intermediate progress values are emitted.
            long total = conn.getContentLength();
            long progress = 0;
            outputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[4096];
            // Cancellation is checked before each 4096-byte read; leaving the loop this way still
            // calls emitResult, which then reports the cancellation as an error.
            while (!isCanceled()) {
                int len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                outputStream.write(buffer, 0, len);
                progress += len;
                long now = System.currentTimeMillis();
                // Intermediate values need a known length and at least 100 ms since the last one.
                // For example, total 2000 bytes, progress 500 and progressScale 1 give (500 /
                // 2000) * 100 * 1 = 25.
                boolean shouldUpdate = total > 0 && now - lastProgressTime >= 100;
                if (shouldUpdate) {
                    lastProgressTime = now;
                    o.onNext(DownloadProgress.create(getUrl(),
                            (int) ((float) progress / total * 100.0F * progressScale)));
                }
            }

            emitResult(o);
        } catch (Exception e) {
            analytics.core.Analytics.error(e);
            reportDownloadError(url, e.getMessage());
            // Skips onError once the subscriber has disposed, since RxJava would otherwise route
            // the error from a disposed create emitter to its global error handler.
            if (!o.isDisposed()) o.onError(e);
        } finally {
            // Cleanup runs on success, cancellation and error alike; disconnect failures are
            // ignored.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ignored) {

                }
            }
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(outputStream);
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * data receives the download URL and is sent as other_info, along with the song id, the
     * message and the current network status.
     */
    private void reportDownloadError(String data, String error) {
        Map<String, String> info = new HashMap<>();
        info.put("error_type", "SongDownloadError");
        info.put("songid", songId);
        info.put("error_msg", error);
        info.put("network_status", NetworkStatus.getNetworkStatus(LiveApplication.getInstance()));
        info.put("other_info", data);
        analytics.core.Analytics.logError(info);
    }

    public File getTargetFile() {
        return targetFile;
    }
}

/*
 * Shows a centered, cancelable dialog that holds a progress view, and mirrors a file download in
 * it. Construction builds and shows the dialog. start subscribes to the task's progress stream: on
 * completion it writes a ".ok" marker beside the target file, and on error it deletes the file and
 * the marker. The finish callback gets true from the progress view's finish runnable and false
 * from the stream's error path. Every dismissal cancels the stored task through the dismiss
 * listener, so show, start and cancel all act on one shared dialog and task.
 */
package com.selvivex.ktv.social.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selvivex.app.common.download.FileDownloadTask;
import com.selvivex.ktv.ui.widget.StyleProgressView;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.tgh.download.DownloadProgress;
import com.tgh.download.DownloadTask;

import analytics.core.Analytics;

import io.reactivex.functions.Consumer;

import java.io.File;

public class DownloadDialog {

    private final Dialog dialog;
    private final StyleProgressView progressView;
    private DownloadTask task;
    private SingleCallback<Boolean> finishCallback;
    private ApiObserver<DownloadProgress> taskSubscription;

    public DownloadDialog(Context context) {
        progressView = new StyleProgressView(context);
        // The progress view's finish runnable is the only place that reports success. It dismisses
        // the dialog, which also cancels the stored task through the listener set below.
        progressView.setFinishCallback(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();

                if (finishCallback != null) {
                    finishCallback.onCallback(true);
                }
            }
        });
        dialog = DialogUtils.showCenterDialog(context, progressView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Fires on every dismissal, whether it comes from the back key, the finish runnable,
        // dismiss() or cancel(), so the stored task is cancelled each time the dialog closes.
        dialog.setOnDismissListener(di -> cancelTask(di));
    }

    private void cancelTask(DialogInterface dialog) {
        if (task != null) task.cancel();
    }

    public void show() {
        dialog.show();
        // Resets the bar to zero each time the dialog is shown.
        progressView.startProgress(0);
    }

    public void start(DownloadTask task, SingleCallback<Boolean> finishCallback) {
        this.task = task;
        this.finishCallback = finishCallback;

        // A repeated start drops the previous subscription, so only the newest task drives the
        // bar.
        if (taskSubscription != null) {
            taskSubscription.dispose();
        }

        // Tasks of any other type are stored for cancellation but never observed, so neither
        // callback fires for them.
        if (task instanceof FileDownloadTask) {
            taskSubscription = task.observe()
                    .doOnComplete(() -> createOkFile())
                    .doOnError((Consumer<Throwable>) error -> deleteDownloadedFile(error))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribeWith(new ApiObserver<DownloadProgress>() {
                        @Override
                        public void onNext(DownloadProgress progress) {
                            Analytics.debug(progress.toString());
                            // Only events whose state equals 2 move the bar; events in other
                            // states are only logged.
                            if (progress.getState() == 2) {
                                progressView.setProgress(progress.getProgress());
                            }
                        }

                        @Override
                        public void onComplete() {
                            progressView.setProgress(100);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Error path: closes the dialog and reports false. By this point the
                            // doOnError step upstream has already removed the file and the marker.
                            dismiss();
                            if (DownloadDialog.this.finishCallback != null) {
                                DownloadDialog.this.finishCallback.onCallback(false);
                            }
                        }
                    });
        }
    }

    // Marker file signalling that the download completed
    private void createOkFile() throws Exception {
        // The marker path is the target path plus ".ok", so /x/song.mp4 gives /x/song.mp4.ok.
        File okFile = new File(((FileDownloadTask) task).getTargetFile().getPath() + ".ok");
        okFile.createNewFile();
    }

    private void deleteDownloadedFile(Throwable error) throws Exception {
        //if error, delete downloaded file
        ((FileDownloadTask) task).getTargetFile().delete();
        File okFile = new File(((FileDownloadTask) task).getTargetFile().getPath() + ".ok");
        okFile.delete();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void cancel() {
        dismiss();

        if (task != null && !task.isFinished()) {
            task.cancel();
        }

        // Disposing after the task is cancelled stops any further observer calls for this
        // subscription.
        if (taskSubscription != null) taskSubscription.dispose();
    }
}

/*
 * Shows a progress dialog for one upload Task that the user may dismiss, and reports the outcome
 * to a callback. start() subscribes to the task and feeds each progress response into the view; an
 * error dismisses the dialog and reports false. When the view calls its finish callback, the
 * dialog closes and true is reported. Any dismissal, including back press or an outside touch,
 * cancels the current task. Clearing the callback after reporting keeps the later dismiss listener
 * from also reporting false.
 */
package com.selvivex.ktv.upload.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selvivex.ktv.models.Task;
import com.selvivex.ktv.models.TaskResponse;
import com.selvivex.ktv.ui.widget.StyleProgressView;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

public class CancellableUploadDialog {

    private Task task;

    private SingleCallback<Boolean> callback;
    private final StyleProgressView progressView;
    private final Dialog dialog;

    public CancellableUploadDialog(Context context) {
        progressView = new StyleProgressView(context);
        progressView.setFinishCallback(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // The callback is cleared before the posted dismiss listener runs, so that
                // listener does not follow this true with a false.
                if (callback != null) {
                    callback.onCallback(true);
                    callback = null;
                }
            }
        });
        dialog = DialogUtils.showCenterDialog(context, progressView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A callback still set here means no result was reported yet, so closing the
                // dialog counts as failure; the task is cancelled either way.
                if (callback != null) {
                    callback.onCallback(false);
                }
                if (task != null) {
                    task.cancel();
                }
            }
        });

    }

    public void show() {
        dialog.show();
        progressView.startProgress(1);
    }

    public void start(Task<?> task, SingleCallback<Boolean> callback) {
        // Starting again cancels the earlier task first, so only the newest upload runs behind
        // this dialog.
        if (this.task != null) {
            this.task.cancel();
        }
        this.task = task;
        this.callback = callback;
        task.create().compose(RxUtils.<TaskResponse>schedulersTransformer()).subscribe(new ApiObserver() {

            @Override
            public void onNext(Object o) {
                updateProgress((TaskResponse) o);
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                // The dismiss listener runs later, so clearing the callback here keeps it from
                // being told false a second time.
                CancellableUploadDialog.this.callback.onCallback(false);
                CancellableUploadDialog.this.callback = null;
            }

            @Override
            public void onComplete() {
                if (progressView != null) {
                    progressView.setProgress(100);
                }
            }

            public void updateProgress(TaskResponse response) {
                progressView.setProgress(response.getProgress());
            }
        });
    }


    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public void cancel() {
        dismissDialog();
        // The dialog is closed only if showing, and the task is cancelled only if it has not
        // already been cancelled.
        if (task != null && !task.isCanceled()) {
            task.cancel();
        }
    }
}

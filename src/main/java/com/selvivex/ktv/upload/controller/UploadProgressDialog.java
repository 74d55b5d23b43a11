/*
 * Shows a progress dialog for an upload Task that the user cannot close, and reports the result to
 * a callback. start() subscribes to the task and forwards each progress value to the view. An
 * error dismisses the dialog and reports false, and the view's finish callback dismisses it and
 * reports true. Because there is no dismiss listener, closing the dialog does not cancel the task;
 * only cancel() does.
 */
package com.selvivex.ktv.upload.controller;

import android.app.Dialog;
import android.content.Context;

import com.selvivex.ktv.models.Task;
import com.selvivex.ktv.models.TaskResponse;
import com.selvivex.ktv.ui.widget.StyleProgressView;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

public class UploadProgressDialog {

    private Task task;

    private SingleCallback<Boolean> callback;
    private final StyleProgressView progressView;
    private final Dialog dialog;

    public UploadProgressDialog(Context context) {
        progressView = new StyleProgressView(context);
        progressView.setFinishCallback(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // The callback is set only by start, so start must run before the view finishes.
                callback.onCallback(true);
            }
        });
        dialog = DialogUtils.showCenterDialog(context, progressView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

    }

    public void show() {
        dialog.show();
        progressView.startProgress(1);
    }

    /**
     * An earlier task is replaced without being cancelled and keeps running.
     */
    public void start(Task<?> task, SingleCallback<Boolean> callback) {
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
                UploadProgressDialog.this.callback.onCallback(false);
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

    public void hideDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * hideDialog closes the dialog only if it is showing, and the task is cancelled only when it
     * was not already cancelled.
     */
    public void cancel() {
        hideDialog();
        if (task != null && !task.isCanceled()) {
            task.cancel();
        }
    }
}

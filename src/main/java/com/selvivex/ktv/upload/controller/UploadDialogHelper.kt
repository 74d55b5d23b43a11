/*
 * Shows a progress dialog for an upload, updates its progress, and dismisses it on request or when
 * the observed lifecycle reaches ON_STOP. For the ON_STOP case it must be added as a lifecycle
 * observer.
 */
package com.selvivex.ktv.upload.controller

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.selvivex.ktv.ui.widget.StyleProgressView
import com.selvivex.ktv.utils.DialogUtils

class UploadDialogHelper(private val activity: Activity) : LifecycleObserver {
    /**
     * Set by show and never cleared. Until it is set, the other methods return early, so the lazy
     * view and dialog are not created.
     */
    private var dialogShown = false
    private val styleProgressView by lazy { StyleProgressView(activity) }
    private val dialog by lazy { DialogUtils.showCenterDialog(activity, styleProgressView) }

    fun isDialogShowing() = if (dialogShown) dialog.isShowing else false

    fun show(cancelable: Boolean, onDismiss: (() -> Unit)?) {
        dialogShown = true
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)
        // The cancel flags and the dismiss callback are replaced on every call, even when the
        // dialog is already up.
        dialog.setOnDismissListener { onDismiss?.invoke() }
        if (dialog.isShowing) {
            return
        }

        dialog.show()
        styleProgressView.startProgress(1)
    }

    fun setProgress(progress: Int) {
        if (!dialogShown) {
            return
        }

        styleProgressView.setProgress(progress)
    }

    fun dismiss() {
        if (!dialogShown) {
            return
        }
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun release() {
        if (isDialogShowing()) {
            dismiss()
        }
    }
}

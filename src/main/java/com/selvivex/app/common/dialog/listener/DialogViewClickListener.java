/*
 * Receives clicks on views registered through DialogViewHolder.setClickListener, with the holder,
 * the clicked view and the owning SpotDialog.
 */
package com.selvivex.app.common.dialog.listener;

import android.view.View;

import com.selvivex.app.common.dialog.SpotDialog;
import com.selvivex.app.common.dialog.base.DialogViewHolder;

/**
 * Dialog上的view点击监听器
 */
public interface DialogViewClickListener {
    void onViewClick(DialogViewHolder holder, final View itemView, final SpotDialog dialog);
}

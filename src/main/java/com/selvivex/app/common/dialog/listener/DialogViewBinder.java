/*
 * Callback that fills in a dialog's views through its DialogViewHolder.
 */
package com.selvivex.app.common.dialog.listener;

import com.selvivex.app.common.dialog.base.DialogViewHolder;

/**
 * Dialog view 自定义设置接口
 */
public interface DialogViewBinder {
    void bindView (DialogViewHolder holder);
}

/*
 * Helpers that build and show dialogs: alerts and confirms through CustomDialog.Builder, action
 * sheets through ActionSheet, and plain Dialogs placed at the bottom or centre of the screen. The
 * alert and confirm overloads each fill in defaults and pass them to one full overload. Those full
 * overloads build the dialog, show it when it is not null, and return it.
 */
package com.selvivex.ktv.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.ui.widget.ActionSheet;
import com.selvivex.sing.R;

public final class DialogUtils {
    public static void showAlert(Context context, CharSequence content) {
        // A null or blank message shows nothing, so this overload never opens an empty alert.
        if(CheckUtils.isNull(content) || StringUtils.isBlank(content.toString())){
            return;
        }
        showAlert(context, content, null);
    }
    public static CustomDialog showAlert(Context context, CharSequence content, String title) {
        // The default button listener just cancels the dialog.
        return showAlert(context, content, title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }
    public static CustomDialog showAlert(Context context, CharSequence content, String title, DialogInterface.OnClickListener buttonListener) {
        // The button text defaults to the localized OK string, and the alert can be cancelled.
        return showAlert(context, content, title, LocaleUtils.getString(R.string.OK_Button),true, buttonListener);
    }
    public static CustomDialog showAlert(Context context, CharSequence content, String title, String text, DialogInterface.OnClickListener buttonListener) {
        return showAlert(context, content, title, text,true, buttonListener);
    }
    /**
     * A blank title is not set, so the built dialog hides its title area. The boolean is passed to
     * setCancelable, so false also blocks the back key.
     */
    public static CustomDialog showAlert(Context context, CharSequence content, String title, String text,boolean isCanceledOnTouchOutside, DialogInterface.OnClickListener buttonListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (!StringUtils.isBlank(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(content);
        builder.setPositiveButton(text, buttonListener);
        builder.setCancelable(isCanceledOnTouchOutside);
        CustomDialog dialog = builder.create();
        if(dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    public static CustomDialog showConfirm(Context context, CharSequence content, String title, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return showConfirm(context, content, title, LocaleUtils.getString(R.string.OK_Button), LocaleUtils.getString(R.string.Cancel_Button), positiveListener, negativeListener);
    }


    /**
     * Uses no custom content view, so only the message text is shown.
     */
    public static CustomDialog showConfirm(Context context, CharSequence content, String title, String positiveText,String negativeText ,DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return showConfirm(context, content, title,null, positiveText, negativeText,true, positiveListener, negativeListener);
    }

    /**
     * Returns null without showing anything when the context is null. Otherwise the returned
     * dialog is already shown.
     */
    public static CustomDialog showConfirm(Context context, CharSequence content, String title,View contentView, String positiveText, String negativeText,boolean isCanceledOnTouchOutside, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        // A non-null message wins over contentView; the view is used only when the message is
        // null.
        if(content != null) {
            builder.setMessage(content);
        }
        else if(contentView != null){
            builder.setContentView(contentView);
        }
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setCancelable(isCanceledOnTouchOutside);
        CustomDialog dialog = builder.create();
        if(dialog != null) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * Uses no title and the sheet's default cancel text.
     */
    public static Dialog showActionSheet(Context context, String[] desc, ActionSheet.SimpleActionSheetListener listener) {
        return showActionSheet(context, desc, listener, null, null);
    }

    public static Dialog showActionSheet(Context context, String[] desc, ActionSheet.SimpleActionSheetListener listener, String title, String cancel) {
        ActionSheet.ActionSheetBuilder builder = ActionSheet.create(context);
        builder.setTitle(title);
        if (cancel != null) {
            builder.setCancelText(cancel);
        }
        builder.setOptions(desc).setListener(listener);
        // The sheet is built and returned; no show call is made here.
        return builder.build();
    }

    /**
     * The cancel argument is passed on; a null cancel keeps the sheet's default cancel text.
     */
    public static Dialog showActionSheet(Context context, String title, String[] options, String cancel, ActionSheet.SimpleActionSheetListener listener) {
        return showActionSheet(context, options, listener, title, cancel);
    }


    /**
     * The dialog is returned without being shown. x = 0 with bottom gravity places it flush with
     * the bottom edge.
     */
    public static Dialog showBottomDialog(Context context, View view) {
        Dialog bottomDialog = new Dialog(context, R.style.ActionSheet);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        // Applies the changed attributes to the dialog's window.
        bottomDialog.onWindowAttributesChanged(lp);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setContentView(view);
        return bottomDialog;
    }

    public static Dialog showCenterDialog(Context context, View view) {
        Dialog bottomDialog = new Dialog(context, R.style.ActionSheet);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        // Width is the screen width minus 28 dp on each side; if dpToPx gives 84 px, a 1080 px
        // screen gives 1080 - 168 = 912 px.
        int margin = DisplayUtils.dpToPx(28.0F);
        lp.width = (LiveApplication.getInstance().getScreenWidth() - 2 * margin);
        bottomDialog.onWindowAttributesChanged(lp);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setContentView(view);
        return bottomDialog;
    }

    /**
     * Shows an OK/Cancel confirm with no title that cannot be cancelled by back or outside touch.
     * OK runs the callback and Cancel only closes.
     */
    public static CustomDialog showConfirmDialog(Context context, final String message, final Runnable callback) {
        CustomDialog dialog;
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(null);
        builder.setMessage(message);
        builder.setPositiveButton(LocaleUtils.getString(R.string.OK_Button),(d, which) -> { onConfirmClick(callback, d, which); });
        builder.setNegativeButton(LocaleUtils.getString(R.string.Cancel_Button), (d, which) -> { onCancelClick(d, which); });
        builder.setCancelable(false);
        dialog = builder.create();
        if(dialog != null) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * Dismisses before running the callback, so the callback sees the dialog already closed; a
     * null callback only dismisses.
     */
    private static void onConfirmClick(Runnable callback, DialogInterface di, int i){
        di.dismiss();
        if (callback != null) {
            callback.run();
        }
    }


    private static void onCancelClick(DialogInterface di, int i){
        di.dismiss();
    }


    /**
     * Shows a one-button alert that can't be cancelled, whose OK dismisses and then runs the
     * callback if there is one. setCancelable(false) is applied after showAlert has already shown
     * the dialog.
     */
    public static void showDialogWithCallback(Context context, String msg, final Runnable callback) {
        showAlert(context, msg, null, (dialog, which) -> { onCallbackClick(callback, dialog, which); }).setCancelable(false);
    }

    private static void onCallbackClick(Runnable callback, DialogInterface dialog, int which){
        dialog.dismiss();
        if (callback != null) {
            callback.run();
        }
    }


}

/*
 * Builds and shows a themed dialog made from one layout, with a title, a message or custom view,
 * and up to two buttons. The Builder collects texts, listeners and a cancelable flag, and
 * buildDialog turns them into a dialog sized to a given width. The show and dismiss overrides
 * record each call in RecentEventBuffer. show also skips showing when the context is null or a
 * finishing Activity.
 */
package com.selvivex.ktv.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.global.RecentEventBuffer;
import com.selvivex.sing.R;

public class CustomDialog extends Dialog {

    /**
     * Kept so show and dismiss can log the context's class name and show can check whether the
     * context is still usable.
     */
    private Context context;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * A RuntimeException thrown while showing is logged and recorded as an error event instead of
     * reaching the caller.
     */
    public void show() {
        try {
            RecentEventBuffer.getInstance().addEvent("MyDialog show:" + (context == null ? "NULL" : context.getClass().getSimpleName()));
            if(!isContextInvalid(context)){
                super.show();
            }
        }
        catch (RuntimeException e){
            KtvLogger.verbose("Dialog_show",e.getMessage());
            RecentEventBuffer.getInstance().addEvent("MyDialog show:" + "error");
        }
    }

    public void dismiss() {
        RecentEventBuffer.getInstance().addEvent("MyDialog dismiss:" + (context == null ? "NULL" : context.getClass().getSimpleName()));
        super.dismiss();
    }

    /**
     * True for a null context or an Activity that is finishing; any other context counts as valid.
     */
    public static boolean isContextInvalid(Context context) {
        return  context == null ||
                (context instanceof Activity)&& ((Activity)context).isFinishing();
    }

    public static class Builder {
        private Context context;
        private String positiveText;
        private String negativeText;
        private String title;
        private CharSequence message;
        private View contentView;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        /**
         * Starts true; only a false value changes the built dialog, turning off both back-key and
         * outside-touch cancelling.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public void setCancelable(boolean cancelable){
            this.cancelable = cancelable;
        }
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Width is 80% of the screen, multiplied before dividing, so 1080 px gives 1080*8/10 =
            // 864 px.
            return buildDialog(LiveApplication.getInstance().getScreenWidth() * 8/10, View.VISIBLE);
        }

        /**
         * Returns null when the Builder has no context. The second argument is a View visibility
         * value applied to the divider line and the process layout.
         */
        @SuppressLint("InflateParams")
        public CustomDialog buildDialog(int width, int btnbackImg) {
            if(context == null) {
                return null;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.mydialog_style);
            View layout = inflater.inflate(R.layout.dialog_scan, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(-2, -2));

            //set dialog width
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The width is written to the window attributes after the layout is added, which gives
            // the dialog its fixed width.
            params.width =width;
            dialog.getWindow().setAttributes(params);


            TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
            TextView messageView = (TextView)layout.findViewById(R.id.dialog_content_text);
            // A blank title hides the title view and adds 20 px of top padding to the message;
            // otherwise the title is rendered as HTML.
            if(StringUtils.isBlank(title)){
                titleView.setVisibility(View.GONE);
                messageView.setPadding(messageView.getPaddingLeft(), messageView.getPaddingTop() + 20, messageView.getPaddingRight(), messageView.getPaddingBottom());
            }
            else {
                titleView.setText(Html.fromHtml(title), TextView.BufferType.SPANNABLE);
            }

            // A non-blank message takes priority; the custom content view replaces the content
            // area only when there is no message.
            if(CheckUtils.isNotNull(message) && StringUtils.isNotBlank(message.toString())){
                messageView.setText(message);
            }
            else if(contentView != null){
                ((RelativeLayout) layout.findViewById(R.id.dialog_content)).removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.dialog_content)).addView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            layout.findViewById(R.id.divider_line).setVisibility(btnbackImg);
            layout.findViewById(R.id.process_layout).setVisibility(btnbackImg);

            // set the cancel button
            if(negativeText != null) {
                TextView cancelView = (TextView)layout.findViewById(R.id.cancel_btn);
                cancelView.setText(negativeText);
                // With no listener, no click handler is attached and the button does nothing when
                // tapped. With one, the dialog is dismissed after the listener returns.
                if(negativeListener != null) {
                    cancelView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }

            } else {
                // Without a negative button, the cancel button and its separator are hidden and
                // the confirm button gets the single-button background.
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.btn_devide).setVisibility(View.GONE);
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.confirm_single_select);
            }

            if(positiveText != null) {
                TextView confirmBtn = (TextView)layout.findViewById(R.id.confirm_btn);
                confirmBtn.setText(positiveText);
                if(positiveListener != null) {
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            // Dismisses only if the listener has not already closed the dialog.
                            if(dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
            }
            // Sets the inflated layout as the dialog's content.
            dialog.setContentView(layout);
            if(!cancelable){
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            return dialog;

        }
    }
}

/*
 * Shows a bottom sheet of choices whose views are built in code, with no layout resource. create
 * returns an ActionSheetBuilder that collects the title, options, cancel text and listener.
 * build() then makes the sheet, hands it the listener, runs setUp and shows it, in that order.
 * setUp stacks 50dp rows and 1px dividers in a white vertical LinearLayout, then pins the window
 * full width to the bottom of the screen with a slide animation.
 */
package com.selvivex.ktv.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivex.sing.R;

/**
 * Sheet of options that slides up from the bottom of the screen: an optional title, one row per
 * option and a cancel row. Tapping an option reports its index (from 0) to the listener and
 * closes the sheet; cancel only closes it.
 */
public class ActionSheet extends Dialog {

    /**
     * Only the builder sets this, before setUp; when it is null, tapping an option just closes the
     * sheet.
     */
    private SimpleActionSheetListener listener;

    /**
     * Private, so a sheet can only be made through create and the builder, which also runs setUp
     * and show.
     */
    private ActionSheet(Context context) {
        super(context, R.style.ActionSheet);
    }

    public static ActionSheetBuilder create(Context context) {
        return new ActionSheetBuilder(context);
    }

    private void setUp(String title, String[] options, String cancelText) {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 50dp to pixels, truncating: density 2.0 gives 100 px and density 1.5 gives 75
        // px.
        int rowHeight = (int) (50 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        // A null or empty title leaves out both the title row and its divider.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = makeRow(context, title, rowHeight);
            titleView.setTextColor(Color.GRAY);
            content.addView(titleView);
            content.addView(makeDivider(context));
        }

        // With null options the sheet has only the cancel row.
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                // The loop variable cannot be captured, so each row keeps its own final copy; the
                // third row reports 2.
                final int which = i;
                TextView optionView = makeRow(context, options[i], rowHeight);
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is already dismissing when the listener runs, so the listener
                        // never has to close it.
                        dismiss();
                        if (listener != null) {
                            listener.onItemClick(ActionSheet.this, which);
                        }
                    }
                });
                content.addView(optionView);
                // A divider follows every option, including the last, which also separates the
                // options from the cancel row.
                content.addView(makeDivider(context));
            }
        }

        // Only null falls back to the Cancel_Button string; an empty string is kept and shows a
        // blank row.
        TextView cancelView = makeRow(context,
                cancelText != null ? cancelText : context.getString(R.string.Cancel_Button), rowHeight);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancelView);

        setContentView(content);
        // A tap outside closes the sheet the same way cancel does, without calling the listener.
        setCanceledOnTouchOutside(true);

        // The window is changed after setContentView, so the full width and bottom gravity replace
        // the dialog's default centred size.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.ActionSheetAnimation);
        }
    }

    private static TextView makeRow(Context context, String text, int height) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.BLACK);
        row.setTextSize(16);
        // setTextSize without a unit is in sp, so the text follows the user's font scale while the
        // row height stays fixed at 50dp.
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }

    private static View makeDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // The divider is 1 pixel, not 1dp, so it stays a hairline on every density.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    /**
     * Told which option was tapped.
     */
    public interface SimpleActionSheetListener {
        void onItemClick(ActionSheet actionSheet, int which);
    }

    /**
     * Collects the title, options, cancel text and listener; build() makes the sheet and shows it,
     * as DialogUtils.showActionSheet expects.
     */
    public static class ActionSheetBuilder {
        private final Context context;
        private String title;
        private String[] options;
        private String cancelText;
        private SimpleActionSheetListener listener;

        /**
         * Package-private; other code reaches it through ActionSheet.create.
         */
        ActionSheetBuilder(Context context) {
            this.context = context;
        }

        public ActionSheetBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ActionSheetBuilder setOptions(String[] options) {
            this.options = options;
            return this;
        }

        public ActionSheetBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public ActionSheetBuilder setListener(SimpleActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Every call makes and shows a new sheet, so calling build twice opens two stacked sheets.
         */
        public Dialog build() {
            ActionSheet sheet = new ActionSheet(context);
            sheet.listener = listener;
            sheet.setUp(title, options, cancelText);
            sheet.show();
            return sheet;
        }
    }
}

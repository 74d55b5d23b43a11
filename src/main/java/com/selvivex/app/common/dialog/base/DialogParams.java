/*
 * Carries a dialog's settings from a ParamsBuilder to the dialog code, which reads the getters.
 * Callers set the builder's public fields, then applyTo copies them across, renaming styleResId to
 * animationStyle and turning a divider drawable id into a decoration built from the application
 * context. Two values are resolved late: getDialogWidth falls back to a share of the screen width
 * when called, and the divider's drawable is loaded when applyTo runs. applyTo leaves dialogTag,
 * customView and cancelOnTouchOutside as they are.
 */
package com.selvivex.app.common.dialog.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.selvivex.app.common.dialog.listener.DialogViewBinder;
import com.selvivex.app.common.dialog.listener.DialogViewClickListener;
import com.selvivex.ktv.global.LiveApplication;

/**
 * What a SpotDialog shows and how: layout, window size and placement, click ids, binder and, for
 * list dialogs, the adapter and its list settings. Filled from a ParamsBuilder; the defaults
 * match those of SelvivexBaseDialogFragment.
 *
 * @param <A> adapter type of a list dialog
 */
public class DialogParams<A extends DialogAdapter> {
    private FragmentManager fragmentManager;
    private int layoutId;
    private int customViewId;
    private View customView;
    /**
     * These defaults equal the builder's, so fields left alone on the builder arrive unchanged.
     */
    private int gravity = Gravity.CENTER;
    private int animationStyle;
    private float dimAmount = 0.6f;
    /**
     * 0 means unset: the width is then 80% of the screen width.
     */
    private int dialogWidth;
    /**
     * WRAP_CONTENT is a negative constant, so the height, unlike the width, has no 0-means-unset
     * rule and is returned as stored.
     */
    private int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String dialogTag = "SpotDialog";
    private boolean cancelOnTouchOutside = true;
    private int[] clickViewIds;
    private DialogViewBinder viewBinder;
    private DialogViewClickListener listener;
    private A adapter;
    private int recyclerViewId;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.LayoutManager recyclerLayoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private DialogAdapter.ItemClickListener itemClickListener;

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getCustomViewId() {
        return customViewId;
    }

    public View getCustomView() {
        return customView;
    }

    public int getGravity() {
        return gravity;
    }

    public int getAnimationStyle() {
        return animationStyle;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getDialogWidth() {
        // Any positive width is returned as set; 0 or a negative value falls back to the screen
        // share.
        if (dialogWidth > 0) {
            return dialogWidth;
        }
        // Needs the LiveApplication instance to exist. The cast drops the fraction: a 1080-pixel
        // screen gives 864, and a 1079-pixel one gives 863.2, so 863.
        return (int) (LiveApplication.getInstance().getScreenWidth() * 0.8f);
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public String getDialogTag() {
        return dialogTag;
    }

    public boolean shouldCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    /**
     * applyTo copies the reference, so this array is the builder's own and is shared by every
     * dialog filled from it.
     */
    public int[] getClickViewIds() {
        return clickViewIds;
    }

    public DialogViewBinder getViewBinder() {
        return viewBinder;
    }

    public DialogViewClickListener getListener() {
        return listener;
    }

    public A getAdapter() {
        return adapter;
    }

    public int getRecyclerViewId() {
        return recyclerViewId;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView.LayoutManager getRecyclerLayoutManager() {
        return recyclerLayoutManager;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public DialogAdapter.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * The values a builder collects; applyTo copies them into a DialogParams, so one builder can
     * fill several dialogs.
     */
    public static class ParamsBuilder<A extends DialogAdapter> {
        /**
         * Set directly by callers; nothing is checked until applyTo copies them, and then only
         * itemDecoration is looked at.
         */
        public FragmentManager fragmentManager;
        public int layoutId;
        public int customViewId;
        public int gravity = Gravity.CENTER;
        /**
         * Window animation style of the dialog; 0 keeps the default animations.
         */
        public int styleResId;
        public float dimAmount = 0.6f;
        public int dialogWidth;
        public int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int[] clickViewIds;
        public DialogViewBinder viewBinder;
        public DialogViewClickListener listener;
        public A adapter;
        public int recyclerViewId;
        public RecyclerView.LayoutManager layoutManager;
        public RecyclerView.LayoutManager recyclerLayoutManager;
        /**
         * Drawable resource of the divider drawn between list items; 0 draws listDecoration, if any.
         */
        public int itemDecoration;
        /**
         * Decoration given as such; used when no divider drawable is set.
         */
        public RecyclerView.ItemDecoration listDecoration;
        public DialogAdapter.ItemClickListener itemClickListener;

        /**
         * Overwrites each copied field, nulls and zeros included, so earlier values on params are
         * lost. Applying one builder twice hands both dialogs the same adapter, listeners and
         * layout managers.
         */
        public void applyTo(DialogParams<A> params) {
            params.fragmentManager = fragmentManager;
            params.layoutId = layoutId;
            params.customViewId = customViewId;
            params.gravity = gravity;
            params.animationStyle = styleResId;
            params.dimAmount = dimAmount;
            params.dialogWidth = dialogWidth;
            params.dialogHeight = dialogHeight;
            params.clickViewIds = clickViewIds;
            params.viewBinder = viewBinder;
            params.listener = listener;
            params.adapter = adapter;
            params.recyclerViewId = recyclerViewId;
            params.layoutManager = layoutManager;
            params.recyclerLayoutManager = recyclerLayoutManager;
            params.itemClickListener = itemClickListener;
            // Only a positive id is taken as a drawable. A new vertical divider is made on each
            // call, so dialogs filled from one builder get separate decorations.
            if (itemDecoration > 0) {
                DividerItemDecoration divider = new DividerItemDecoration(LiveApplication.getInstance(),
                        DividerItemDecoration.VERTICAL);
                divider.setDrawable(ContextCompat.getDrawable(LiveApplication.getInstance(), itemDecoration));
                params.itemDecoration = divider;
            } else {
                // With no drawable id, listDecoration goes through as is and may be null; the same
                // instance then goes to every dialog filled from the builder.
                params.itemDecoration = listDecoration;
            }
        }
    }
}

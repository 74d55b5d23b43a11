/*
 * ViewHolder for dialog rows and dialog bodies that caches child lookups by id and offers
 * chainable setters for text, image, visibility and clicks. Clicks registered through
 * setClickListener are forwarded to the listener of the SpotDialog given to the constructor, with
 * this holder and the clicked view.
 */
package com.selvivex.app.common.dialog.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivex.app.common.dialog.SpotDialog;

/**
 * 通用dialog的adapter holder
 */
public class DialogViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    /**
     * Cache from view id to view, filled lazily by findView.
     */
    private SparseArray<View> views;
    private SpotDialog dialog;

    public DialogViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public DialogViewHolder(View itemView, SpotDialog dialog) {
        super(itemView);
        this.itemView = itemView;
        this.dialog = dialog;
        views = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }

        return (T) view;
    }

    /**
     * @param viewId 通过此id设置view的点击事件
     */
    public DialogViewHolder setClickListener(int viewId) {
        final View target = findView(viewId);
        // An id missing from the layout is skipped quietly here, unlike in the other setters.
        if (target != null) {
            if (!target.isClickable())
                target.setClickable(true);
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are delivered only when the holder is built with the SpotDialog constructor;
                    // with the single-argument one, dialog is null and the click is ignored.
                    if (dialog != null && dialog.getListener() != null)
                        dialog.getListener().onViewClick(DialogViewHolder.this, target, dialog);
                }
            });
        }

        return this;
    }

    /**
     * 隐藏View使用
     */
    public DialogViewHolder setVisibility(int viewId, int visibility) {
        // The id must exist in the layout, since this and the setters below use findView's result
        // without a null check and would throw NullPointerException.
        findView(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * 设置文字
     */
    public DialogViewHolder setText(int viewId, CharSequence text) {
        // Assigning to TextView fixes the generic type, so an id that names a different view type
        // throws ClassCastException here.
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置文字资源
     */
    public DialogViewHolder setTextRes(int viewId, int textRes) {
        ((TextView) findView(viewId)).setText(textRes);
        return this;
    }

    /**
     * 设置图片
     */
    public DialogViewHolder setImageRes(int viewId, int imageRes) {
        ((ImageView) findView(viewId)).setImageResource(imageRes);
        return this;
    }
}

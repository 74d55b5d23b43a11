/*
 * Builds a full-size FrameLayout that holds an inflated content layout with the custom toolbar
 * above it. The constructor creates the container, adds the content and then adds the toolbar. A
 * FrameLayout draws later children on top, so the toolbar overlays the top of the content, which
 * gets a top margin of the action bar height when needed.
 */
package com.selvivex.ktv.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvivex.sing.R;

public class ToolbarContainer {
    private Context context;
    private Toolbar toolbar;
    private View content;
    private FrameLayout container;
    private LayoutInflater inflater;
    /**
     * Index 0 feeds the overlay flag and index 1 the bar height read below.
     */
    private static int[] themeAttrs = {R.attr.windowActionBarOverlay, R.attr.actionBarSize};

    public ToolbarContainer(Context context, @LayoutRes int contentLayoutRes, boolean withActionBar) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        createContainer();
        inflateContent(contentLayoutRes, withActionBar);
        inflateToolbar();
    }

    private void createContainer() {
        container = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
    }

    private void inflateToolbar() {
        // With a parent and no attach flag, inflate attaches the toolbar to container and returns
        // container, so the lookup searches the whole container.
        View view = inflater.inflate(R.layout.custom_toolbar, container);
        toolbar = (Toolbar) view.findViewById(R.id.id_tool_bar);
    }

    private void inflateContent(@LayoutRes int contentLayoutRes, boolean withActionBar) {
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray ta = context.getTheme().obtainStyledAttributes(themeAttrs);
        boolean actionBarOverlay = ta.getBoolean(0, false);
        // Falls back to the support library's default action bar height when the theme sets none;
        // e.g. with a 56dp bar, no overlay and withActionBar true, the content's top margin is
        // 56dp in pixels.
        int actionBarSize = (int) ta.getDimension(1, context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        ta.recycle();
        // content sits below the toolbar only when it is shown and the theme does not overlay it
        int topMargin = !withActionBar || actionBarOverlay ? 0 : actionBarSize;
        ((FrameLayout.LayoutParams) params).topMargin = topMargin;
        content = inflater.inflate(contentLayoutRes, container, false);
        container.addView(content, params);
    }

    public FrameLayout getContainer() {
        return container;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}

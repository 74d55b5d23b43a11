/*
 * Connects LiveRoomRecentlyFragment's recycler view and swipe-refresh layout fields to views found
 * in the given root, and nulls both fields again on unbind.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.sing.R;

public class LiveRoomRecentlyFragment_ViewBinding implements Unbinder {

    private LiveRoomRecentlyFragment target;

    public LiveRoomRecentlyFragment_ViewBinding(LiveRoomRecentlyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, so the
        // layout must contain both views.
        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LiveRoomRecentlyFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}

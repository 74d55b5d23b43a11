/*
 * Sets the activity's swipe layout and recycler view from the given root view by id, and clears
 * both on unbind.
 */
package com.selvivex.ktv.liveRoom.pages.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class LiveRoomOnlineUserActivity_ViewBinding implements Unbinder {
    private LiveRoomOnlineUserActivity target;

    public LiveRoomOnlineUserActivity_ViewBinding(LiveRoomOnlineUserActivity target, View source) {
        this.target = target;

        // A missing view, or one of the wrong type, fails here with the quoted field name.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swip_users, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rvUsers = Utils.findRequiredViewAsType(source, R.id.rv_users, "field 'rvUsers'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LiveRoomOnlineUserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first means a second unbind fails the check above.
        this.target = null;

        target.swipeRefreshLayout = null;
        target.rvUsers = null;
    }
}

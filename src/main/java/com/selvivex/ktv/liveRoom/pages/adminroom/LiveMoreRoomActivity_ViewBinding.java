/*
 * Connects the activity's fields and click handlers to its layout by view id. The constructor
 * looks up each required view, stores it in the target's field, and attaches a debounced click
 * listener that calls the matching handler. It also keeps each clickable view so unbind can detach
 * its listener. unbind clears the target's fields and these references, and it may run only once
 * per binding.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.ktv.ui.widget.ClearableEditText;
import com.selvivex.sing.R;

public class LiveMoreRoomActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call is detected by this being null.
     */
    private LiveMoreRoomActivity target;

    private View createRoomView;
    private View backView;
    private View recentlyView;
    private View quickJoinView;
    private View rankView;

    /**
     * Each findRequired lookup throws if the id is absent from the view tree or has the wrong
     * type. The message names the field or method that needed it.
     */
    public LiveMoreRoomActivity_ViewBinding(LiveMoreRoomActivity target, View view) {
        this.target = target;

        target.etSearch = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'etSearch'", ClearableEditText.class);
        target.layoutTab = Utils.findRequiredViewAsType(view, R.id.layout_tab, "field 'layoutTab'", ConstraintLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
        // tv_create is both a bound field and a click target, so one lookup serves both. The view
        // is kept in createRoomView for unbind.
        View tmpView = Utils.findRequiredView(view, R.id.tv_create, "field 'tvCreate' and method 'onClickCreateRoom'");
        target.tvCreate = Utils.castView(tmpView, R.id.tv_create, "field 'tvCreate'", TextView.class);
        createRoomView = tmpView;
        // DebouncingOnClickListener merges clicks on any of these debounced views that land in the
        // same main-thread pass into one call.
        tmpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCreateRoom();
            }
        });

        backView = Utils.findRequiredView(view, R.id.iv_back, "method 'onClickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBack();
            }
        });

        recentlyView = Utils.findRequiredView(view, R.id.tv_recently, "method 'onClickRecently'");
        recentlyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickRecently();
            }
        });

        quickJoinView = Utils.findRequiredView(view, R.id.tv_quick_join, "method 'onClickQuickJoin'");
        quickJoinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickQuickJoin();
            }
        });

        rankView = Utils.findRequiredView(view, R.id.tv_rank, "method 'onClickRoomRank'");
        rankView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickRoomRank();
            }
        });
    }

    @Override
    public void unbind() {
        LiveMoreRoomActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etSearch = null;
        target.layoutTab = null;
        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.tvCreate = null;

        // Each listener is detached before its view reference is dropped, so the views no longer
        // call back into the activity.
        createRoomView.setOnClickListener(null);
        createRoomView = null;
        backView.setOnClickListener(null);
        backView = null;
        recentlyView.setOnClickListener(null);
        recentlyView = null;
        quickJoinView.setOnClickListener(null);
        quickJoinView = null;
        rankView.setOnClickListener(null);
        rankView = null;
    }
}

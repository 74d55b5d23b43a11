/*
 * Connects GoodsListActivity's layout to its fields and click handlers. The constructor fills the
 * recycler view, refresh layout and selected-count label from the source view. It routes tv_ok
 * clicks to goAddGoods and tv_unselect clicks to unSelect through debouncing listeners. unbind
 * clears the fields and listeners and throws if it is called a second time.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.sing.R;

public class GoodsListActivity_ViewBinding implements Unbinder {
    private GoodsListActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View viewOk;

    private View viewUnselect;

    public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
        target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'goAddGoods'");
        viewOk = view;
        // The debouncing listener ignores a second tap that comes right after the first, so a fast
        // double tap on confirm does not send the save request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goAddGoods();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_unselect, "method 'unSelect'");
        viewUnselect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.unSelect();
            }
        });
    }

    @Override
    public void unbind() {
        GoodsListActivity target = this.target;
        // After the first unbind target is null, so a repeated call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Releases the views held by the activity before the listeners are removed.
        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.tvSelected = null;

        viewOk.setOnClickListener(null);
        viewOk = null;
        viewUnselect.setOnClickListener(null);
        viewUnselect = null;
    }
}

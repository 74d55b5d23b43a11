/*
 * Binds the list and the swipe refresh layout of the gift rank screen into its fields, and clears
 * them on unbind. ButterKnife.bind in onCreate must run before either field is used.
 */
package com.selvivex.ktv.pages.main.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.CustomSwipeRefreshLayout;
import com.selvivex.sing.R;

public class GiftRankActivity_ViewBinding implements Unbinder {
    private GiftRankActivity target;

    public GiftRankActivity_ViewBinding(GiftRankActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws IllegalStateException with the quoted field
        // name.
        target.recyclerView = Utils.findRequiredViewAsType(
                source
                , R.id.recycler_view
                , "field 'recyclerView'"
                , RecyclerView.class
        );

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(
                source
                , R.id.swipeRefreshLayout
                , "field 'swipeRefreshLayout'"
                , CustomSwipeRefreshLayout.class
        );
    }

    @Override
    public void unbind() {
        GiftRankActivity target = this.target;
        // Unbinding twice throws here, because the first call cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}

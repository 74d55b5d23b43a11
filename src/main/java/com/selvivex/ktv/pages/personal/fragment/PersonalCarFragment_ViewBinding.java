/*
 * Finds the fragment's three required views by id in the inflated layout and stores them in its
 * fields; unbind sets those fields back to null.
 */
package com.selvivex.ktv.pages.personal.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.selvivex.ktv.ui.widget.AutoDismissSwipeRefreshLayout;
import com.selvivex.sing.R;

public class PersonalCarFragment_ViewBinding implements Unbinder {
    private PersonalCarFragment target;

    public PersonalCarFragment_ViewBinding(PersonalCarFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", AutoDismissSwipeRefreshLayout.class);
        target.driverSvga = Utils.findRequiredViewAsType(source, R.id.driverSvga, "field 'driverSvga'", SVGAImageView.class);
    }

    @Override
    public void unbind() {
        PersonalCarFragment target = this.target;
        if (target == null) {
            // A second unbind hits this guard, because target is cleared before the fields are
            // nulled.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.driverSvga = null;
    }
}

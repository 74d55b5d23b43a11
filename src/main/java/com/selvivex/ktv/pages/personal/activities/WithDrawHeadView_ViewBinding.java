/*
 * Connects WithDrawHeadView's four annotated fields to views found by id under source, and unbind
 * clears them so the view holds no stale references. Each binder is meant for one bind and one
 * unbind.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class WithDrawHeadView_ViewBinding implements Unbinder {
    private WithDrawHeadView target;

    public WithDrawHeadView_ViewBinding(WithDrawHeadView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.tvCurrentDiamonds = Utils.findRequiredViewAsType(source, R.id.tv_current_diamonds, "field 'tvCurrentDiamonds'", TextView.class);
        target.tvAddPaypal = Utils.findRequiredViewAsType(source, R.id.tv_addPaypal, "field 'tvAddPaypal'", TextView.class);
        target.tvPaypalDesc = Utils.findRequiredViewAsType(source, R.id.tv_paypalDesc, "field 'tvPaypalDesc'", TextView.class);
        target.llPaypal = Utils.findRequiredViewAsType(source, R.id.ll_paypal, "field 'llPaypal'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WithDrawHeadView target = this.target;
        // A second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCurrentDiamonds = null;
        target.tvAddPaypal = null;
        target.tvPaypalDesc = null;
        target.llPaypal = null;
    }
}

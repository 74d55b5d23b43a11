/*
 * Binds MeFloatCard's following and fans text views from its inflated layout. unbind clears both
 * fields and can be called only once.
 */
package com.selvivex.ktv.pages.main.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class MeFloatCard_ViewBinding implements Unbinder {
    private MeFloatCard target;

    public MeFloatCard_ViewBinding(MeFloatCard target, View source) {
        this.target = target;

        // Both views are required, so a layout that lacks either id fails here when the bind runs.
        target.tvFollowing = Utils.findRequiredViewAsType(source, R.id.tv_following, "field 'tvFollowing'", TextView.class);
        target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    }

    @Override
    public void unbind() {
        MeFloatCard target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFollowing = null;
        target.tvFans = null;
    }
}

/*
 * Links a SuggestBindItemSubView to its child views. The constructor looks up each view by id
 * under the source view and stores it in the matching field. unbind clears those fields and the
 * target.
 */
package com.selvivex.ktv.pages.main.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class SuggestBindItemSubView_ViewBinding implements Unbinder {
    private SuggestBindItemSubView target;

    public SuggestBindItemSubView_ViewBinding(SuggestBindItemSubView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong type; the quoted field
        // name goes into that error message.
        target.userIconSmall = Utils.findRequiredViewAsType(source, R.id.user_icon_small, "field 'userIconSmall'", ImageView.class);
        target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tvBind'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvUserRecommendReason = Utils.findRequiredViewAsType(source, R.id.tv_user_recommend_reason, "field 'tvUserRecommendReason'", TextView.class);
        target.mViewParent = Utils.findRequiredView(source, R.id.parent, "field 'mViewParent'");
    }

    @Override
    public void unbind() {
        SuggestBindItemSubView target = this.target;
        // A second unbind fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userIconSmall = null;
        target.tvBind = null;
        target.tvName = null;
        target.tvUserRecommendReason = null;
        target.mViewParent = null;
    }
}

/*
 * Connects one mic-list row's views to the base holder's fields, looking each one up by id in
 * source. It also routes clicks on iv_more to toggleShowMore, and unbind undoes all of this.
 * ButterKnife's Utils lookups throw when a view is missing or has the wrong type, so the
 * constructor fails at once on a layout that does not match. The header and normal bindings extend
 * this class and call its unbind last from their own.
 */
package com.selvivex.ktv.liveRoom.pages.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.ktv.ui.widget.DrawableCenterTextView;
import com.selvivex.sing.R;

public class MicUserAdapter$BaseViewHolder_ViewBinding implements Unbinder {
    private MicUserAdapter.BaseViewHolder target;

    /**
     * Kept only so unbind can remove the listener set on iv_more, because the holder's ivMore
     * field is nulled first.
     */
    private View viewIvMore;

    public MicUserAdapter$BaseViewHolder_ViewBinding(final MicUserAdapter.BaseViewHolder target, View source) {
        this.target = target;

        View view;
        target.nvName = Utils.findRequiredViewAsType(source, R.id.nv_name, "field 'nvName'", NicknameView.class);
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'toggleShowMore'");
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        viewIvMore = view;
        // The debouncing listener ignores repeat clicks until the main thread runs again, so a
        // quick double tap calls toggleShowMore once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleShowMore();
            }
        });
        target.clMore = Utils.findRequiredViewAsType(source, R.id.cl_more, "field 'clMore'", LinearLayout.class);
        target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
        target.tvFollowExpand = Utils.findRequiredViewAsType(source, R.id.tv_follow_expand, "field 'tvFollowExpand'", DrawableCenterTextView.class);
    }

    @Override
    public void unbind() {
        MicUserAdapter.BaseViewHolder target = this.target;
        // After the first call target is null, so a second unbind throws instead of touching views
        // that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nvName = null;
        target.ivUser = null;
        target.ivMore = null;
        target.clMore = null;
        target.tvFollow = null;
        target.tvFollowExpand = null;

        viewIvMore.setOnClickListener(null);
        viewIvMore = null;
    }
}

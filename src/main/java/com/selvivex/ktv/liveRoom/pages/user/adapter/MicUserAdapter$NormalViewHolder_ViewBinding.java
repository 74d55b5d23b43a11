/*
 * Extends the base binding for ordinary queue rows. It binds tvNum and tvSong and attaches six
 * click listeners: follow on two views, then showUserCardDialog, moveUp, moveDown and
 * removeFromMicList. Each listener's view is kept in a field so unbind can clear the listener and
 * drop the reference after nulling the row's own fields. The base constructor runs first and the
 * base unbind runs last. The shared views and the iv_more handler therefore stay bound for the
 * whole time between the two calls.
 */
package com.selvivex.ktv.liveRoom.pages.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class MicUserAdapter$NormalViewHolder_ViewBinding extends MicUserAdapter$BaseViewHolder_ViewBinding {
    /**
     * Same holder object the base keeps, typed as NormalViewHolder so the reorder and remove
     * handlers resolve.
     */
    private MicUserAdapter.NormalViewHolder target;

    private View viewTvFollowExpand;
    private View viewTvFollow;
    private View viewIvUser;
    private View viewTvUp;
    private View viewTvDown;
    private View viewTvRemove;

    public MicUserAdapter$NormalViewHolder_ViewBinding(final MicUserAdapter.NormalViewHolder target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Throws if tv_num or tv_song is absent, so this binding only fits the normal row layout,
        // not the header one.
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvSong = Utils.findRequiredViewAsType(source, R.id.tv_song, "field 'tvSong'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_follow, "method 'follow'");
        viewTvFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.follow();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_follow_expand, "method 'follow'");
        viewTvFollowExpand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.follow();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_user, "method 'showUserCardDialog'");
        viewIvUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showUserCardDialog();
            }
        });
        // The reorder and removal handlers change the adapter's list at once, and the debounce
        // stops a fast double tap from moving or removing twice before the main thread runs again.
        view = Utils.findRequiredView(source, R.id.tv_up, "method 'moveUp'");
        viewTvUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_down, "method 'moveDown'");
        viewTvDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveDown();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_remove, "method 'removeFromMicList'");
        viewTvRemove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.removeFromMicList();
            }
        });
    }

    @Override
    public void unbind() {
        MicUserAdapter.NormalViewHolder target = this.target;
        // A second call throws here, since target and every listener field were cleared by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNum = null;
        target.tvSong = null;

        viewTvFollow.setOnClickListener(null);
        viewTvFollow = null;
        viewTvFollowExpand.setOnClickListener(null);
        viewTvFollowExpand = null;
        viewIvUser.setOnClickListener(null);
        viewIvUser = null;
        viewTvUp.setOnClickListener(null);
        viewTvUp = null;
        viewTvDown.setOnClickListener(null);
        viewTvDown = null;
        viewTvRemove.setOnClickListener(null);
        viewTvRemove = null;

        // The base unbind then clears nvName, ivUser, ivMore, clMore and both follow views, and
        // detaches the iv_more listener.
        super.unbind();
    }
}

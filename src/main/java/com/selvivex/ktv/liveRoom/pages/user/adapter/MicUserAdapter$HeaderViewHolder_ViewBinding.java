/*
 * Extends the base binding for the header row. It binds tvCountDown and adds click listeners that
 * call the header holder's showUserCardDialog, follow (from both follow views) and kickOffMic. The
 * base constructor runs first, so the shared fields and the iv_more listener are in place before
 * these are added. unbind clears this class's field and listeners, then calls the base unbind to
 * release the rest.
 */
package com.selvivex.ktv.liveRoom.pages.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class MicUserAdapter$HeaderViewHolder_ViewBinding extends MicUserAdapter$BaseViewHolder_ViewBinding {
    /**
     * Same object the base binding stores, typed as the header holder so the click handlers can
     * reach its methods.
     */
    private MicUserAdapter.HeaderViewHolder target;

    private View viewIvUser;
    private View viewTvFollowExpand;
    private View viewTvFollow;
    private View viewTvKickOffMic;

    public MicUserAdapter$HeaderViewHolder_ViewBinding(final MicUserAdapter.HeaderViewHolder target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countDown, "field 'tvCountDown'", TextView.class);
        // The base binding already stores iv_user as ivUser; here it only gets a click listener,
        // and the view is kept so unbind can remove it.
        view = Utils.findRequiredView(source, R.id.iv_user, "method 'showUserCardDialog'");
        viewIvUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showUserCardDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_follow, "method 'follow'");
        viewTvFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.follow();
            }
        });
        // Both follow views call the same method, so the action does not depend on which of the
        // two the row shows.
        view = Utils.findRequiredView(source, R.id.tv_follow_expand, "method 'follow'");
        viewTvFollowExpand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.follow();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_kick_off_mic, "method 'kickOffMic'");
        viewTvKickOffMic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.kickOffMic();
            }
        });
    }

    @Override
    public void unbind() {
        MicUserAdapter.HeaderViewHolder target = this.target;
        // A second call throws here, before any listener field (already null by then) is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCountDown = null;

        viewIvUser.setOnClickListener(null);
        viewIvUser = null;
        viewTvFollow.setOnClickListener(null);
        viewTvFollow = null;
        viewTvFollowExpand.setOnClickListener(null);
        viewTvFollowExpand = null;
        viewTvKickOffMic.setOnClickListener(null);
        viewTvKickOffMic = null;

        // Runs last, so the shared fields and the iv_more listener are released after the header's
        // own views.
        super.unbind();
    }
}

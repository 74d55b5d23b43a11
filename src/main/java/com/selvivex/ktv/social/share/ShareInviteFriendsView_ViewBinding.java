/*
 * Connects ShareInviteFriendsView's two view fields to the views with matching ids when
 * ButterKnife.bind runs in that view. unbind clears both fields so the view no longer holds them.
 */
package com.selvivex.ktv.social.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class ShareInviteFriendsView_ViewBinding implements Unbinder {
    private ShareInviteFriendsView target;

    public ShareInviteFriendsView_ViewBinding(ShareInviteFriendsView target, View source) {
        this.target = target;

        target.rlSharePlate = Utils.findRequiredViewAsType(source, R.id.rl_sharePlate, "field 'rlSharePlate'", RecyclerView.class);
        target.tvInviteDesc = Utils.findRequiredViewAsType(source, R.id.tv_invite_desc, "field 'tvInviteDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareInviteFriendsView target = this.target;
        // A second unbind throws because the target reference was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlSharePlate = null;
        target.tvInviteDesc = null;
    }
}

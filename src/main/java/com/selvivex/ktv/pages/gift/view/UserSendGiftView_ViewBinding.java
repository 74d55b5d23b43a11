/*
 * Binds the child views of a UserSendGiftView by resource id into its package-visible fields, and
 * clears them again on unbind. The constructor has to run on the inflated view tree before the
 * target reads any field. Unbind works only once per binding, because it drops its own reference
 * to the target first.
 */
package com.selvivex.ktv.pages.gift.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.sing.R;

public class UserSendGiftView_ViewBinding implements Unbinder {
    private UserSendGiftView target;

    public UserSendGiftView_ViewBinding(UserSendGiftView target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException naming the quoted field if the id is
        // missing or the view has another type, so a layout change fails on the first bind.
        target.ivAvatar = Utils.findRequiredViewAsType(
                source
                , R.id.iv_avatar
                , "field 'ivAvatar'"
                , ImageView.class
        );

        target.ivVip = Utils.findRequiredViewAsType(
                source
                , R.id.iv_vip
                , "field 'ivVip'"
                , ImageView.class
        );

        target.nicknameView = Utils.findRequiredViewAsType(
                source
                , R.id.nicknameView
                , "field 'nicknameView'"
                , NicknameView.class
        );

        target.tvSendGiftInfo = Utils.findRequiredViewAsType(
                source
                , R.id.tv_sendGiftInfo
                , "field 'tvSendGiftInfo'"
                , TextView.class
        );

        target.svgaView = Utils.findRequiredViewAsType(
                source
                , R.id.svgaView
                , "field 'svgaView'"
                , SVGAImageView.class
        );

        target.ivGiftPic = Utils.findRequiredViewAsType(
                source
                , R.id.iv_giftPic
                , "field 'ivGiftPic'"
                , ImageView.class
        );

        // rlSend is kept as a plain View, so no type check is made for it.
        target.rlSend = Utils.findRequiredView(
                source
                , R.id.rl_send
                , "field 'rlSend'"
        );
    }

    @Override
    public void unbind() {
        UserSendGiftView target = this.target;
        // Because the target reference was cleared by the first call, a second unbind fails here
        // instead of nulling fields on a released view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.ivVip = null;
        target.nicknameView = null;
        target.tvSendGiftInfo = null;
        target.svgaView = null;
        target.ivGiftPic = null;
        target.rlSend = null;
    }
}

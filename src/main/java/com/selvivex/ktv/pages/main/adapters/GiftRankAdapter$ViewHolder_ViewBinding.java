/*
 * Binds the gift-rank row views to their ViewHolder fields and wires the avatar tap to goProfile,
 * with debounced clicks. unbind clears the fields and the click listener and can be called only
 * once.
 */
package com.selvivex.ktv.pages.main.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.pages.personal.views.NicknameView;
import com.selvivex.sing.R;

public class GiftRankAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GiftRankAdapter.ViewHolder target;

    /**
     * Kept so that unbind can detach the click listener from the avatar view.
     */
    private View viewIvAvatar;

    public GiftRankAdapter$ViewHolder_ViewBinding(final GiftRankAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // The view is required, so a layout without iv_avatar fails here at bind time, naming both
        // the field and the method in the error.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'goProfile'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        viewIvAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goProfile();
            }
        });
        target.nicknameView = Utils.findRequiredViewAsType(source, R.id.nicknameView, "field 'nicknameView'", NicknameView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GiftRankAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.nicknameView = null;
        target.tvDesc = null;
        target.ivGift = null;
        target.rootView = null;

        viewIvAvatar.setOnClickListener(null);
        viewIvAvatar = null;
    }
}

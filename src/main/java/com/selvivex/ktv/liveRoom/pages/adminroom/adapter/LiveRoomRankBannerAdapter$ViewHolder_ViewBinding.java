/*
 * Binds a LiveRoomRankBannerAdapter row holder to its single banner image: the constructor finds
 * the required iv_banner view as a RatioImageView and stores it, and unbind nulls it and throws if
 * called a second time.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.RatioImageView;
import com.selvivex.sing.R;

public class LiveRoomRankBannerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LiveRoomRankBannerAdapter.ViewHolder target;

    public LiveRoomRankBannerAdapter$ViewHolder_ViewBinding(LiveRoomRankBannerAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", RatioImageView.class);
    }

    @Override
    public void unbind() {
        LiveRoomRankBannerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBanner = null;
    }
}

/*
 * Connects a LiveRoomHomeSubAdapter row holder to its layout through ButterKnife: the constructor
 * looks up five required child views by id and stores them in the holder's fields, and unbind
 * clears the same fields again. The holder must come from a layout that holds every listed id,
 * because findRequiredViewAsType fails when a view is absent or has another type.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class LiveRoomHomeSubAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LiveRoomHomeSubAdapter.ViewHolder target;

    public LiveRoomHomeSubAdapter$ViewHolder_ViewBinding(LiveRoomHomeSubAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_room, "field 'ivCover'", ImageView.class);
        target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_roomName, "field 'tvRoomName'", TextView.class);
        target.tvSingDesc = Utils.findRequiredViewAsType(source, R.id.tv_singDesc, "field 'tvSingDesc'", TextView.class);
        target.tvSingCount = Utils.findRequiredViewAsType(source, R.id.tv_sing_count, "field 'tvSingCount'", TextView.class);
        target.tvOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_online_count, "field 'tvOnlineCount'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveRoomHomeSubAdapter.ViewHolder target = this.target;
        // Clearing target before nulling the fields makes a second unbind call throw, so each
        // binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvRoomName = null;
        target.tvSingDesc = null;
        target.tvSingCount = null;
        target.tvOnlineCount = null;
    }
}

/*
 * Wires a LiveRoomListAdapter row holder to the views of its row layout through ButterKnife: the
 * constructor finds seven required children by id, including the RoomLevelView, and assigns them
 * to the holder, and unbind nulls the same seven fields. The cover is looked up under iv_cover, so
 * the layout must use that id rather than the iv_room id of the home row.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.ktv.liveRoom.view.RoomLevelView;
import com.selvivex.sing.R;

public class LiveRoomListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LiveRoomListAdapter.ViewHolder target;

    public LiveRoomListAdapter$ViewHolder_ViewBinding(LiveRoomListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_roomName, "field 'tvRoomName'", TextView.class);
        target.tvSingDesc = Utils.findRequiredViewAsType(source, R.id.tv_singDesc, "field 'tvSingDesc'", TextView.class);
        target.tvSingCount = Utils.findRequiredViewAsType(source, R.id.tv_sing_count, "field 'tvSingCount'", TextView.class);
        target.tvOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_online_count, "field 'tvOnlineCount'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        target.roomLevelView = Utils.findRequiredViewAsType(source, R.id.rlv_room_level, "field 'roomLevelView'", RoomLevelView.class);
    }

    @Override
    public void unbind() {
        LiveRoomListAdapter.ViewHolder target = this.target;
        // target is cleared before the fields, so a repeated unbind throws rather than quietly
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvRoomName = null;
        target.tvSingDesc = null;
        target.tvSingCount = null;
        target.tvOnlineCount = null;
        target.tvId = null;
        target.roomLevelView = null;
    }
}

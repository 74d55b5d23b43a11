/*
 * Shows live rooms in a RecyclerView with two kinds of row: a LiveRoom whose isEmpty() is true
 * becomes a "more rooms" entry, and any other room becomes a detail row. getItemViewType picks 1
 * or 0, and that same number then chooses both the layout in getItemLayoutId and the holder class
 * in createViewHolder, so the three methods must agree on the value. Detail rows fill in name,
 * cover, counts and current song and pass taps to clickListener. The "more" row logs an analytics
 * event and opens LiveMoreRoomActivity.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveMoreRoomActivity;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import analytics.core.Analytics;

public class LiveRoomHomeSubAdapter extends BaseRecyclerAdapter<LiveRoom> {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // Type 1 comes from getItemViewType for empty rooms; any other value gets the detail
        // holder.
        if (viewType == 1) {
            return new MoreRoomViewHolder(view);
        } else {
            return new ViewHolder(view);
        }
    }

    // An empty room item stands for the "more rooms" entry
    @Override
    public int getItemViewType(int position) {
        LiveRoom liveRoom = getItem(position);
        if (liveRoom.isEmpty()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only detail rows need per-position data; the more-rooms holder sets its click handler
        // once in its constructor and shows fixed content.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(getItem(position));
        }
    }

    /**
     * Package-visible; detail-row taps call it directly with the tapped room.
     */
    SingleCallback<LiveRoom> clickListener;

    @Override
    protected int getItemLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.item_home_live_party_room_more;
        }
        return R.layout.item_home_live_party_room;
    }

    /**
     * Protected, so only subclasses and classes in this package can create the adapter.
     */
    protected LiveRoomHomeSubAdapter() {
        super(null);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_room)
        ImageView ivCover;
        @BindView(R.id.tv_roomName)
        TextView tvRoomName;
        @BindView(R.id.tv_singDesc)
        TextView tvSingDesc;
        @BindView(R.id.tv_sing_count)
        TextView tvSingCount;
        @BindView(R.id.tv_online_count)
        TextView tvOnlineCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(LiveRoom room) {
            // A null item leaves the recycled row showing whatever it displayed last, including
            // its old click handler.
            if (room == null) {
                return;
            }
            tvRoomName.setText(room.getName());
            ImageLoader.with(itemView.getContext())
                    .displayNoTransform(ivCover, R.drawable.img_cover_middle, ImageResize.MIDDLE.resize(room.getCover()));
            tvSingCount.setText(String.valueOf(room.getSingCount()));
            tvOnlineCount.setText(String.valueOf(room.getUserCount()));

            // With no song name the description is set to empty instead of being skipped, because
            // a recycled row would otherwise keep the previous room's text.
            tvSingDesc.setText(TextUtils.isEmpty(room.getSingname()) ?
                    "" : LocaleUtils.getFormattedString(R.string.Room_Sing_Label, room.getSingname()));

            // The listener is replaced on every bind, so a recycled row always reports the room it
            // currently shows.
            itemView.setOnClickListener(v -> onItemClick(room, v));
        }

        private void onItemClick(LiveRoom room, View v) {
            clickListener.onCallback(room);
        }
    }

    class MoreRoomViewHolder extends RecyclerView.ViewHolder {
        public MoreRoomViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> onMoreClick(v));
        }

        private void onMoreClick(View v) {
            // Logs a value of 1.0 for each tap before opening the full room list; the true flag
            // goes straight to LiveMoreRoomActivity.start.
            Analytics.logEvent("live_allspaces", Double.valueOf(1.0));
            LiveMoreRoomActivity.start(v.getContext(), true);
        }
    }
}

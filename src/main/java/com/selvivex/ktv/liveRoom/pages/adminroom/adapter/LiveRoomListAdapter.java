/*
 * Lists live rooms in a single row layout, each row showing cover, sing and online counts, room
 * id, level and name. The name gets an inline badge picture when the room reports the user as
 * owner, or else as manager. The two badge drawables are loaded lazily on first use and then
 * reused for every later row of the adapter. Row taps go to the clickListener passed to the
 * constructor.
 */
package com.selvivex.ktv.liveRoom.pages.adminroom.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.view.RoomLevelView;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.sing.R;

import java.util.List;

public class LiveRoomListAdapter extends BaseRecyclerAdapter<LiveRoom> {
    SingleCallback<LiveRoom> clickListener;
    /**
     * Shared by all rows, so bounds are set only once, on first load; each stays null until a row
     * that needs that badge is bound.
     */
    Drawable ownerBadge, managerBadge;

    public LiveRoomListAdapter(List<LiveRoom> list, SingleCallback<LiveRoom> clickListener) {
        super(list);
        this.clickListener = clickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_liveroom;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_roomName)
        TextView tvRoomName;
        @BindView(R.id.tv_singDesc)
        TextView tvSingDesc;
        @BindView(R.id.tv_sing_count)
        TextView tvSingCount;
        @BindView(R.id.tv_online_count)
        TextView tvOnlineCount;
        @BindView(R.id.tv_id)
        TextView tvId;
        @BindView(R.id.rlv_room_level)
        RoomLevelView roomLevelView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(LiveRoom room) {
            if (room == null) {
                return;
            }
            ImageLoader.with(itemView.getContext())
                    .displayNoTransform(ivCover, R.drawable.img_cover_middle, ImageResize.MIDDLE.resize(room.getCover()));
            tvSingCount.setText(String.valueOf(room.getSingCount()));
            tvOnlineCount.setText(String.valueOf(room.getUserCount()));
            tvId.setText(LocaleUtils.getFormattedString(R.string.Me_Id_Label, room.getId()));
            // Each bound room is expected to carry level info, since its level is read directly.
            roomLevelView.setLevel(room.getLevelInfo().getLevel());

            SpannableString nameString;
            // Owner takes precedence: a room that reports both isOwner and isManager shows only
            // the owner badge.
            if (room.isOwner()) {
                if (ownerBadge == null) {
                    ownerBadge = ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_room_owner);
                    // ImageSpan draws with the drawable's bounds, and a drawable's bounds start
                    // empty, so without setBounds the badge would have no size.
                    ownerBadge.setBounds(0, 0, ownerBadge.getIntrinsicWidth(), ownerBadge.getIntrinsicHeight());
                }

                // Two leading spaces: span 0..1 replaces the first character with the badge and
                // the second stays as a gap, so "  Party" shows badge, space, "Party".
                nameString = new SpannableString("  " + room.getName());
                nameString.setSpan(new ImageSpan(ownerBadge, ImageSpan.ALIGN_BASELINE),
                        0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (room.isManager()) {
                if (managerBadge == null) {
                    managerBadge = ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_room_manager);
                    managerBadge.setBounds(0, 0, managerBadge.getIntrinsicWidth(), managerBadge.getIntrinsicHeight());
                }

                nameString = new SpannableString("  " + room.getName());
                nameString.setSpan(new ImageSpan(managerBadge, ImageSpan.ALIGN_BASELINE),
                        0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Concatenating with "" turns a null name into the text "null" instead of passing
                // null to SpannableString.
                nameString = new SpannableString("" + room.getName());
            }

            tvRoomName.setText(nameString);
            // An empty or null song name clears the description, so recycled rows do not keep the
            // previous room's song.
            tvSingDesc.setText(TextUtils.isEmpty(room.getSingname()) ?
                    "" : LocaleUtils.getFormattedString(R.string.Room_Sing_Label, room.getSingname()));

            itemView.setOnClickListener(v -> onItemClick(room, v));
        }

        private void onItemClick(LiveRoom room, View v) {
            // With no listener, taps do nothing.
            if (clickListener != null)
                clickListener.onCallback(room);
        }
    }
}

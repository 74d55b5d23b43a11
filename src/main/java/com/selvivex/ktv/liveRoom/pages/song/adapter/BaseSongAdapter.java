/*
 * Shared RecyclerView adapter base for the live-room song lists. Every row inflates
 * item_song_live_room and is wrapped in a SongViewHolder. The holder fills in the cover, name and
 * artist from a Song, and a tap on the sing button makes it post two EventBus events. Subclasses
 * pick the item type T and override onBindViewHolder to pull a Song out of each item, because the
 * base version binds nothing. listType is stored for subclasses that send it with their rank API
 * calls.
 */
package com.selvivex.ktv.liveRoom.pages.song.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.liveRoom.holders.ChooseSongEvent;
import com.selvivex.ktv.models.Song;
import com.selvivex.ktv.ui.widget.adapter.BaseRecyclerAdapter;
import com.selvivex.sing.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BaseSongAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * Set once in the constructor and never changed here; AddSongAdapter and RecommendSongAdapter
     * pass it to partyRoomApi together with a song id.
     */
    protected int listType;

    public BaseSongAdapter(List<T> items, int listType) {
        super(items);
        this.listType = listType;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_song_live_room;
    }

    protected class SongViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_song_cover)
        ImageView ivSongCover;
        @BindView(R.id.tv_song_name)
        TextView tvSongName;
        @BindView(R.id.tv_song_detail)
        TextView tvSongDetail;
        @BindView(R.id.tv_sing)
        TextView tvSing;

        /**
         * Set by bind so that the click handlers know which song the row shows; it is null until
         * the first bind.
         */
        Song song;

        public SongViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Song song) {
            this.song = song;
            ImageLoader.with(ivSongCover.getContext())
                    .displayNoTransform(ivSongCover, R.drawable.bg_cover_sing, song.getIcon());
            tvSongName.setText(song.getName());
            tvSongName.setSelected(true);

            tvSongDetail.setText(song.getArtist());
        }

        @OnClick(R.id.tv_sing)
        public void sing() {
            // The AboveFinishEvent with "above_room" is posted first; LiveRoomMicListActivity
            // finishes itself when it receives that text.
            EventBus.getDefault().post(new AboveFinishEvent("above_room"));
            // The picked song leaves the adapter only through this event; the adapter keeps no
            // selection state of its own.
            EventBus.getDefault().post(new ChooseSongEvent(song));
        }
    }
}

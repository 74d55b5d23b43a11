/*
 * Adapter for choosing songs to add. Rows look like the base song rows, but the action button
 * reads Room_Song_Add. Tapping it calls partyRoomApi with listType and the song id instead of posting
 * the base sing events. On completion it calls Analytics.logEvent with "space_addmic_addsong" and shows a
 * success toast; the list itself stays unchanged.
 */
package com.selvivex.ktv.liveRoom.pages.song.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.Song;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.List;

public class AddSongAdapter extends BaseSongAdapter<Song> {

    public AddSongAdapter(List<Song> items, int listType) {
        super(items, listType);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new AddSongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AddSongViewHolder) holder).bind(getItems().get(position));
    }


    class AddSongViewHolder extends BaseSongAdapter.SongViewHolder {

        public AddSongViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Song song) {
            super.bind(song);
            // The button is relabelled after super.bind, so every bind, including one on a
            // recycled holder, shows the add text.
            tvSing.setText(LocaleUtils.getString(R.string.Room_Song_Add));
        }

        @Override
        public void sing() {
            ApiServices.partyRoomApi()
                    .addRcmdSongToRoom(listType, song.getSongId())
                    .compose(RxUtils.completableSchedulers())
                    .subscribe(new ApiCompletableObserver() {
                        @Override
                        public void onComplete() {
                            analytics.core.Analytics.logEvent("space_addmic_addsong", Double.valueOf(1.0));
                            ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Song_AddSucess));
                        }
                    });
        }
    }
}

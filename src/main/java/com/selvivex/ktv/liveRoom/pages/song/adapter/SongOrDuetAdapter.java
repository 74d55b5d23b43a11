/*
 * Song list whose items are SongOrDuet wrappers. Binding takes getSong() from each item and shows
 * it in the base row, which keeps the base sing-tap behaviour.
 */
package com.selvivex.ktv.liveRoom.pages.song.adapter;

import android.support.v7.widget.RecyclerView;

import com.selvivex.ktv.models.SongOrDuet;

import java.util.List;

public class SongOrDuetAdapter extends BaseSongAdapter<SongOrDuet> {

    public SongOrDuetAdapter(List<SongOrDuet> itemst, int listType) {
        super(itemst, listType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SongViewHolder) holder).bind(getItems().get(position).getSong());
    }
}

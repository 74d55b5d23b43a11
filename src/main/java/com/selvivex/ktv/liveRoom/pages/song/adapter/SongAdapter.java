/*
 * Plain song list: each item is already a Song and is bound directly into the base SongViewHolder,
 * so a tap on sing keeps the base EventBus behaviour.
 */
package com.selvivex.ktv.liveRoom.pages.song.adapter;

import android.support.v7.widget.RecyclerView;

import com.selvivex.ktv.models.Song;

import java.util.List;

public class SongAdapter extends BaseSongAdapter<Song> {

    public SongAdapter(List<Song> items, int listType) {
        super(items, listType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SongViewHolder) holder).bind(getItems().get(position));
    }
}

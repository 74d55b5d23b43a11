/*
 * Adapter for the recommended-song list, where each item wraps a Song and the first row is a
 * special entry. Row 0 shows a freestyle icon instead of a loaded cover and ignores long presses.
 * Every other row binds like the base holder, and a long press opens a centered confirmation
 * dialog. Confirming dismisses the dialog and sends listType with the song's id through partyRoomApi;
 * when that call completes, a toast appears and the item is removed from the list. A tap on sing
 * still uses the base sing().
 */
package com.selvivex.ktv.liveRoom.pages.song.adapter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.OnLongClick;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.liveRoom.models.RecommendSongList;
import com.selvivex.ktv.models.Song;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.util.List;

public class RecommendSongAdapter extends BaseSongAdapter<RecommendSongList.RecommendSong> {

    public RecommendSongAdapter(List<RecommendSongList.RecommendSong> items, int listType) {
        super(items, listType);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new RecommendSongViewHolder(view);
    }

    /**
     * Unwraps the song field of the RecommendSong at this position. The cast holds because
     * createViewHolder always returns a RecommendSongViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecommendSongViewHolder) holder).bind(getItems().get(position).song);
    }

    class RecommendSongViewHolder extends SongViewHolder {

        public RecommendSongViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Song song) {
            // Position 0 skips ImageLoader and uses the freestyle drawable as the cover
            // background, but it still stores the song so that sing() has one.
            if (getAdapterPosition() == 0) {
                this.song = song;
                ivSongCover.setBackgroundResource(R.drawable.icon_freestyle);
                tvSongName.setText(song.getName());
                tvSongName.setSelected(true);

                tvSongDetail.setText(song.getArtist());
            } else {
                super.bind(song);
            }

        }

        @OnLongClick
        public boolean delete() {
            if (getAdapterPosition() == 0) {
                return true;
            }
            View itemView = LayoutInflater.from(tvSing.getContext()).inflate(R.layout.dialog_delete_recommend, null);
            final RecommendSongList.RecommendSong item = getItems().get(getAdapterPosition());
            Dialog dialog = DialogUtils.showCenterDialog(tvSing.getContext(), itemView);
            TextView title = itemView.findViewById(R.id.tv_remove_title);
            // If the song name is blank, the title keeps its text from the layout; otherwise the
            // name is formatted into Room_Song_DeleteInfo.
            if (StringUtils.isNotBlank(song.getName())) {
                title.setText(LocaleUtils.getFormattedString(R.string.Room_Song_DeleteInfo, song.getName()));
            }

            itemView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The isShowing check makes a cancel tap do nothing if the dialog has already
                    // been dismissed.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            itemView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The dialog closes before the request is sent; only onComplete in this
                    // observer changes the list.
                    ApiServices.partyRoomApi()
                            .delRcmdSongToRoom(listType, song.getSongid())
                            .compose(RxUtils.completableSchedulers())
                            .subscribe(new ApiCompletableObserver() {
                                @Override
                                public void onComplete() {
                                    ToastUtils.showShort(LocaleUtils.getString(R.string.Room_Song_DeleteSucess));
                                    int index = getItems().indexOf(item);
                                    if (index >= 0) {
                                        getItems().remove(index);
                                        notifyItemRemoved(index);
                                    }
                                }
                            });
                }
            });
            dialog.show();
            return true;
        }
    }
}

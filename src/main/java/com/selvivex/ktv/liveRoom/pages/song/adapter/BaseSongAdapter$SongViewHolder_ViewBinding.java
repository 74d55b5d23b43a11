/*
 * Connects a SongViewHolder to its row layout. The constructor finds each required view by id,
 * stores it in the holder's fields, and sends clicks on tv_sing to the holder's sing(). unbind
 * undoes all of this and may run only once.
 */
package com.selvivex.ktv.liveRoom.pages.song.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class BaseSongAdapter$SongViewHolder_ViewBinding implements Unbinder {
  private BaseSongAdapter.SongViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view that received it.
   */
  private View singView;

  public BaseSongAdapter$SongViewHolder_ViewBinding(final BaseSongAdapter.SongViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivSongCover = Utils.findRequiredViewAsType(source, R.id.iv_song_cover, "field 'ivSongCover'", ImageView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.tvSongDetail = Utils.findRequiredViewAsType(source, R.id.tv_song_detail, "field 'tvSongDetail'", TextView.class);
    // tv_sing is looked up once and serves both as the tvSing field and as the click source; the
    // description string is what ButterKnife reports if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_sing, "field 'tvSing' and method 'sing'");
    target.tvSing = Utils.castView(view, R.id.tv_sing, "field 'tvSing'", TextView.class);
    singView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double
    // tap does not run sing() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sing();
      }
    });
  }

  @Override
  public void unbind() {
    BaseSongAdapter.SongViewHolder target = this.target;
    // A second call to unbind fails loudly instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSongCover = null;
    target.tvSongName = null;
    target.tvSongDetail = null;
    target.tvSing = null;

    singView.setOnClickListener(null);
    singView = null;
  }
}

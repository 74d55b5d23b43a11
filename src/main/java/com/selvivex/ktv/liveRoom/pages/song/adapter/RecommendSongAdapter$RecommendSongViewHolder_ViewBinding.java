/*
 * Adds a long-press handler to the base song-row binding. The superclass constructor binds the
 * shared views and the sing click first. Then cl_song_item is looked up and its long presses are
 * forwarded to delete(), whose return value decides whether the press is consumed.
 */
package com.selvivex.ktv.liveRoom.pages.song.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class RecommendSongAdapter$RecommendSongViewHolder_ViewBinding extends BaseSongAdapter$SongViewHolder_ViewBinding {
  private RecommendSongAdapter.RecommendSongViewHolder target;

  /**
   * Kept so that unbind can remove the long-click listener from the same view.
   */
  private View songItemView;

  public RecommendSongAdapter$RecommendSongViewHolder_ViewBinding(final RecommendSongAdapter.RecommendSongViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cl_song_item, "method 'delete'");
    songItemView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.delete();
      }
    });
  }

  @Override
  public void unbind() {
    RecommendSongAdapter.RecommendSongViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This class's own listener is removed before the shared bindings are cleared.
    songItemView.setOnLongClickListener(null);
    songItemView = null;

    // The base class holds its own private target reference, so this call is what clears the
    // shared view fields and the sing listener.
    super.unbind();
  }
}

/*
 * Connects SongSelectFragment to its layout. The constructor looks up the tabs, pager, search
 * field, add-song button and search results list by id and stores them in the fragment's fields.
 * It also attaches debouncing click listeners that call addSong and onBack. The clicked views are
 * kept in their own fields so unbind can remove their listeners. unbind clears every bound field
 * and listener, and throws if it is called again.
 */
package com.selvivex.ktv.liveRoom.pages.song;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class SongSelectFragment_ViewBinding implements Unbinder {
  private SongSelectFragment target;

  private View addSongView;

  private View backView;

  public SongSelectFragment_ViewBinding(final SongSelectFragment target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tab_list, "field 'tabs'", TabLayout.class);
    target.vpSong = Utils.findRequiredViewAsType(source, R.id.vp_song, "field 'vpSong'", ViewPager.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The add button is both a bound field and a click target, so it is found once and then cast
    // to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_add_song, "field 'tvAddSong' and method 'addSong'");
    target.tvAddSong = Utils.castView(view, R.id.tv_add_song, "field 'tvAddSong'", TextView.class);
    addSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSong();
      }
    });
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    SongSelectFragment target = this.target;
    // A null target means unbind already ran, and this check stops a second clearing pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.vpSong = null;
    target.etSearch = null;
    target.tvAddSong = null;
    target.rvSearch = null;

    addSongView.setOnClickListener(null);
    addSongView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Connects SongRecomendAddFragment to its inflated layout. The constructor looks up the search
 * field and results list by id, stores them in the fragment's fields, and wires the back icon to
 * onBack through a debouncing click listener. unbind reverses this once, clearing the fields and
 * the listener, and throws if it is called a second time.
 */
package com.selvivex.ktv.liveRoom.pages.song;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class SongRecomendAddFragment_ViewBinding implements Unbinder {
  private SongRecomendAddFragment target;

  private View backView;

  public SongRecomendAddFragment_ViewBinding(final SongRecomendAddFragment target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    // Kept in backView so that unbind can detach its listener.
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
    SongRecomendAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvSearch = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Fills a LotteryUpDialog's two text views from a source view by id, and sets them back to null in
 * unbind.
 */
package com.selvivex.ktv.pages.personal.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class LotteryUpDialog_ViewBinding implements Unbinder {
  private LotteryUpDialog target;

  public LotteryUpDialog_ViewBinding(LotteryUpDialog target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view found is not a TextView; the quoted
    // string names the field in that error.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_task_done_desc, "field 'tvDesc'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
  }

  @Override
  public void unbind() {
    LotteryUpDialog target = this.target;
    // Because target is cleared just below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.tvGo = null;
  }
}

/*
 * Fills SubOrderEvaluationView's goods row, rating bar and comment field from the views under a
 * source view, and clears them again in unbind.
 */
package com.selvivex.ktv.pages.buy.views;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class SubOrderEvaluationView_ViewBinding implements Unbinder {
  private SubOrderEvaluationView target;

  public SubOrderEvaluationView_ViewBinding(SubOrderEvaluationView target, View source) {
    this.target = target;

    // Lookups throw if an id is missing or has another type, so the card layout must hold the
    // goods row as a GoodsSubItemView.
    target.goodsItemView = Utils.findRequiredViewAsType(source, R.id.goodsItemView, "field 'goodsItemView'", GoodsSubItemView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
  }

  @Override
  public void unbind() {
    SubOrderEvaluationView target = this.target;
    // Throws on a second unbind, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsItemView = null;
    target.ratingBar = null;
    target.etComment = null;
  }
}

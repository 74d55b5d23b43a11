/*
 * Binds InfoWithInputLayout's label and edit field by id from the source view;
 * findRequiredViewAsType fails if either view is missing or of another type. unbind nulls both
 * fields and the target, so a second call throws IllegalStateException.
 */
package com.selvivex.ktv.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selvivex.sing.R;

public class InfoWithInputLayout_ViewBinding implements Unbinder {
  private InfoWithInputLayout target;

  public InfoWithInputLayout_ViewBinding(InfoWithInputLayout target, View source) {
    this.target = target;

    target.tvLeft = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_left, "field 'tvLeft'", TextView.class);
    target.editRight = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_right, "field 'editRight'", EditText.class);
  }

  @Override
  public void unbind() {
    InfoWithInputLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.editRight = null;
  }
}

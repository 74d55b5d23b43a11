/*
 * Connects EmailSetPwdActivity to its layout. The constructor finds the code field and the done
 * button, then gives the button a debounced click listener that calls onClickDone. unbind clears
 * all of it, and a second unbind throws IllegalStateException.
 */
package com.selvivex.ktv.pages.register.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class EmailSetPwdActivity_ViewBinding implements Unbinder {
  private EmailSetPwdActivity target;

  private View doneView;

  public EmailSetPwdActivity_ViewBinding(final EmailSetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // One lookup serves both the btnDone field and the click listener, and castView checks that
    // this same view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClickDone'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
  }

  @Override
  public void unbind() {
    EmailSetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.btnDone = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}

/*
 * Wires VisitorLoginActivity's views with Butter Knife. The constructor finds each view by id in
 * source, stores it in the activity's fields, and sets click listeners that call the activity's
 * login and close methods. The clickable views are also kept here so unbind can remove their
 * listeners. unbind clears target first, so a second call throws.
 */
package com.selvivex.ktv.pages.register.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class VisitorLoginActivity_ViewBinding implements Unbinder {
  private VisitorLoginActivity target;

  /**
   * The clickable views are held until unbind.
   */
  private View facebookView;

  private View googlePlusView;

  private View mobileView;

  private View closeView;

  public VisitorLoginActivity_ViewBinding(final VisitorLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    // The view serves both a field and a click method, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.login_facebook_rl, "field 'loginFacebookRl' and method 'loginByFb'");
    target.loginFacebookRl = Utils.castView(view, R.id.login_facebook_rl, "field 'loginFacebookRl'", TextView.class);
    // Kept so that unbind can remove its listener.
    facebookView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a double tap calls loginByFb once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByFb();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_google_plus, "field 'loginGooglePlus' and method 'loginByGoogle'");
    target.loginGooglePlus = Utils.castView(view, R.id.login_google_plus, "field 'loginGooglePlus'", ImageView.class);
    googlePlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_mobile, "field 'loginMobile' and method 'loginByMobile'");
    target.loginMobile = Utils.castView(view, R.id.login_mobile, "field 'loginMobile'", ImageView.class);
    mobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByMobile();
      }
    });
    // The close icon has a click method but no field.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    VisitorLoginActivity target = this.target;
    // target is cleared before anything else, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so it holds no views after unbinding.
    target.tvLabel = null;
    target.tvDesc = null;
    target.et_input = null;
    target.loginFacebookRl = null;
    target.loginGooglePlus = null;
    target.loginMobile = null;

    // Removing each listener drops the view's reference to target through the listener.
    facebookView.setOnClickListener(null);
    facebookView = null;
    googlePlusView.setOnClickListener(null);
    googlePlusView = null;
    mobileView.setOnClickListener(null);
    mobileView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

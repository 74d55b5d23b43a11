/*
 * Connects a UserCarView to its three child views through required id lookups, each failing if a
 * view is missing or mistyped. unbind nulls those fields and the target.
 */
package com.selvivex.ktv.pages.main.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class UserCarView_ViewBinding implements Unbinder {
    private UserCarView target;

    public UserCarView_ViewBinding(UserCarView target, View source) {
        this.target = target;

        target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
        target.tvCarDetail = Utils.findRequiredViewAsType(source, R.id.tv_car_detail, "field 'tvCarDetail'", TextView.class);
        target.tvCarTime = Utils.findRequiredViewAsType(source, R.id.tv_car_time, "field 'tvCarTime'", TextView.class);
    }

    @Override
    public void unbind() {
        UserCarView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail the check above.
        this.target = null;

        target.ivCar = null;
        target.tvCarDetail = null;
        target.tvCarTime = null;
    }
}

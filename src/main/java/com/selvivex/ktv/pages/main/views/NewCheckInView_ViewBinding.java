/*
 * Fills NewCheckInView's seven day fields with views found by id in a source view, and nulls them
 * again on unbind. ButterKnife.bind in NewCheckInView's onFinishInflate locates and builds this
 * class by its name.
 */
package com.selvivex.ktv.pages.main.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class NewCheckInView_ViewBinding implements Unbinder {
    private NewCheckInView target;

    public NewCheckInView_ViewBinding(NewCheckInView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent from source or the
        // view is not a CheckInItemView.
        target.civDay1 = Utils.findRequiredViewAsType(source, R.id.civ_day1, "field 'civDay1'", CheckInItemView.class);
        target.civDay2 = Utils.findRequiredViewAsType(source, R.id.civ_day2, "field 'civDay2'", CheckInItemView.class);
        target.civDay3 = Utils.findRequiredViewAsType(source, R.id.civ_day3, "field 'civDay3'", CheckInItemView.class);
        target.civDay4 = Utils.findRequiredViewAsType(source, R.id.civ_day4, "field 'civDay4'", CheckInItemView.class);
        target.civDay5 = Utils.findRequiredViewAsType(source, R.id.civ_day5, "field 'civDay5'", CheckInItemView.class);
        target.civDay6 = Utils.findRequiredViewAsType(source, R.id.civ_day6, "field 'civDay6'", CheckInItemView.class);
        target.civDay7 = Utils.findRequiredViewAsType(source, R.id.civ_day7, "field 'civDay7'", CheckInItemView.class);
    }

    @Override
    public void unbind() {
        NewCheckInView target = this.target;
        // A second call throws. target is cleared before the fields are nulled, so this binding no
        // longer references the view afterward.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civDay1 = null;
        target.civDay2 = null;
        target.civDay3 = null;
        target.civDay4 = null;
        target.civDay5 = null;
        target.civDay6 = null;
        target.civDay7 = null;
    }
}

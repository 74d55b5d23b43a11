/*
 * Looks up the two labels of CashRecordHeadView in the given view and assigns them to its fields,
 * failing if either view is missing or has the wrong type; unbind clears them again.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class CashRecordHeadView_ViewBinding implements Unbinder {
    private CashRecordHeadView target;

    public CashRecordHeadView_ViewBinding(CashRecordHeadView target, View source) {
        this.target = target;

        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    }

    @Override
    public void unbind() {
        CashRecordHeadView target = this.target;
        // Unbinding works only once; a second call throws because the target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumber = null;
        target.tvLeft = null;
    }
}

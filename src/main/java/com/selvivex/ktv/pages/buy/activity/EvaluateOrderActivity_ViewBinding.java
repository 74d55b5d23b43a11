/*
 * Connects EvaluateOrderActivity's container and submit view from source, and sends back-icon
 * clicks to onIvBackClicked. unbind clears the fields and the listener.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class EvaluateOrderActivity_ViewBinding implements Unbinder {
    private EvaluateOrderActivity target;

    private View backView;

    public EvaluateOrderActivity_ViewBinding(EvaluateOrderActivity target, View source) {
        this.target = target;

        View view;
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        // The submit view is bound as a plain View; the activity only needs it as a source of
        // clicks.
        target.tvSubmit = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
        // The back icon is looked up only to attach the click handler; it is not stored on the
        // activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIvBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EvaluateOrderActivity target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContainer = null;
        target.tvSubmit = null;

        // Removing the listener releases the captured activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}

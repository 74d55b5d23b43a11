/*
 * Connects PersonalWithDrawActivity's view fields and its PayPal-row click to the inflated layout,
 * and clears both again on unbind. The constructor looks up each required view by id and fails if
 * one is missing or of the wrong type. Clicks on ll_paypal pass through a debouncing listener to
 * onClickPaypal. llPaypalView keeps its own reference, so unbind can remove the listener after the
 * target's fields are cleared.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class PersonalWithDrawActivity_ViewBinding implements Unbinder {

    private PersonalWithDrawActivity target;
    private View llPaypalView;

    public PersonalWithDrawActivity_ViewBinding(final PersonalWithDrawActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvCurrentDiamonds = Utils.findRequiredViewAsType(source, R.id.tv_currentDiamonds, "field 'tvCurrentDiamonds'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ll_paypal, "field 'llPaypal' and method 'onClickPaypal'");
        target.llPaypal = view;
        llPaypalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickPaypal();
            }
        });
        target.tvAddPaypal = Utils.findRequiredViewAsType(source, R.id.tv_addPaypal, "field 'tvAddPaypal'", TextView.class);
        target.tvPaypalDesc = Utils.findRequiredViewAsType(source, R.id.tv_paypalDesc, "field 'tvPaypalDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonalWithDrawActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
            target.tvCurrentDiamonds = null;
            target.llPaypal = null;
            target.tvAddPaypal = null;
            target.tvPaypalDesc = null;
            this.llPaypalView.setOnClickListener(null);
            this.llPaypalView = null;
        }
    }
}

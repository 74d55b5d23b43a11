/*
 * Connects BuyEditAddressActivity's annotated fields to the views inside source and sends clicks
 * on the city row to selectCity. unbind undoes this: it nulls the fields and removes the click
 * listener.
 */
package com.selvivex.ktv.pages.buy.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.ktv.ui.widget.InfoLayout;
import com.selvivex.ktv.ui.widget.InfoWithInputLayout;
import com.selvivex.sing.R;

public class BuyEditAddressActivity_ViewBinding implements Unbinder {
    private BuyEditAddressActivity target;

    private View cityView;

    public BuyEditAddressActivity_ViewBinding(BuyEditAddressActivity target, View source) {
        this.target = target;

        View view;
        target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", InfoWithInputLayout.class);
        target.layoutPhone = Utils.findRequiredViewAsType(source, R.id.layout_phone, "field 'layoutPhone'", InfoWithInputLayout.class);
        // A required lookup throws if the id is missing from source; the view is kept because it
        // serves both the field and the click handler.
        view = Utils.findRequiredView(source, R.id.layout_city, "field 'layoutCity' and method 'selectCity'");
        target.layoutCity = Utils.castView(view, R.id.layout_city, "field 'layoutCity'", InfoLayout.class);
        cityView = view;
        // The debouncing listener ignores repeat clicks that arrive before the first one has been
        // handled, so one fast double tap opens one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCity();
            }
        });
        target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", InfoWithInputLayout.class);
        target.layoutZipcode = Utils.findRequiredViewAsType(source, R.id.layout_zipcode, "field 'layoutZipcode'", InfoWithInputLayout.class);
    }

    @Override
    public void unbind() {
        BuyEditAddressActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutName = null;
        target.layoutPhone = null;
        target.layoutCity = null;
        target.layoutAddress = null;
        target.layoutZipcode = null;

        // Removing the listener drops the anonymous class that holds the activity.
        cityView.setOnClickListener(null);
        cityView = null;
    }
}

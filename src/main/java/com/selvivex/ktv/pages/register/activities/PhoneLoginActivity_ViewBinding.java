/*
 * Binds the views of PhoneLoginActivity's layout into the activity's fields and attaches debounced
 * click listeners that call its country, send-code and next handlers. The constructor does every
 * lookup at once and fails fast when a required view is missing. It also keeps the three clickable
 * views so that unbind can later detach their listeners. unbind may run only once; it clears the
 * activity's view fields and listeners so the views and the activity stop referencing each other.
 */
package com.selvivex.ktv.pages.register.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvivex.sing.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private PhoneLoginActivity target;

    private View viewTvCountry;
    private View viewTvSendcode;
    private View viewBtnNext;

    public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not found in source; the description string only
        // feeds that error message.
        view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onTvCountryClicked'");
        target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
        viewTvCountry = view;
        // The anonymous listener captures target, which is why unbind removes it again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvCountryClicked();
            }
        });
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sendcode, "field 'tvSendcode' and method 'onTvSendcodeClicked'");
        target.tvSendcode = Utils.castView(view, R.id.tv_sendcode, "field 'tvSendcode'", TextView.class);
        viewTvSendcode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvSendcodeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onBtnNextClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNextClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PhoneLoginActivity target = this.target;
        // A second call finds target already null and throws rather than repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCountry = null;
        target.etPhone = null;
        target.etCode = null;
        target.tvSendcode = null;
        target.btnNext = null;

        // Listeners are cleared through the kept view references because the target's fields were
        // nulled just above.
        viewTvCountry.setOnClickListener(null);
        viewTvCountry = null;
        viewTvSendcode.setOnClickListener(null);
        viewTvSendcode = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
